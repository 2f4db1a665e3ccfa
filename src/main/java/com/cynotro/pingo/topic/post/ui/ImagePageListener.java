/*
 * Turns a pager page change into a category selection on the activity; the scroll and scroll-state
 * callbacks do nothing.
 */
package com.cynotro.pingo.topic.post.ui;

import android.support.v4.view.ViewPager;

class ImagePageListener implements ViewPager.OnPageChangeListener {
    final PostTopicEditImageActivity activity;

    ImagePageListener(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        int sp = activity.toSpecialPosition(position);

        // One is subtracted from the mapped position, so a mapped value of 3 selects category
        // index 2.
        int realPosition = sp - 1;

        activity.selectCategory(realPosition);
    }
}
