// Stand-in for the Umeng Social SDK 4.x SSO handler base (com.umeng.socialize.sso.UMSsoHandler): one
// platform's sign-in, registered with SocializeConfig.setSsoHandler.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public abstract class UMSsoHandler {

    public abstract SHARE_MEDIA getPlatform();

    /**
     * The request code of the activity result this handler waits for.
     */
    public abstract int getRequestCode();

    /**
     * Signs in and tells the listener; platforms without a sign-in report onError.
     */
    public void authorize(Context context, final SocializeListeners.UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SocializeException(getPlatform() + " has no sign-in"), getPlatform());
            }
        });
    }

    /**
     * The stand-ins sign in without another app's activity, so no activity result is awaited here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
