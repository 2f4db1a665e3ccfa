package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * Title-bar back: the same path as the back key.
 */
class TitleLeftListener implements View.OnClickListener {
    final ProfileModifyActivity activity;

    TitleLeftListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBackPress(true);
    }
}
