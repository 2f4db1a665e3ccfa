/*
 * Click handler that, on any click, makes its BaseProfileComleteActivity leave nickname editing by
 * calling setNicknameEditing(false); it keeps no other state.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class CompleteClickListener implements View.OnClickListener {
    final BaseProfileComleteActivity activity;

    CompleteClickListener(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setNicknameEditing(false);
    }
}
