/*
 * Vertically centres the sticker and filter scroll rows in the list area by giving both the same
 * top margin.
 */
package com.cynotro.pingo.topic.post.ui;

import android.widget.RelativeLayout;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

class StickerMarginRunnable implements Runnable {
    final PostTopicEditImageActivity activity;

    StickerMarginRunnable(PostTopicEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Half the spare height: a 300 px area with a 200 px item height gives 50. It depends on
        // the area having been laid out, since an unmeasured height of zero yields a negative
        // margin, which is skipped.
        int margin = (activity.listViewLayout.getHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.post_topic_edit_image_stikcer_item_height)) / 2;
        if (margin > 0) {
            RelativeLayout.LayoutParams stickLp = (RelativeLayout.LayoutParams) activity.stickerScroll.getLayoutParams();
            stickLp.topMargin = margin;
            activity.stickerScroll.setLayoutParams(stickLp);

            RelativeLayout.LayoutParams filterLp = (RelativeLayout.LayoutParams) activity.filterScroll.getLayoutParams();
            filterLp.topMargin = margin;
            activity.filterScroll.setLayoutParams(filterLp);
        }
    }
}
