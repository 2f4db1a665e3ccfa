/*
 * Click handler for the middle camera tab. switchTab(4) opens the post camera screen and leaves
 * the current page as it is.
 */
package com.cynotro.pingo;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

    final MainActivity activity;

    PublishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.switchTab(4);
    }

}
