package com.cynotro.pingo.api.error;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.account.manager.AccountManager;

/**
 * Looks at the result of every api answer. sessionStatus 0 means the session is valid; any other
 * value means the server no longer knows the session, and the user is logged out.
 */
public class ApiErrorReporter {

    private static final String TAG = ApiErrorReporter.class.getSimpleName();

    public static final int SESSION_VALID = 0;

    public static void report(int resultCode, int sessionStatus) {
        if (sessionStatus != SESSION_VALID) {
            Logger.debug(TAG, "session invalid, rtn : " + resultCode + " sessionStatus : " + sessionStatus);
            AccountManager.getInstance().onSessionInvalid();
        }
    }
}
