/*
 * Click handler that calls SettingActivity.checkUpdate, which passes false to
 * UpdateHelper.checkUpdate.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    UpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
