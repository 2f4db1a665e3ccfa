/*
 * Treats a click on the view it is attached to as cancelling signature editing.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * 点击触发取消
 *
 */
class SignatureScreenClickListener implements View.OnClickListener {

    final ProfileSignatureEditActivity activity;

    SignatureScreenClickListener(ProfileSignatureEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCancel();
    }
}
