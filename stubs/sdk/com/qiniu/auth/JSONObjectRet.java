// Stand-in for the old Qiniu Android SDK's JSONObjectRet (com.qiniu.auth): the callback of an
// upload, called on the main looper.
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {

    // bytes sent so far, of total
    public void onProcess(long current, long total) {
    }

    public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure(Exception ex);
}
