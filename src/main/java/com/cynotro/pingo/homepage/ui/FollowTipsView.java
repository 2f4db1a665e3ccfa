/*
 * Shows a dismissible tip made of a close icon, a text and an arrow. All setup happens in init,
 * which every constructor calls. The layout is inflated into this view through AppContext's
 * context rather than the view's own, and the close icon hides the whole tip.
 */
package com.cynotro.pingo.homepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;

/*
 * File Name    ：FollowTipsView.java
 */
public class FollowTipsView extends FrameLayout {

    private ImageView delImage;
    private TextView tipsText;
    private ImageView arrowImage;

    public FollowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FollowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowTipsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(AppContext.getContext()).inflate(R.layout.follow_tips_view, this);

        delImage = (ImageView) findViewById(R.id.del_image);
        tipsText = (TextView) findViewById(R.id.tips_text);
        arrowImage = (ImageView) findViewById(R.id.arrow_image);

        delImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses GONE rather than INVISIBLE, so the tip frees its space; nothing in this
                // class shows it again.
                if (FollowTipsView.this.getVisibility() == View.VISIBLE) {
                    FollowTipsView.this.setVisibility(View.GONE);
                }
            }
        });

        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        arrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
