package com.cynotro.pingo.api.error;

import android.text.TextUtils;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;

/**
 * Handles a failed answer: shows the server's message and checks the session.
 */
public class NetErrorHandler {

    public static void handle(BaseRequest.BaseResponse response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.show(response.message);
        }
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);
    }
}
