/*
 * Click handler that calls SettingActivity.shareApp to share the app through ShareEvents using
 * resource strings.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ShareClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareApp();
    }
}
