/*
 * Shows a Drawable full screen in a PreImageView. A Drawable cannot be put into an Intent, so
 * start hands it over through the static sharedDrawable, which onCreate reads and onDestroy
 * clears. When start is called with animate set to false, the open and close transitions are both
 * turned off.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cynotro.pingo.commonview.PreImageView;
import com.cynotro.pingo.frame.BaseActivity;

/**
 * 图片预览页
 */
public class PreImageActivity extends BaseActivity {
    /**
     * Static, so it holds the drawable only from start until the preview's onDestroy.
     */
    private static Drawable sharedDrawable;
    private static final String EXTRA_ANIM = "anim";

    private PreImageView imageView;
    private boolean animate = true;

    /**
     * @param animate   true: 使用默认的切换动画；
     *                  false: 没有动画效果
     */
    public static void start(Activity context, Drawable imageDrawable, boolean animate) {
        if (context == null || imageDrawable == null) {
            return;
        }

        sharedDrawable = imageDrawable;

        Intent intent = new Intent(context, PreImageActivity.class);
        intent.putExtra(EXTRA_ANIM, animate);
        context.startActivity(intent);
        if (!animate) {
            // Must follow startActivity to replace the opening transition with none.
            context.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animate = getIntent().getBooleanExtra(EXTRA_ANIM, true);

        imageView = new PreImageView(this, null);
        imageView.setDrawable(sharedDrawable);
        setContentView(imageView);
        imageView.setClickListener(new BackPressListener(this));
    }

    @Override
    protected void onDestroy() {
        imageView.destroyDrawingCache();
        sharedDrawable = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that the closing transition is the one that gets replaced.
        if (!animate) {
            overridePendingTransition(0, 0);
        }
    }
}
