/*
 * Shares the topic as a generated image. It builds a share bitmap from the activity's topic,
 * passes it to the circle share, starts the exit animation and reports the beauty value under the
 * pengyouquan tag.
 */
package com.cynotro.pingo.topic.post.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.share.ShareUtils;

class ShareBeautyMomentClickListener implements View.OnClickListener {
    final ShareBeautyActivity activity;

    ShareBeautyMomentClickListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap = ShareImageUtils.createTopicShareImage(activity.topicInfo);
        ShareUtils.shareBottleCircleBitmap(activity, activity.topicInfo, bitmap, null);
        activity.playExitAnimation();
        EventReporter.reportTopicShareBeauty(activity.topicInfo.beauty + "", "pengyouquan");
    }
}
