/*
 * Dismisses the camera-animation guide on tap. It stops the frame animation, clears the image,
 * records SHOW_CAMERA_ANIMATION_KEY so MainGuide.showCameraAnimation() won't add the overlay
 * again, and removes the overlay from its container.
 */
package com.cynotro.pingo.guide;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.GuidePrefs;

class CameraGuideClickListener implements View.OnClickListener {
    private final View rootView;
    private final ViewGroup container;
    CameraGuideClickListener(View rootView, ViewGroup container) {
        this.rootView = rootView;
        this.container = container;
    }
    @Override
    public void onClick(View v) {
        ImageView animation = (ImageView) rootView.findViewById(R.id.camera_guide_image);
        if (animation != null) {
            ((AnimationDrawable) animation.getDrawable()).stop();
            // Resource 0 leaves the ImageView with no drawable.
            animation.setImageResource(0);
        }
        GuidePrefs.markGuideShown(MainGuide.SHOW_CAMERA_ANIMATION_KEY);
        container.removeView(rootView);
    }
}
