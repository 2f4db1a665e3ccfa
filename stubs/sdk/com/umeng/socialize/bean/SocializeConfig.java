// Stand-in for the Umeng Social SDK 4.x service config (what UMSocialService.getConfig returns):
// holds the SSO handlers registered on a service.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

    /**
     * A handler replaces the one registered before for the same platform.
     */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        UMSsoHandler old = findSsoHandler(handler.getPlatform());
        if (old != null) {
            ssoHandlers.remove(old);
        }
        ssoHandlers.add(handler);
    }

    /**
     * The handler that waits for an activity result with this request code, or null.
     */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    public synchronized UMSsoHandler findSsoHandler(SHARE_MEDIA platform) {
        for (UMSsoHandler handler : ssoHandlers) {
            if (handler.getPlatform() == platform) {
                return handler;
            }
        }
        return null;
    }
}
