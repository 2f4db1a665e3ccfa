/*
 * Shows the clean-success toast; CleanTaskRunnable posts it through cleanText so the toast is
 * raised on the UI thread after the cache is cleared.
 */
package com.cynotro.pingo.setting;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;

class CleanSuccessRunnable implements Runnable {
    final CleanTaskRunnable cleanTask;

    CleanSuccessRunnable(CleanTaskRunnable cleanTask) {
        this.cleanTask = cleanTask;
    }

    @Override
    public void run() {
        ToastUtils.show(R.string.setting_clean_success);
    }
}
