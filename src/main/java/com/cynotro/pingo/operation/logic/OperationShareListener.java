/*
 * Reacts to the result of sharing an operation from the web page. On success it sets the shared
 * flag for the current user and position, which OperationManager.shouldPromptAgain reads, and then
 * reloads the web page's current URL. A failed share changes nothing.
 */
package com.cynotro.pingo.operation.logic;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.share.ShareEvents;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.OperationCache;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

class OperationShareListener implements ShareEvents.ShareCallback {

    private final String position;

    private final SimpleWebviewActivity webview;

    OperationShareListener(String position, SimpleWebviewActivity webview) {
        this.position = position;
        this.webview = webview;
    }

    @Override
    public void onShareSuccess() {
        OperationCache.setShared(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId, position, true);
        webview.reloadCurUrl();
    }

    @Override
    public void onShareFail() {

    }
}
