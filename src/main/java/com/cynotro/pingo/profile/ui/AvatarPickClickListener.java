/*
 * Starts choosing a new avatar image, unless the nickname field has focus, in which case the click
 * only ends nickname editing.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.util.ImageUtil;

/**
 * 拾取头像操作
 *
 */
class AvatarPickClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    AvatarPickClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNicknameFocused()) {
            activity.setNicknameFocus(false);
        } else {
            // pickTarget 1 marks the avatar; ImageActionCallback passes the same request value 2
            // but sets pickTarget 2.
            activity.pickTarget = 1;
            ImageUtil.pickImage(activity, 2);
        }
    }
}
