/*
 * Confirm-button handler for the cache-clean dialog. It closes the dialog, shows a loading dialog,
 * starts CleanTaskRunnable on a new thread, and reports the event to analytics. The activity field
 * is package-visible so CleanTaskRunnable can reach the activity's cleanText view.
 */
package com.cynotro.pingo.setting;

import android.content.DialogInterface;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.analytics.EventReporter;

class CleanDialogConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    private final JDDialog dialog;

    CleanDialogConfirmListener(SettingActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        LoadingDialog.show(this.activity, ResourceUtils.getString(R.string.setting_clean_perform_alarm));
        // Clearing runs off the UI thread, so the click returns at once; the loading dialog stays
        // up until the task dismisses it.
        new Thread(new CleanTaskRunnable(this)).start();
        
        EventReporter.reportSettingCleanCache();
    }
}
