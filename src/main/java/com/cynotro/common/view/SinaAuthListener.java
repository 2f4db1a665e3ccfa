/*
 * Handles the OAuth step that shareToSina starts for accounts that are not yet authorised. Start
 * shows the authorising notice (1003), and both error and cancel show the auth-failed notice
 * (1005). Completion posts to Sina through the service it was given, which still holds the content
 * set by shareToSina, and a new SinaShareListener tracks that post.
 */
package com.cynotro.common.view;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class SinaAuthListener implements SocializeListeners.UMAuthListener {

    final ShareDialog dialog;
    private final UMSocialService service;
    private final Context context;

    SinaAuthListener(ShareDialog dialog, UMSocialService service, Context context) {
        this.dialog = dialog;
		this.service = service;
		this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        ShareDialog.notifyShareStatus(1003);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        ShareDialog.notifyShareStatus(1005);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        /* 发起分享 */
        service.postShare(context, SHARE_MEDIA.SINA, new SinaShareListener(dialog));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ShareDialog.notifyShareStatus(1005);
    }


}
