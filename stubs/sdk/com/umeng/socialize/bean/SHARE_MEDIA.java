// Stand-in for the Umeng Social SDK 4.x platform enum (com.umeng.socialize.bean.SHARE_MEDIA); only
// the platforms the app shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    SMS
}
