// Stand-in for the Umeng Social SDK 4.x social service (com.umeng.socialize.controller.UMSocialService).
// No share leaves the device: postShare records the platform and content in a list that tests read
// (getSentShares) and reports the share as sent. doOauthVerify goes through the SSO handler
// registered for the platform (SinaSsoHandler signs in against the Weibo host stand-in).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMSocialService {

    /**
     * One share as postShare got it.
     */
    public static class SentShare {
        public final String descriptor;
        public final SHARE_MEDIA platform;
        public final BaseShareContent content;

        SentShare(String descriptor, SHARE_MEDIA platform, BaseShareContent content) {
            this.descriptor = descriptor;
            this.platform = platform;
            this.content = content;
        }
    }

    private static final List<SentShare> sentShares = Collections.synchronizedList(new ArrayList<SentShare>());

    /**
     * Every share posted in this process, oldest first.
     */
    public static List<SentShare> getSentShares() {
        return sentShares;
    }

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor, RequestType requestType) {
        entity = new SocializeEntity(descriptor, requestType);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia = content;
    }

    /**
     * Records the share, then calls onStart and onComplete(platform, 200, entity) on the main looper.
     */
    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        sentShares.add(new SentShare(entity.descriptor, platform, shareMedia));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, 200, entity);
            }
        });
    }

    /**
     * Authorises through the SSO handler set for the platform; without one the listener gets onError.
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        UMSsoHandler handler = config.findSsoHandler(platform);
        if (handler == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SocializeException("no SSO handler for " + platform), platform);
                }
            });
            return;
        }
        handler.authorize(context, listener);
    }
}
