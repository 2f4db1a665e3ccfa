/*
 * Marks a praise icon selected, asks ShareImageUtils to record the praise, and only when that
 * reports success refreshes the count text and plays a short scale bounce.
 */
package com.cynotro.pingo.homepage.feed;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.pingo.model.TopicInfo;

public class LikeAnimator {
    public static void applyPraiseWithCount(TopicInfo topic, ImageView praiseImage, TextView praiseText) {
        // The icon is selected before the praise call, so it stays selected even when praise
        // returns false.
        praiseImage.setSelected(true);

        if (ShareImageUtils.praise(topic)) {

            if (praiseText != null) {
                praiseText.setText(ShareImageUtils.formatLikes(topic.praiseCount));
            }

            // run little bounce animation
            bounceView(praiseImage);
        }
    }

    public static void bounceView(ImageView view) {
        // Scale runs 1.0 to 1.8 and back to 1.0 over 300 ms, so the icon ends at its normal size.
        ValueAnimator bouncer = ValueAnimator.ofFloat(1.0f, 1.8f, 1.0f);
        bouncer.setDuration(300);
        bouncer.addUpdateListener(new ScaleUpdateListener(view));
        bouncer.start();
    }

    public static void applyPraise(TopicInfo topic, ImageView praiseImage) {
        praiseImage.setSelected(true);

        if (ShareImageUtils.praise(topic)) {

            // run little bounce animation
            bounceView(praiseImage);
        }
    }
}
