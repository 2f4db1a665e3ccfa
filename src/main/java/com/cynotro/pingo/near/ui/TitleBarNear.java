/*
 * Title bar with two title tabs, two side buttons and two red dots, inflated from a layout and
 * kept in fields. Clicking a tab calls setSide. Only when the side really changes, setSide slides
 * the underline image to the new tab over 150 ms and then calls the matching side listener with
 * that tab's layout. The bar starts on the left, so selecting left first does nothing and fires no
 * listener. The remaining setters pass their values straight to the inflated views.
 */
package com.cynotro.pingo.near.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class TitleBarNear extends FrameLayout {

    // ui
    private TextView leftText;
    private TextView rightText;
    private TextView titleRightText;
    private TextView titleLeftText;
    private RelativeLayout rootLayout;

    // 画下面的游标
    private RelativeLayout titleLayout;
    private RelativeLayout titleLeftLayout;
    private RelativeLayout titleRightLayout;
    private ImageView titleUnderline;
    private ImageView leftRedDot;
    private ImageView rightRedDot;

    // listener
    private OnClickListener leftSideListener;
    private OnClickListener rightSideListener;

    /**
     * setSide compares against this, so selecting the side already shown neither animates nor
     * notifies.
     */
    private TitleBarSide currentSide;

    public enum TitleBarSide {
        Left,
        Right
    }

    public TitleBarNear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public TitleBarNear(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public TitleBarNear(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        // Inflation must come before the findViewById calls below; if the layout lacks one of
        // these ids, that field stays null and later calls on it throw.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_near, this);

        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);

        titleLeftText = (TextView) findViewById(R.id.title_left_text);
        titleRightText = (TextView) findViewById(R.id.title_right_text);

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleUnderline = (ImageView) findViewById(R.id.title_under_line_text);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_rly);
        titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_rly);

        leftRedDot = (ImageView) findViewById(R.id.left_red_dot);
        rightRedDot = (ImageView) findViewById(R.id.right_red_dot);

        currentSide = TitleBarSide.Left; // 默认在左侧

        bindClickListeners();
    }

    private void bindClickListeners() {
        titleLeftLayout.setOnClickListener(new TitleBarLeftClickListener(this));
        titleRightLayout.setOnClickListener(new TitleBarRightClickListener(this));
    }

    public void setSide(TitleBarSide side) {
        switch (side) {
            case Left:

                if (currentSide != TitleBarSide.Left) {
                    currentSide = TitleBarSide.Left;
                    // The right target is the right tab's left edge plus its text padding; the
                    // left target is the left tab's right edge minus its text width plus padding.
                    // Example: right edge 200, text width 80 and padding 10 give 130.
                    int oldXValue = titleRightLayout.getLeft() + titleRightText.getPaddingLeft();
                    int newXValue = titleLeftLayout.getRight() - titleLeftText.getWidth() + titleLeftText.getPaddingLeft();

                    // 动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(titleUnderline, "x", oldXValue, newXValue);
                    // The slide starts from the other tab's computed position, not from the
                    // underline's current x.
                    animator.setDuration(150);
                    animator.start();

                    // The listener runs after the animation starts and receives the left tab
                    // layout as the clicked view.
                    if (leftSideListener != null) {
                        leftSideListener.onClick(titleLeftLayout);
                    }
                }
                break;

            case Right:
                if (currentSide != TitleBarSide.Right) {
                    currentSide = TitleBarSide.Right;
                    // Same positions as the left case, with start and end swapped.
                    int oldXValue = titleLeftLayout.getRight() - titleLeftText.getWidth() + titleLeftText.getPaddingLeft();
                    int newXValue = titleRightLayout.getLeft() + titleRightText.getPaddingLeft();
                    // 动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(titleUnderline, "x", oldXValue, newXValue);
                    animator.setDuration(150);
                    animator.start();

                    if (rightSideListener != null) {
                        rightSideListener.onClick(titleRightLayout);
                    }
                }
                break;
        }
    }

    /**
     * Acts on leftText, a button separate from the left title tab; tab selection is reported
     * through setLeftSideListener instead.
     */
    public void setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setLeftVisibility(int visibility) {
        leftText.setVisibility(visibility);
    }

    public void setLeftIcon(int resid) {
        // The icon goes at the start of the text with its intrinsic bounds and replaces all other
        // compound drawables; a resid of 0 removes it.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
    }

    public void setLeftText(int resid) {
        leftText.setText(resid);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setRightIcon(int resid) {
        // The icon is placed at the start of rightText as well, just as setLeftIcon does for
        // leftText.
        rightText.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
    }

    public void setRightEnabled(boolean enabled) {
        rightText.setEnabled(enabled);
    }

    public void setRightText(int resid) {
        rightText.setText(resid);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setTitleClickListener(OnClickListener listener) {
        // Listens on the whole root layout, so it catches clicks that no child view consumes.
        rootLayout.setOnClickListener(listener);
    }

    // 设置title 左边的 text
    public void setTitleLeftText(String text) {
        titleLeftText.setText(text);
    }

    public void setTitleLeftText(int resid) {
        titleLeftText.setText(resid);
    }

    // 设置title 右边的 text
    public void setTitleRightText(String text) {
        titleRightText.setText(text);
    }

    public void setTitleRightText(int resid) {
        titleRightText.setText(resid);
    }

    /**
     * Called by setSide only on a real change to the left side, not on every tab click.
     */
    public void setLeftSideListener(OnClickListener listener) {
        leftSideListener = listener;
    }

    public void setRightSideListener(OnClickListener listener) {
        rightSideListener = listener;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setLeftRedDotVisibility(int visible) {
        leftRedDot.setVisibility(visible);
    }

    public void setRightRedDotVisibility(int visible) {
        rightRedDot.setVisibility(visible);
    }
}
