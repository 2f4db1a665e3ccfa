/*
 * Click handler that closes its FavoUserActivity by calling finish.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class FavoUserBackListener implements View.OnClickListener {
    final FavoUserActivity activity;

    FavoUserBackListener(FavoUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
