/*
 * Builds a vertical, centred panel on the bottle background that holds a follow image and two text
 * actions. Setup runs once from each constructor: it inflates the layout, finds the three views,
 * then pushes the image down by a margin derived from the screen height.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.pingo.R;

public class FollowLayout extends LinearLayout {
    private ImageView followImage;
    private TextView   passText;
    private TextView   findText;

    public FollowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public FollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FollowLayout(Context context) {
        super(context);

        init();
    }

    private void init() {
        setupViews();
        bindClicks();
    }

    private void setupViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置背景
        this.setBackgroundResource(R.drawable.bg_home_bottle);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_follow, this);

        // 初始化视图
        followImage = (ImageView)findViewById(R.id.follow_image);
        passText = (TextView)findViewById(R.id.follow_pass_text);
        findText = (TextView)findViewById(R.id.follow_find_text);

        // 根据屏幕高度计算followImage的上边距
        int height  =  (int)(ScreenUtils.getScreenHeight(getContext()) * 0.38200003f);
        int offset = DensityUtils.dip2px(getContext(), 44);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)followImage.getLayoutParams();
        params.topMargin = height - DensityUtils.dip2px(getContext(), 71) * 2 - offset;
        followImage.setLayoutParams(params);
    }


    private void bindClicks() {
        findText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        passText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }
}
