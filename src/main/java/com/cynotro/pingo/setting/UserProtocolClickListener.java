/*
 * Click handler that calls SettingActivity.openUserProtocol, which shows the bundled protocol HTML
 * in a web view screen.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class UserProtocolClickListener implements View.OnClickListener {
    final SettingActivity activity;

    UserProtocolClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUserProtocol();
    }
}
