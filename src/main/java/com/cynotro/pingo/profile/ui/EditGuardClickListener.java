/*
 * Ends nickname editing when the nickname field has focus; otherwise the click has no effect.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * 点击时取消昵称输入框的焦点
 *
 */
class EditGuardClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    EditGuardClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNicknameFocused()) {
            activity.setNicknameFocus(false);
        }
    }
}
