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
     * Shared by every sync. Only ProfileSyncCallback resets it, on a successful response.
     */
    static int retryCount = 0;

    public static void sync() {
        // After MAX_RETRY scheduled retries, calls return without sending. That makes at most four
        // requests: the first plus three retries.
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
        new Handler(Looper.getMainLooper()).postDelayed(new SyncRetryTask(), RETRY_DELAY_MS);
    }
}
