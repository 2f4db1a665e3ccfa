/*
 * On click, crops the frame, scales it to the requested size, saves it and closes the screen with
 * RESULT_OK.
 */
package com.cynotro.pingo.setting.headimage;

import android.app.Activity;
import android.view.View;

import com.cynotro.common.util.BitmapUtils;

class ConfirmClickListener implements View.OnClickListener {
    final PictureClipActivity activity;

    ConfirmClickListener(PictureClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clippedBitmap = activity.clipView.getClippedBitmap();
        // The crop is screen-sized; this brings it to clipWidth x clipHeight, such as the default
        // 200x200.
        activity.clippedBitmap = BitmapUtils.scaleBitmap(activity.clippedBitmap, activity.clipWidth, activity.clipHeight);
        // Saving must come before finishWithResult, which recycles clippedBitmap.
        activity.saveBitmap();
        activity.finishWithResult(Activity.RESULT_OK);
    }
}
