/*
 * Male option click handler. While the nickname is being edited it only ends editing; otherwise it
 * selects the male text and clears the female one, which keeps the two exclusive.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class MaleSelectClickListener implements View.OnClickListener {

    final BaseProfileComleteActivity activity;

    MaleSelectClickListener(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isNicknameEditing()) {
            this.activity.setNicknameEditing(false);
        } else {
            if (!this.activity.maleText.isSelected()) {
                this.activity.maleText.setSelected(true);
                this.activity.femaleText.setSelected(false);
            }
        }
    }
}
