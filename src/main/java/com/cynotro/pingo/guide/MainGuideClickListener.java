/*
 * Advances the main guide one step per tap on the overlay. The first tap swaps the message step
 * for the camera step. The second tap removes the overlay and stores MainGuide's key so the guide
 * isn't shown again.
 */
package com.cynotro.pingo.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class MainGuideClickListener implements View.OnClickListener {
    private final View guide_message;
    private final View guide_camera;
    private final View rootView;
    private final ViewGroup container;
    private final Context c;
    MainGuideClickListener(View guide_message, View guide_camera, View rootView, ViewGroup container, Context c) {
        this.guide_message = guide_message;
        this.guide_camera = guide_camera;
        this.rootView = rootView;
        this.container = container;
        this.c = c;
    }
    @Override
    public void onClick(View v) {
        if (guide_message.getVisibility() == View.VISIBLE) {
            guide_message.setVisibility(View.GONE);
            guide_camera.setVisibility(View.VISIBLE);
        } else if (guide_camera.getVisibility() == View.VISIBLE) {
            guide_camera.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.GONE);
            container.removeView(rootView);
            MainGuide.markShown(c, MainGuide.TAG);
        }
    }
}
