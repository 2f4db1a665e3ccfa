/*
 * Inflates the loading footer layout and runs a frame animation in its image view. The swipe
 * layout calls remeasure before adding the footer, so its measured width is known and can serve as
 * a negative right margin that keeps the footer just past the right edge. startAnimation and
 * stopAnimation bracket a footer refresh.
 */
package com.cynotro.common.view.swipe;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.pingo.R;

/**
 * <p>
 * 拉到最右边显示的footer
 */

public class FooterLayout extends LinearLayout {

    private ImageView footerImage;

    public FooterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_loading, this);

        footerImage = (ImageView) findViewById(R.id.header_image);
    }

    public void startAnimation() {
        // The resource is set again on each start, so the drawable is an AnimationDrawable when
        // the cast below runs.
        footerImage.setImageResource(R.drawable.home_fresh_frame_animation_drawable);
        AnimationDrawable headerAnimDrawable = (AnimationDrawable) footerImage.getDrawable();
        headerAnimDrawable.start();

    }

    public void stopAnimation() {
        // The cast assumes startAnimation has already put the frame animation drawable in place.
        AnimationDrawable headerAnimDrawable = (AnimationDrawable) footerImage.getDrawable();
        headerAnimDrawable.stop();
    }

    /**
     * Measures the footer without a parent so that getMeasuredWidth is valid before it is
     * attached. When no LayoutParams exist yet, both dimensions fall back to wrap-content and are
     * measured unconstrained.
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
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        measure(widthMeasureSpec, heightMeasureSpec);
    }

}
