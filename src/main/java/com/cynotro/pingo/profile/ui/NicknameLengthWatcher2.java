/*
 * Caps the nickname at 15 units as measured by StringUtils.getLength. When an edit goes over the
 * limit, it shows a toast, drops the last character and moves the cursor to the end.
 */
package com.cynotro.pingo.profile.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;

class NicknameLengthWatcher2 implements TextWatcher {

    final BaseProfileComleteActivity activity;

    NicknameLengthWatcher2(BaseProfileComleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.getLength(s.toString()) > 15) {
            ToastUtils.show(R.string.profile_modify_nickname_too_long);
            // Only one char is removed per pass, but setText fires this watcher again. A longer
            // paste is therefore trimmed one char at a time, with a toast for each pass, until it
            // fits.
            this.activity.nicknameEdit.setText(s.subSequence(0, s.toString().length() - 1));
            this.activity.nicknameEdit.setSelection(this.activity.nicknameEdit.getText().toString().length());
        }
    }
}
