// Stand-in for the Umeng Social SDK 4.x entity (com.umeng.socialize.bean.SocializeEntity): what a
// social service is about, named by its descriptor. Handed to SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;
    public final RequestType requestType;

    public SocializeEntity(String descriptor, RequestType requestType) {
        this.descriptor = descriptor;
        this.requestType = requestType;
    }
}
