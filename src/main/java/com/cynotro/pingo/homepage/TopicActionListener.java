/*
 * Handles the share dialog's actions for the topic detail screen: report, delete, share to a
 * channel and save image. Every action uses the activity's current topicInfo. Share results go to
 * the shareCallback given at construction, while the dialog's own success and failure callbacks do
 * nothing.
 */
package com.cynotro.pingo.homepage;

import android.content.Context;
import android.graphics.Bitmap;

import com.cynotro.common.share.ShareEvents;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;
import com.cynotro.pingo.share.ShareDialog;
import com.cynotro.pingo.share.ShareUtils;

class TopicActionListener implements ShareDialog.ShareDialogListener {

    final TopicDetailActivity activity;

    private final ShareEvents.ShareCallback shareCallback;

    TopicActionListener(TopicDetailActivity activity, ShareEvents.ShareCallback shareCallback) {
        this.activity = activity;
        this.shareCallback = shareCallback;
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareFail() {

    }

    @Override
    public void onClickReport() {
        ShareImageUtils.complain(activity.topicInfo);
    }

    @Override
    public void onClickDel() {
        ShareImageUtils.hide(activity.topicInfo);
        // The topic is hidden before the screen closes.
        activity.closeActivity();
    }

    @Override
    public void onClickShare(ShareDialog.ShareDialogListener.ShareChannel channel) {
        // A channel not listed below does nothing.
        switch (channel) {
            case WEIXIN_FRIEND:
                // 微信好友分享
                ShareUtils.shareBottleWeixin((Context) activity, activity.topicInfo, shareCallback);
                break;

            case WEIXIN_GROUP: {
                // 微信分享图片
                Bitmap bitmap = ShareImageUtils.createTopicShareImage(activity.topicInfo);
                if (bitmap != null) {
                    ShareUtils.shareBottleCircleBitmap(activity, activity.topicInfo, bitmap, shareCallback);
                } else {
                    ToastUtils.show(R.string.bottle_save_file_not_exist);
                }
                break;
            }

            case WEIBO_SINA:
                // 新浪微博分享
                ShareUtils.shareBottleSina(activity, activity.topicInfo, shareCallback);
                break;
        }
    }

    @Override
    public void onClickSave() {
        // 保存图片
        ShareImageUtils.saveTopicImage(activity.topicInfo);

        ShareImageUtils.createTopicShareImage(activity.topicInfo);

        // The save event is reported after both calls, without checking any outcome of saving.
        EventReporter.reportTopicSave();
    }
}
