/*
 * Gives the nickname field focus on every click, whatever its current state.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * 点击后让昵称输入框获取焦点
 *
 */
class EditModeOnClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    EditModeOnClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setNicknameFocus(true);
    }
}
