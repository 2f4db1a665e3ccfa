/*
 * Title-bar back handler for SettingDisturbActivity; it finishes without saving, so RESULT_OK is
 * never set on this path.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class DisturbCloseListener implements View.OnClickListener {
    final SettingDisturbActivity activity;

    DisturbCloseListener(SettingDisturbActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
