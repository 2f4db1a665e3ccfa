/*
 * Keeps nickname focus in step with the keyboard: focus is given when the keyboard reports edit
 * mode and taken away when edit mode ends.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.util.KeyboardUtil;

/**
 * 键盘状态变换回调
 *
 */
class EditModeCallback implements KeyboardUtil.KeyboardListener {

    final ProfileModifyActivity activity;

    EditModeCallback(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        if (editMode) {
            activity.setNicknameFocus(true);
        } else {
            activity.setNicknameFocus(false);
        }
    }
}
