/*
 * Shows a full-size overlay that counts down through three drawables. Each drawable plays a
 * one-second zoom-in and fade animation, and the overlay hides itself when the last one finishes.
 * addTo creates one and attaches it to a parent. startCountDown makes it visible, sets the first
 * drawable and starts the animator, and the animator's repeat callback swaps in each later
 * drawable. countIndex is the state shared between startCountDown and that callback.
 */
package com.cynotro.pingo.live.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cynotro.pingo.R;

public class LiveCountDownLayout extends FrameLayout {


    // ==========================================================================================================
    // + Fields
    // ==========================================================================================================

    int[] countResIds;

    ImageView countImage;


    // ==========================================================================================================
    // + Animations
    // ==========================================================================================================

    private ObjectAnimator countAnimator;


    // ==========================================================================================================
    // + Constructors & All populars
    // ==========================================================================================================

    public LiveCountDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LiveCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public LiveCountDownLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Returns null when parent is null. The new layout is added with its own match-parent layout
     * params.
     */
    public static LiveCountDownLayout addTo(ViewGroup parent) {
        if(parent == null) {
            return null;
        }
        LiveCountDownLayout layout = new LiveCountDownLayout(parent.getContext());
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    // ==========================================================================================================
    // + Private apis
    // ==========================================================================================================

    private void initViews() {
        countImage = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(countImage, params);

        // 0x33000000 is ARGB black with alpha 0x33, about 20% opaque, so the content underneath
        // stays visible through the overlay.
        setBackgroundColor(0x33000000);

        // The ten values of each holder are keyframes spread evenly over the 1000 ms run, about
        // 111 ms apart. The image shrinks from 4x toward 1x while fading in, reaching full alpha
        // by roughly 333 ms. It holds near full size until about 778 ms, then shrinks to zero and
        // fades out.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.25f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.7f, 0.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 4.0f, 2.75f, 1.75f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f, 0.7f, 0.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 4.0f, 2.75f, 1.75f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f, 0.7f, 0.0f);
        countAnimator = ObjectAnimator.ofPropertyValuesHolder(countImage, alpha, scaleX, scaleY);
        countAnimator.setDuration(1000);
        // Two repeats give three runs in all, one per entry of countResIds. If that array changes
        // length, this count must stay one less than its length.
        countAnimator.setRepeatCount(2);
        countAnimator.setRepeatMode(ValueAnimator.RESTART);
        countResIds = new int[]{R.drawable.ic_live_count_down_3, R.drawable.ic_live_count_down_2, R.drawable.ic_live_count_down_1};
        countAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled
                // count-down hides the overlay as well.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The bound check keeps countIndex inside countResIds should the animator repeat
                // more times than there are drawables.
                if (countIndex < countResIds.length) {
                    countImage.setImageResource(countResIds[countIndex++]);
                }
            }
        });
    }


    int countIndex;

    public void startCountDown() {
        setVisibility(VISIBLE);

        countIndex = 0;
        // The first drawable is set here because onAnimationRepeat only fires at the end of a run.
        // Trace: this shows index 0 and leaves countIndex at 1. The first repeat shows index 1;
        // the second shows index 2 and leaves countIndex at 3. The end callback then hides the
        // overlay.
        countImage.setImageResource(countResIds[countIndex++]);
        countAnimator.start();
    }

}
