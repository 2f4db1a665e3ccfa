/*
 * Passes the click on to the nickname input, so that field's own click handling runs as if it had
 * been tapped.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 *
 * 将点击转发给昵称输入框
 *
 */
class NicknameClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    NicknameClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nicknameEdit.performClick();
    }
}
