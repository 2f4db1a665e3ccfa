/*
 * An Android Handler that, on any message, builds a fixed version-update response with result code
 * 0 and reports it to the listener as a success with status 200. The message's what and contents
 * are ignored, and owner is stored but not read here. VersionUpdateRequest.postDelayedResult
 * creates this handler and posts an empty message delayed by 500 ms. The callback then runs on the
 * looper of the thread that created the handler.
 */
package com.cynotro.pingo.api.config;

import android.os.Handler;
import android.os.Message;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;

class VersionUpdateHandler extends Handler {

    private final ResponseListener listener;
    final VersionUpdateRequest owner;

    VersionUpdateHandler(VersionUpdateRequest versionUpdateRequest, ResponseListener listener) {
        this.owner = versionUpdateRequest;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {

        BaseRequest.BaseResponse<VersionUpdateRequest.VersionUpdateResponse> response = new BaseRequest.BaseResponse<VersionUpdateRequest.VersionUpdateResponse>();

        response.resultCode = 0;
        response.data.hasUpdate = true;
        response.data.updateVersion = "1.9.0.100";
        response.data.updateVersionCode = 100;
        response.data.updateSize = 4546560L;
        response.data.updateUrl = "http://gdown.baidu.com/data/wisegame/5efc6ee1a8b03f1a/baidushoujiyouxi_16777771.apk";
        response.data.updateMsg = "\u5347\u7ea7\u54af";
        response.data.forbidden = false;

        // With a null listener, the built response is discarded.
        if (listener != null) {
            listener.onSuccess(200, response);
        }
    }

}
