/*
 * Full-screen instruction pager. It inflates layout_instruction into itself and builds one page
 * per image in pageImages, with a matching caption. An InstructionsAdapter shows the pages, and
 * its finish callback removes this view from its parent. A row of dot images follows the selected
 * page. The constructor does all the setup, and pages must exist before initDots() sizes the dot
 * array.
 */
package com.cynotro.pingo.guide.instructions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

import java.util.ArrayList;
import java.util.List;

public class InstructionsView extends RelativeLayout {
    private View rootView;
    private ViewPager viewPager;
    private InstructionsAdapter pagerAdapter;
    private List<View> pageViews;
    private ImageView[] dotViews;
    /**
     * Index of the page whose dot is currently marked selected; it starts at 0.
     */
    private int currentPage;

    //图片ID
    private int[] pageImages = new int[]{
    };

    //文字资源
    private int[] pageTexts = new int[]{
            R.string.instructions_page_one_text,
            R.string.instructions_page_two_text,
            R.string.instructions_page_three_text
    };

    public InstructionsView(Context context) {
        super(context);
        init();
    }

    public InstructionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initPages();
        initDots();
    }

    private void initPages() {
        // With this as the attached root, inflate() returns this view, so rootView lookups search
        // this layout.
        rootView = inflate(getContext(), R.layout.layout_instruction, this);

        pageViews = new ArrayList<View>();

        //生成View数组
        View temp;
        TextView infoText;
        // pageTexts is read at the same index for every page except the last, so it needs at least
        // pageImages.length - 1 entries. With three images, pages 0 and 1 get the first two
        // captions and page 2 hides its caption.
        for (int i = 0; i < pageImages.length; i++) {
            temp = LayoutInflater.from(getContext()).inflate(R.layout.instructions_item_bg, null);

            ImageView imageView = (ImageView) temp.findViewById(R.id.guide_bg_image);
            imageView.setImageResource(pageImages[i]);

            infoText = (TextView) temp.findViewById(R.id.instruct_info);
            if (i != pageImages.length - 1) {
                infoText.setText(pageTexts[i]);
            } else {
                infoText.setVisibility(GONE);
            }

            pageViews.add(temp);
        }

        pagerAdapter = new InstructionsAdapter(pageViews);

        pagerAdapter.setOnFinishListener(new InstructionsFinishListener(this));

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so with three pages none is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    // Find dot views
    private void initDots() {
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_dot);

        // Takes the first pageViews.size() children of layout_dot as dots, so that layout needs at
        // least that many ImageView children.
        dotViews = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++)
            dotViews[i] = (ImageView) layout.getChildAt(i);
    }

    // Set current dot
    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and the page already selected; otherwise it marks the new
        // dot selected and the old one normal. Page 0's dot keeps the image the layout gives it
        // until the first swipe.
        if (position < 0 || position > pageViews.size() - 1 || currentPage == position) {
            return;
        }

        dotViews[position].setImageResource(R.drawable.dot_selected);
        dotViews[currentPage].setImageResource(R.drawable.dot_normal);

        currentPage = position;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
