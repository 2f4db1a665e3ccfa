/*
 * Shares the activity's topic through the Sina share helper and reports the beauty value under the
 * weibo tag; unlike the other share buttons, it does not start the exit animation.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.share.ShareUtils;

class ShareBeautyWeiboClickListener implements View.OnClickListener {
    final ShareBeautyActivity activity;

    ShareBeautyWeiboClickListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareUtils.shareBottleSina(activity, activity.topicInfo, null);
        EventReporter.reportTopicShareBeauty(activity.topicInfo.beauty + "", "weibo");
    }
}
