/*
 * Closes the activity's current dialog, clears the activity's reference to it and finishes the
 * screen.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

/**
 * 关闭对话框并退出此界面的回调
 *
 */
class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final ProfileModifyActivity activity;

    DismissAndFinishListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // activity.dialog must be non-null here, or dismiss throws NullPointerException.
        activity.dialog.dismiss();
        activity.dialog = null;
        activity.finish();
    }
}
