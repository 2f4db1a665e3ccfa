/*
 * Forwards a photo-wall image click to the activity; the clicked view must be an ImageView, or the
 * cast throws ClassCastException.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * 照片墙中图片的点击回调
 *
 */
class ImageClickListener implements View.OnClickListener {

    final ProfileModifyActivity.PictureAdapter holder;

    ImageClickListener(ProfileModifyActivity.PictureAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.onPictureClicked((ImageView) v);
    }
}
