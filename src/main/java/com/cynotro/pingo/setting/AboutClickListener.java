/*
 * Click handler that closes the AboutActivity it was built with, whatever view was clicked.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
