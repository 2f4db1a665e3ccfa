/*
 * Loading overlay that inflates its own content. While shown, it spins a loading image, pulses
 * three dots in turn and can fade in a text label. showLoading makes it visible and starts the
 * view animations; hideLoading clears them and sets the overlay to GONE. A touch listener is
 * installed on the layout at construction.
 */
package com.cynotro.pingo.near.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

public class NearLoadingLayout extends LinearLayout {
    private RelativeLayout throughLayout;
    private ImageView loadingImage;

    private ImageView dot1Image;
    private ImageView dot2Image;
    private ImageView dot3Image;

    private TextView layerText;

    public NearLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public NearLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NearLoadingLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this layout, so the views found below are its children and must exist in
        // near_loading_layout.
        inflater.inflate(R.layout.near_loading_layout, this);

        throughLayout = (RelativeLayout)findViewById(R.id.near_through_layout);
        loadingImage = (ImageView)findViewById(R.id.near_through_loading_image);
        dot1Image = (ImageView)findViewById(R.id.near_loading_dot_1_image);
        dot2Image = (ImageView)findViewById(R.id.near_loading_dot_2_image);
        dot3Image = (ImageView)findViewById(R.id.near_loading_dot_3_image);
        layerText = (TextView)findViewById(R.id.near_loading_layer_text);

        setupTouchListener();
    }

    private void setupTouchListener() {
        setOnTouchListener(new NearLoadingTouchListener(this));
    }

    public void showLoading(boolean animation) {
        this.setVisibility(VISIBLE);

        // Pivot in pixels relative to the image: 12 dp across, and 24 dp plus half the head height
        // down.
        float pivotX = DensityUtils.dipToPx(getContext(), 12.0F);
        float pivotY = DensityUtils.dipToPx(getContext(), 24.0F) + ResourceUtils.getDimension(R.dimen.near_user_head_height) / 2;
        // One full turn every 1500 ms; the linear interpolator and RESTART keep the speed even,
        // with no easing at the seam between turns.
        RotateAnimation animation2 = new RotateAnimation(0, 360, pivotX, pivotY);
        animation2.setRepeatMode(Animation.RESTART);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setDuration(1500);
        animation2.setInterpolator(new LinearInterpolator());

        loadingImage.startAnimation(animation2);

        animateDots();

        // When false, the label's alpha is left as it is.
        if (animation) {
            fadeInText();
        }
    }

    private void fadeInText() {
        // Starts at 0.1 rather than 0, so the label is faintly visible from the first frame and
        // fully opaque after 500 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(layerText, "alpha", 0.1f, 1f);
        oa.setDuration(500);
        oa.start();
    }

    private void animateDots() {
        // Dot cycle length in ms; dividing by three staggers the dots by 50 ms each.
        long total = 150;
        long delayOffset = total / 3;

        // Each dot scales between 20% and 100% about its centre, growing for 150 ms and shrinking
        // for 150 ms, in endless reverse.
        ScaleAnimation animation = new ScaleAnimation(0.2F,1F, 0.2F,1F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF,0.5F);
        animation.setDuration(150);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        dot1Image.startAnimation(animation);

        ScaleAnimation animation2 = new ScaleAnimation(0.2F,1F, 0.2F,1F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF,0.5F);
        animation2.setDuration(150);
        // Starts 50 ms after the first dot.
        animation2.setStartOffset(delayOffset);
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());
        dot2Image.startAnimation(animation2);

        ScaleAnimation animation3 = new ScaleAnimation(0.2F,1F, 0.2F,1F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF,0.5F);
        animation3.setDuration(150);
        // Starts 100 ms after the first dot, so the three peaks follow one another.
        animation3.setStartOffset(delayOffset * 2);
        animation3.setRepeatMode(Animation.REVERSE);
        animation3.setRepeatCount(Animation.INFINITE);
        animation3.setInterpolator(new LinearInterpolator());
        dot3Image.startAnimation(animation3);
    }

    public void hideLoading() {
        // Clearing each view animation stops the infinite repeats; hiding the layout alone would
        // leave them set on the views.
        loadingImage.clearAnimation();
        dot1Image.clearAnimation();
        dot2Image.clearAnimation();
        dot3Image.clearAnimation();

        setVisibility(GONE);
    }

}
