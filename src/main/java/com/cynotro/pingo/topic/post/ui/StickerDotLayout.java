/*
 * Shows a row of selectable dot indicators. setDotCount rebuilds the row with the first dot
 * selected, and selectDot moves the selection to a single index among the current children.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

public class StickerDotLayout extends LinearLayout {

    public StickerDotLayout(Context context) {
        super(context);
    }

    public StickerDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerDotLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops any existing dots before adding count new ones, so zero or a negative count leaves the
     * row empty. The same sticker_dot_margin dimension sets each dot's width, height and left and
     * right margins.
     */
    public void setDotCount(int count) {
        removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView dotView = new ImageView(getContext());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimen(R.dimen.sticker_dot_margin),
                    ResourceUtils.getDimen(R.dimen.sticker_dot_margin)
                    );

            lp.setMargins(
                    ResourceUtils.getDimen(R.dimen.sticker_dot_margin),
                    0,
                    ResourceUtils.getDimen(R.dimen.sticker_dot_margin),
                    0);
            dotView.setLayoutParams(lp);

            dotView.setImageResource(R.drawable.sticker_dot_selector);

            if (i == 0) {
                dotView.setSelected(true);
            }

            addView(dotView);
        }
    }

    /**
     * Selects only the dot at index and clears all the others. An index outside 0 to childCount -
     * 1 leaves every dot unselected.
     */
    public void selectDot(int index) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == index) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

}
