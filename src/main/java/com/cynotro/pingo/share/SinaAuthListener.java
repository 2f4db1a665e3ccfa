/*
 * Follows the Sina authorization started by ShareUtils.sendSina: start, error and cancel only post
 * status notifications, while completion posts the prepared share on the same service with a
 * SinaPostListener. The numbers are ShareUtils state codes: 1003 for auth start and 1005 for auth
 * failure.
 */
package com.cynotro.pingo.share;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class SinaAuthListener implements SocializeListeners.UMAuthListener {
    private final UMSocialService service;
    private final ShareActivity shareActivity;
    
    SinaAuthListener(UMSocialService service, ShareActivity shareActivity) {
        this.service = service;
        this.shareActivity = shareActivity;
    }
    
    @Override
    public void onStart(SHARE_MEDIA platform) {
        // 开始授权
        ShareUtils.notifyShareState(1003);
    }

    @Override
    public void onError(SocializeException exception, SHARE_MEDIA platform) {
        // 授权失败
        ShareUtils.notifyShareState(1005);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // 授权完成后分享
        service.postShare(shareActivity, SHARE_MEDIA.SINA, new SinaPostListener(this));
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Cancelling is shown as an auth failure, and no share is posted.
        ShareUtils.notifyShareState(1005);
    }
}
