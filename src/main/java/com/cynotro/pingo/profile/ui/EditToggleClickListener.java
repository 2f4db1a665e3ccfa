/*
 * Click handler that only leaves nickname editing when the nickname is being edited; otherwise it
 * opens the gallery picker through pickFromGallery.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class EditToggleClickListener implements View.OnClickListener {

    final BaseProfileComleteActivity activity;

    EditToggleClickListener(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isNicknameEditing()) {
            this.activity.setNicknameEditing(false);
        } else {
            this.activity.pickFromGallery();
        }
    }
}
