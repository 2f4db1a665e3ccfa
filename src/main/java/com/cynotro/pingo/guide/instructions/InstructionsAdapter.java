/*
 * Serves a fixed list of page views to a ViewPager and shows a start button on the last page; a
 * click on that button calls the registered OnFinishListener.
 */
package com.cynotro.pingo.guide.instructions;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.pingo.R;

import java.util.List;

public class InstructionsAdapter extends PagerAdapter {

    private List<View> pages;

    public InstructionsAdapter(List<View> views) {
        pages = views;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(pages.get(position), 0);

        // The new page was inserted at index 0, and findViewById searches children in order, so
        // this finds the button in the page just added. With three pages, only position 2 shows
        // it.
        ImageView img = (ImageView) view.findViewById(R.id.guide_start_button);
        if(position == pages.size()-1){
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(new StartButtonClickListener(this));
        } else {
            img.setVisibility(View.GONE);
        }

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are returned as their own keys, so an identity comparison is enough.
        return view == object;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Must be set before the start button is tapped, because StartButtonClickListener calls it
     * directly.
     */
    OnFinishListener finishListener;

    public void setOnFinishListener(OnFinishListener l) {
        finishListener = l;
    }
}
