/*
 * Caps the nickname at 15 by StringUtils.getLength, trimming the text and warning after each edit.
 */
package com.cynotro.pingo.profile.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;

/**
 * 用户昵称变动回调
 *
 */
class NicknameLengthWatcher implements TextWatcher {

    final ProfileModifyActivity activity;

    NicknameLengthWatcher(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {

        boolean isValid = true;
        int ncount = StringUtils.getLength(s.toString());

        if (ncount > 15) {
            isValid = false;
        }

        if (!isValid) {
            ToastUtils.show(R.string.profile_modify_nickname_too_long);
            // Drops the last character, not the one just typed. setText fires this watcher again,
            // so text still over the limit is trimmed one character per nested call, with a toast
            // each time, until it fits.
            activity.nicknameEdit.setText(s.subSequence(0, s.toString().length() - 1));
            // Moves the cursor to the end of the trimmed text.
            activity.nicknameEdit.setSelection(activity.nicknameEdit.getText().toString().length());
        }
    }
}
