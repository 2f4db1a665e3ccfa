/*
 * Validates the edited nickname on save. The trimmed text is written back to the field, empty or
 * too-long names get a toast, and valid ones end nickname editing.
 */
package com.cynotro.pingo.profile.ui;

import android.text.TextUtils;
import android.view.View;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;

/**
 * 用户名编辑后进行保存的回调
 *
 */
class NicknameSaveClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    NicknameSaveClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 过滤掉用户起始和结尾处的空格
        String nickname = activity.nicknameEdit.getText().toString().trim();
        // Writing back the trimmed value makes the field show exactly what is checked.
        activity.nicknameEdit.setText(nickname);

        boolean isDone = true;

        if (TextUtils.isEmpty(nickname)) {
            isDone = false;
            ToastUtils.show(R.string.profile_nickname_empty);
        } else if (nickname.length() > 15) {
            isDone = false;
            ToastUtils.show(R.string.profile_nickname_too_long);
        }

        // On invalid input, focus is kept so the user can keep editing.
        if (isDone) {
            if (activity.isNicknameFocused()) {
                activity.setNicknameFocus(false);
            }
            activity.setNicknameFocus(false);
        }
    }
}
