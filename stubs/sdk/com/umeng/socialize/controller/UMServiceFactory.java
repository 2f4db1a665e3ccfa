// Stand-in for the Umeng Social SDK 4.x service factory (com.umeng.socialize.controller.UMServiceFactory).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    /**
     * One service per descriptor, so a later call (e.g. from onActivityResult) finds the handlers
     * and content an earlier call set.
     */
    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType requestType) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor, requestType);
            services.put(descriptor, service);
        }
        return service;
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, RequestType.SOCIAL);
    }
}
