/*
 * Closes the image preview screen when the shown image is tapped, by forwarding the tap to the
 * held activity's back-press handling.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.commonview.PreImageView;

/**
 * 点击图片处理：
 */
class BackPressListener implements PreImageView.OnImageClickListener {
    
    final PreImageActivity activity;
    
    public BackPressListener(PreImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View view) {
        activity.onBackPressed();
    }
}
