/*
 * Closes the clip screen through finishWithResult with RESULT_CANCELED when clicked, so nothing is
 * saved.
 */
package com.cynotro.pingo.setting.headimage;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PictureClipActivity activity;
    
    CancelClickListener(PictureClipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
