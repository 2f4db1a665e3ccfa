/*
 * Save handler for SettingDisturbActivity. It writes the shown range text and the on/off flag into
 * NotifyCache, then finishes with RESULT_OK so SettingNotifyActivity refreshes its label.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.view.View;

import com.cynotro.pingo.cache.flags.NotifyCache;

class DisturbSaveListener implements View.OnClickListener {
    final SettingDisturbActivity activity;

    DisturbSaveListener(SettingDisturbActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // update time section of preference
        NotifyCache.setDisturbTimeSection(activity.timeTipsText.getText().toString());
        // The range text is written even when the feature is off, so the last range stays stored
        // for the next time it is turned on.
        NotifyCache.setNotifyEnabled("key_disturb_time", activity.disturbEnabled);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
