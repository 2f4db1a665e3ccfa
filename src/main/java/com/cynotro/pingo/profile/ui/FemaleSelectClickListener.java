/*
 * Female option click handler. While the nickname is being edited it only ends editing; otherwise
 * it selects the female text and clears the male one, which keeps the two exclusive.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class FemaleSelectClickListener implements View.OnClickListener {

    final BaseProfileComleteActivity activity;

    FemaleSelectClickListener(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isNicknameEditing()) {
            this.activity.setNicknameEditing(false);
        } else {
            if (!this.activity.femaleText.isSelected()) {
                this.activity.femaleText.setSelected(true);
                this.activity.maleText.setSelected(false);
            }
        }
    }
}
