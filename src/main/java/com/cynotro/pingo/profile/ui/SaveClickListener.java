/*
 * Click handler that turns on nickname editing in the profile completion activity, the same action
 * DoneClickListener performs.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final BaseProfileComleteActivity activity;

    SaveClickListener(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setNicknameEditing(true);
    }
}
