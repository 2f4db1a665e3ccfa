package com.cynotro.pingo.api;

import com.cynotro.common.log.Logger;

/**
 * Errors of answers that no screen shows; the session itself is checked for every answer in
 * ResponseBridge.
 */
public class ApiErrors {

    private static final String TAG = ApiErrors.class.getSimpleName();

    public static void handleError(int resultCode, String msg) {
        Logger.error(TAG, "rtn : " + resultCode + " msg : " + msg);
    }
}
