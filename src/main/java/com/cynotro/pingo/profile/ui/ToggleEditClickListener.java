/*
 * Flips nickname focus on each click: focused becomes unfocused and the reverse.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * 取消昵称输入框的焦点，或进入昵称编辑
 *
 */
class ToggleEditClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    ToggleEditClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNicknameFocused()) {
            activity.setNicknameFocus(false);
        } else {
            activity.setNicknameFocus(true);
        }
    }
}
