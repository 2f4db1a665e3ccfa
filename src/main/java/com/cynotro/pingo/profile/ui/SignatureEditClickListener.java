/*
 * Opens the signature editor, seeded with the signature text currently shown on this screen.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * 启动签名编辑的回调
 *
 */
class SignatureEditClickListener implements View.OnClickListener {

    final ProfileModifyActivity activity;

    SignatureEditClickListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProfileSignatureEditActivity.start(activity, activity.signText.getText().toString());
    }

}
