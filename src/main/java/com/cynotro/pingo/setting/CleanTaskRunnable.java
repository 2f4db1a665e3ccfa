/*
 * Background job started by CleanDialogConfirmListener. It clears the ImageLoader cache, dismisses
 * the loading dialog, then posts CleanSuccessRunnable to the settings screen's cleanText view.
 */
package com.cynotro.pingo.setting;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.view.LoadingDialog;

class CleanTaskRunnable implements Runnable {
    final CleanDialogConfirmListener cleanConfirmListener;

    CleanTaskRunnable(CleanDialogConfirmListener cleanConfirmListener) {
        this.cleanConfirmListener = cleanConfirmListener;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearCache();

        LoadingDialog.dismiss();

        // Posting through a view hands the toast to the main thread; the chain
        // listener.activity.cleanText is why those fields are package-visible.
        cleanConfirmListener.activity.cleanText.post(new CleanSuccessRunnable(this));
    }
}
