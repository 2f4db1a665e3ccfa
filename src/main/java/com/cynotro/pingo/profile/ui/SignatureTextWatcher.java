/*
 * Keeps the signature length label current and strips newlines as they are entered.
 */
package com.cynotro.pingo.profile.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听签名编辑变动
 *
 */
class SignatureTextWatcher implements TextWatcher {

    final ProfileSignatureEditActivity activity;

    SignatureTextWatcher(ProfileSignatureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including the removals made in afterTextChanged.
        activity.updateLengthText(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // 实时过滤掉签名中的换行符号
        int length = editable.length();
        // Only the last newline is removed per call; editing the Editable here makes
        // afterTextChanged run again, so text with two newlines loses the second, then the nested
        // call removes the first.
        for (int i = length; i > 0; i--) {
            String str = editable.subSequence(i - 1, i).toString();
            if (str.equals("\n")) {
                editable.replace(i - 1, i, "");
                break;
            }
        }

    }
}
