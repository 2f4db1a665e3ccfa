/*
 * Tells the sticky layout whether the current page's list is scrolled to its top. It finds that
 * page by indexing the activity's fragments array with the pager's current item, and a page that
 * has not been created yet returns false.
 */
package com.cynotro.pingo.discover.square;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.subject.ui.StickyLayout;

/**
 * 当前列表位于顶部时返回true
 */
class HotUserStickyInterceptor implements StickyLayout.ContentTopChecker {
    final HotUserActivity activity;

    HotUserStickyInterceptor(HotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isContentAtTop(MotionEvent event) {
        if (activity.fragments[activity.viewPager.getCurrentItem()] == null) {
            return false;
        }

        boolean intercepts = false;
        ListView listView = activity.fragments[activity.viewPager.getCurrentItem()].getListView();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // An empty list counts as being at the top only while its top margin is smaller than the
        // header's original height.
        if (listView.getChildCount() == 0) {
            if (layoutParams.topMargin < activity.stickyLayout.getOriginalHeaderHeight()) {
                intercepts = true;
            }
        } else {
            // With rows present, the list is at the top only when position 0 is visible and its
            // top lies between 0 and the padding dimension passed through dpToPx. A first row
            // scrolled partly off screen has a negative top and returns false.
            int firstItem = listView.getFirstVisiblePosition();
            if (firstItem == 0) {
                View view = listView.getChildAt(0);
                if (view != null && view.getTop() >= 0 &&
                        view.getTop() <= DensityUtils.dpToPx(AppContext.getContext(),
                                                        ResourceUtils.getDimension(R.dimen.subject_topic_gridview_padding_top))) {
                    intercepts = true;
                }
            }
        }

        return intercepts;
    }
}
