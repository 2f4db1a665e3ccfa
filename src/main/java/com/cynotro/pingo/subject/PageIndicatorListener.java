/*
 * Handles taps on the detail page's tab indicator. Tapping the tab already shown scrolls that
 * tab's topic list back to the top, using index 0 for the new list and 1 for the hot list; any
 * other index does nothing.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.subject.ui.CustomPageIndicator;

class PageIndicatorListener implements CustomPageIndicator.OnIndicatorClickListener {
    final SubjectInfoActivity activity;

    PageIndicatorListener(SubjectInfoActivity subjectInfoActivity) {
        this.activity = subjectInfoActivity;
    }

    @Override
    public void onIndicatorClick(int selectedIndex) {

        // 当再次点击已经选中的tab时，执行滚动到顶部的动作
        if (activity.viewPager.getCurrentItem() == selectedIndex) {

            if (selectedIndex == 0) {

                activity.newTopicList.finishRefresh();
            } else if (selectedIndex == 1) {

                activity.hotTopicList.finishRefresh();
            }
        }
    }
}
