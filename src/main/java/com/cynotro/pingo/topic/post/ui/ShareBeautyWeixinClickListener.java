/*
 * Shares the activity's topic through the Weixin helper, using a title read from string resources.
 * It then starts the exit animation and reports the beauty value under the weixin tag.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.share.ShareUtils;

class ShareBeautyWeixinClickListener implements View.OnClickListener {
    final ShareBeautyActivity activity;

    ShareBeautyWeixinClickListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String title = ResourceUtils.getString(R.string.share_beauty_weixin_title);
        ShareUtils.shareWeixinTopic(activity, title, activity.topicInfo, null);
        activity.playExitAnimation();
        EventReporter.reportTopicShareBeauty(activity.topicInfo.beauty + "", "weixin");
    }
}
