/*
 * Adds first-run guide overlays to a container. showMainGuide() inflates a two-step overlay that
 * MainGuideClickListener advances and marks shown only after the last tap. showInstructions() adds
 * the instruction pager and marks it shown at once. showCameraAnimation() plays a frame animation
 * until CameraGuideClickListener dismisses it and marks it shown.
 */
package com.cynotro.pingo.guide;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.GuidePrefs;
import com.cynotro.pingo.guide.instructions.InstructionsView;

public class MainGuide extends GuideBase {

    /**
     * The main guide's persisted key is this class's simple name, passed through shouldShow() and
     * markShown().
     */
    public static final String TAG = MainGuide.class.getSimpleName();
    public static final String SHOW_INSTRUCTION_KEY = "key_show_instruction";
    public static final String SHOW_CAMERA_ANIMATION_KEY = "key_show_camera_animation";

    /**
     * Process-wide flag that keeps the main guide from being added twice before the final tap
     * writes its persisted flag.
     */
    private static boolean mainGuideShown = false;
    public static void showMainGuide(Context c, ViewGroup container) {
        if(shouldShow(c, TAG) && container != null && !mainGuideShown){
            mainGuideShown = true;
            LayoutInflater inflater = LayoutInflater.from(c);
            // Inflated without a parent; addView() then gives it match-parent RelativeLayout
            // params.
            final View rootView = inflater.inflate(R.layout.guide_main_activity_layout, null);
            container.addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final View guide_message = rootView.findViewById(R.id.guide_message);
            final View guide_camera = rootView.findViewById(R.id.guide_camera);
            // The message step shows first, and the camera step waits for the first tap.
            guide_message.setVisibility(View.VISIBLE);
            guide_camera.setVisibility(View.GONE);
            rootView.setOnClickListener(new MainGuideClickListener(guide_message, guide_camera, rootView, container, c));
        }
    }

    public static void showInstructions(Context c, ViewGroup container) {
        if (!GuidePrefs.isGuideShown(SHOW_INSTRUCTION_KEY)) {
            // Marked before the view is added, so the pager appears at most once even if it is
            // never finished.
            GuidePrefs.markGuideShown(SHOW_INSTRUCTION_KEY);
            InstructionsView instructionsView = new InstructionsView(c);
            instructionsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(instructionsView);
        }
    }

    public static void showCameraAnimation(Context c, ViewGroup container) {
        // Not marked here, so the overlay comes back on every call until the user taps it.
        if (!GuidePrefs.isGuideShown(SHOW_CAMERA_ANIMATION_KEY)) {
            LayoutInflater inflater = LayoutInflater.from(c);
            final View rootView = inflater.inflate(R.layout.guide_main_post_topic_layout, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setOnClickListener(new CameraGuideClickListener(rootView, container));
            container.addView(rootView);
            // The drawable is started only after the view has been attached to the container.
            ImageView animation = (ImageView) rootView.findViewById(R.id.camera_guide_image);
            ((AnimationDrawable) animation.getDrawable()).start();
        }
    }
}
