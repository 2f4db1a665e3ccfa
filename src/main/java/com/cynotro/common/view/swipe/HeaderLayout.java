/*
 * Inflates the loading header layout and runs a frame animation in its image view. The swipe
 * layout remeasures the header before adding it, so its measured width can serve as a negative
 * left margin that hides it past the left edge. It then calls startAnimation when a header refresh
 * begins, and the reset task calls stopAnimation.
 */
package com.cynotro.common.view.swipe;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.pingo.R;

/**
 * <p>
 * 拉到最右边显示的header
 */

public class HeaderLayout extends LinearLayout {

    private ImageView headerImage;

    public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_header_loading, this);
        headerImage = (ImageView) findViewById(R.id.header_image);
    }

    public void startAnimation() {
        // Setting the resource each time makes sure the drawable is an AnimationDrawable before
        // the cast.
        headerImage.setImageResource(R.drawable.home_fresh_frame_animation_drawable);
        AnimationDrawable headerAnimDrawable = (AnimationDrawable) headerImage.getDrawable();
        headerAnimDrawable.start();
    }

    /**
     * drawable可能为空或者不是AnimationDrawable，此时不做处理
     */
    public void stopAnimation() {
        Drawable drawable = headerImage.getDrawable();
        if (drawable == null) {
            return;
        }
        if (!(drawable instanceof  AnimationDrawable)) {
            return;
        }
        AnimationDrawable headerAnimDrawable = (AnimationDrawable)drawable;
        headerAnimDrawable.stop();
    }

    /**
     * Called before the header is attached, so getLayoutParams is usually null and the
     * wrap-content fallback applies. The resulting measured width feeds the negative margin in the
     * swipe layout.
     */
    public void remeasure() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 父View的MeasureSpec和padding都传0，只按LayoutParams的高度计算
        int heightMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, params.height);
        int widthMeasureSpec = 0;
        int width = params.width;
        /**
         * 控制宽度
         */
        if (width > 0) {
            // Only a positive width is a fixed pixel size and is measured exactly. MATCH_PARENT
            // (-1) and WRAP_CONTENT (-2) go to the unspecified branch.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        measure(widthMeasureSpec, heightMeasureSpec);
    }

}
