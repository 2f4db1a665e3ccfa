/*
 * Runs when a channel is picked in the share dialog. It builds the subject's link from
 * SubjectUtils.SHARE_URL_PREFIX plus the subject id, then hands the link, cover image and text to
 * the matching ShareUtils call along with the given callback. Share results reported by the dialog
 * are passed on to that same callback. Save, report and delete do nothing here.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.share.ShareDialog;
import com.cynotro.pingo.share.ShareUtils;

/**
 * Shares the subject page to a WeChat friend, WeChat moments or Sina Weibo.
 */
class ShareItemClickListener implements ShareDialog.ShareDialogListener {
    final SubjectInfoActivity activity;
    private final String title;
    private final ShareCallback shareCallback;
    private final String groupTitle;

    ShareItemClickListener(SubjectInfoActivity activity, String title, ShareCallback shareCallback, String groupTitle) {
        this.activity = activity;
        this.title = title;
        this.shareCallback = shareCallback;
        this.groupTitle = groupTitle;
    }

    @Override
    public void onClickShare(ShareChannel channel) {
        // subjectInfo must already be bound, because its image, description and share text are
        // read without a null check.
        String url = SubjectUtils.SHARE_URL_PREFIX + activity.subjectId;
        String image = activity.subjectInfo.imageUrl;
        switch (channel) {
            // Friends get title and moments get groupTitle; both carry the subject description.
            case WEIXIN_FRIEND:
                ShareUtils.shareWeixinWithImage(activity, title, url, image, activity.subjectInfo.desc, shareCallback);
                break;
            case WEIXIN_GROUP:
                ShareUtils.shareCircleWithImage(activity, groupTitle, url, image, activity.subjectInfo.desc, shareCallback);
                break;
            // The link built above is not passed to Weibo; it gets only the image and the text
            // built from subjectInfo.
            case WEIBO_SINA:
                ShareUtils.shareSinaWithImage(activity, image, SubjectUtils.buildShareText(activity.subjectInfo), "", shareCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickSave() {
    }

    @Override
    public void onClickReport() {
    }

    @Override
    public void onClickDel() {
    }

    @Override
    public void onShareSuccess() {
        shareCallback.onShareSuccess();
    }

    @Override
    public void onShareFail() {
        shareCallback.onShareFail();
    }
}
