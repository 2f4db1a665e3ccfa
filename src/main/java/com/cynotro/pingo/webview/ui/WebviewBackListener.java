package com.cynotro.pingo.webview.ui;

import android.view.View;

/**
 * Title-bar back: steps back in the page history, then closes the page.
 */
class WebviewBackListener implements View.OnClickListener {
    final SimpleWebviewActivity activity;

    WebviewBackListener(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
