// Stand-in for the Umeng Social SDK 4.x WeChat handler (com.umeng.socialize.weixin.controller.UMWXHandler):
// the WeChat friend or Moments platform of a share.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private final String appId;
    private boolean toCircle;
    private boolean toastEnabled = true;
    private boolean added;

    public UMWXHandler(Context context, String appId) {
        this.appId = appId;
    }

    /**
     * Only sets a flag. The SDK's call adds the WeChat platform, while this one registers nothing.
     */
    public void addToSocialSDK() {
        added = true;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    @Override
    public SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 5664 : 5663;
    }
}
