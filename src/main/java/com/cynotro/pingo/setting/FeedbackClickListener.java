/*
 * Click handler that opens feedback through SettingActivity.openFeedback, which hands off to
 * UmengFeedbackHelper.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openFeedback();
    }
}
