// Stand-in for the Umeng Social SDK 4.x request type (com.umeng.socialize.bean.RequestType).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
