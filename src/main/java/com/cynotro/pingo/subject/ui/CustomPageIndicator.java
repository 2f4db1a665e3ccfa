/*
 * Builds a horizontal tab row from a ViewPager whose adapter also implements IndicatorAdapter, one
 * tab per page, and keeps the selected flag on the current page's tab. setViewPager rebuilds the
 * tabs, so it must be called after the pager's adapter is set. A tap goes through
 * TabClickListener, which calls the optional listener, then moves the pager, then reselects the
 * tab. Pages changed by swiping are not followed here; the owner has to call setCurrentItem for
 * them.
 */
package com.cynotro.pingo.subject.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of equal tabs, one per pager page, made by the pager's IndicatorAdapter. Tapping a tab tells
 * the listener first, then shows that page.
 */
public class CustomPageIndicator extends LinearLayout {

    public interface OnIndicatorClickListener {
        void onIndicatorClick(int position);
    }

    private ViewPager viewPager;
    private OnIndicatorClickListener indicatorListener;

    public CustomPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Throws ClassCastException unless the adapter implements IndicatorAdapter. Passing
            // null means no view is offered for reuse.
            View tab = ((IndicatorAdapter) adapter).getIndicatorView(null, i);
            tab.setOnClickListener(new TabClickListener(i));
            // Width 0 with weight 1 splits the row equally; for example, three tabs in 300 px get
            // 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setIndicatorListener(OnIndicatorClickListener listener) {
        this.indicatorListener = listener;
    }

    /**
     * Marks the tab of this page as selected.
     */
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (indicatorListener != null) {
                indicatorListener.onIndicatorClick(position);
            }
            viewPager.setCurrentItem(position);
            setCurrentItem(position);
        }
    }
}
