package com.cynotro.pingo.profile.remote;

import android.os.Handler;
import android.os.Looper;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.user.FavoListApi;

/**
 * Pulls the logged-in user's favorites list from the server and retries when it fails.
 */
public class ProfileSyncer {

    private static final long RETRY_DELAY_MS = 2 * 1000;
    private static final int MAX_RETRY = 3;
    /**
     * Shared by every sync. ProfileSyncCallback resets it on a successful response, and a new
     * sync call that is not a scheduled retry starts it again from zero.
     */
    static int retryCount = 0;
    private static boolean retryPending = false;

    public static void sync() {
        // After MAX_RETRY scheduled retries, the retry call returns without sending. That makes at
        // most four requests per sync: the first plus three retries.
        if (retryPending) {
            retryPending = false;
        } else {
            retryCount = 0;
        }
        if (retryCount >= MAX_RETRY) {
            return;
        }

        String userId = AccountManager.getInstance().getCurrentUser().userId;

        FavoListApi request = new FavoListApi();
        FavoListApi.FavoListParams params = new FavoListApi.FavoListParams();
        params.specUserId = userId;
        params.baseSortValue = "0";
        params.order = 1;
        // Asks for the whole list in one page, starting from sort value "0".
        params.requestCount = 10000;

        request.sendRequest(params, new ProfileSyncCallback(userId));

	}

    /**
     * The count goes up before posting. The retry runs on the main thread two seconds later,
     * whatever thread the caller is on.
     */
    static void scheduleRetry() {
        retryCount++;
        retryPending = true;
        new Handler(Looper.getMainLooper()).postDelayed(new SyncRetryTask(), RETRY_DELAY_MS);
    }
}
