package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * Title-bar finish: saves when anything changed, otherwise returns the profile.
 */
class TitleRightListener implements View.OnClickListener {
    final ProfileModifyActivity activity;

    TitleRightListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBackPress(false);
    }
}
