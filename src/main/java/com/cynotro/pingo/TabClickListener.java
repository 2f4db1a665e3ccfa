/*
 * Click handler for one of the four page tabs. It holds its slot index, 0 to 3, and passes it to
 * switchTab.
 */
package com.cynotro.pingo;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final int position;

    TabClickListener(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.activity.switchTab(this.position);
    }

}
