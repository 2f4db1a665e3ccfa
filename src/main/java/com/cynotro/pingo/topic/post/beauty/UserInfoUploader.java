/*
 * Sends a ConfigRequest whose result goes to ConfigRequestCallback. The current user's id is
 * filled in only when an account is logged in; otherwise userId is left unset.
 */
package com.cynotro.pingo.topic.post.beauty;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.config.ConfigRequest;

public class UserInfoUploader {

    public static void upload() {
        ConfigRequest request = new ConfigRequest();
        ConfigRequest.ConfigRequestParams params = new ConfigRequest.ConfigRequestParams();
        if(AccountManager.getInstance().isLogin()) {
            params.userId = AccountManager.getInstance().getCurrentUser().userId;
        }
        request.sendRequest(params, new ConfigRequestCallback());
    }

}
