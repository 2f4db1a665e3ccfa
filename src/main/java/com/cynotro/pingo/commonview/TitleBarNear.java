/*
 * Shows a title bar with left and right text buttons, up to three tab titles with red-dot badges,
 * and an underline indicator under the selected tab. setSelectedTab moves the underline, animated
 * over 150 ms or placed at once, and then calls the click listener stored for the new tab. When
 * the tabs have not been laid out yet, the choice is stored in selected, pendingIndicatorMove is
 * set and a layout requested; onLayout then places the underline without animation and fires that
 * listener once.
 */
package com.cynotro.pingo.commonview;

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

    public enum TabPosition {
        Left, Center, Right
    }
    /**
     * Starts as Left; asking setSelectedTab for the tab already selected does nothing, so its
     * listener does not fire.
     */
    private TabPosition selected;
    /**
     * Tab callbacks, null until set; moveIndicatorTo skips a null one. They are not attached to
     * the tab views themselves.
     */
    private OnClickListener leftClickListener, centerClickListener, rightClickListener;

    private RelativeLayout rootLayout;
    private TextView leftText;
    private TextView rightText;
    private TextView titleLeftText;
    private TextView titleCenterText;
    private TextView titleRightText;
    private RelativeLayout titleLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout centerLayout;
    private RelativeLayout rightLayout;
    private ImageView underlineView;        // 下划线

    // 小红点
    private ImageView leftRedDot;
    private ImageView centerRedDot;
    private ImageView rightRedDot;

    // 尚未测量时，等 onLayout 后再定位 Indicator
    private boolean pendingIndicatorMove;

    public TitleBarNear(Context context) {
        this(context, null);
    }

    public TitleBarNear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarNear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        bindClickListeners();
    }

    private void initViews(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_near, this);

        // 整个title
        rootLayout = (RelativeLayout)findViewById(R.id.root_rl);

        leftText = (TextView)findViewById(R.id.left_text);
        rightText = (TextView)findViewById(R.id.right_text);

        titleLeftText = (TextView)findViewById(R.id.title_left_text);
        titleCenterText = (TextView)findViewById(R.id.title_center_text);
        titleRightText = (TextView)findViewById(R.id.title_right_text);
        titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        // Its width feeds the centring formula in moveIndicatorTo.
        underlineView = (ImageView)findViewById(R.id.title_under_line_text);

        // 三个Tab : 左、中、右
        leftLayout = (RelativeLayout) findViewById(R.id.title_left_rly);
        centerLayout = (RelativeLayout) findViewById(R.id.title_center_rly);
        rightLayout = (RelativeLayout) findViewById(R.id.title_right_rly);

        // 小红点: 左、中、右
        leftRedDot = (ImageView) findViewById(R.id.left_red_dot);
        centerRedDot = (ImageView) findViewById(R.id.center_red_dot);
        rightRedDot = (ImageView) findViewById(R.id.right_red_dot);

        // 默认选中左侧 Tab
        selected = TabPosition.Left;
    }

    // 绑定点击事件
    private void bindClickListeners() {
        leftLayout.setOnClickListener(new LeftTabClickListener(TitleBarNear.this));
        centerLayout.setOnClickListener(new CenterTabClickListener(TitleBarNear.this));
        rightLayout.setOnClickListener(new RightTabClickListener(TitleBarNear.this));
    }

    public void selectTab(TabPosition position) {
        // Always animated; setSelectedTab(position, false) jumps the underline instead.
        setSelectedTab(position, true);
    }

    /**
     * 选中Tab
     */
    public void setSelectedTab(TabPosition position, boolean animated) {
        // Tabs count as laid out only if centerLayout has a positive width and left edge, so a bar
        // whose centre tab sits at x 0 or has width 0 takes the deferred path.
        if (selected != position) {
            if ((centerLayout.getWidth() > 0) && (centerLayout.getLeft() > 0)) {
                moveIndicatorTo(position, animated);
            } else {
                // 还未 measure 的 case
                selected = position;
                pendingIndicatorMove = true;
                // Schedules a layout pass, whose onLayout completes the pending move.
                requestLayout();
            }
        }
    }

    /**
     * 移动 Indicator 到某位置
     */
    private void moveIndicatorTo(TabPosition position, boolean animated) {
        // The start point is the old tab's left plus its title padding, read before selected is
        // overwritten; it is only the animation's starting x, not where the underline rests.
        int srcPoint = 0;
        // undeline 原始位置
        if (selected == TabPosition.Left) {
            srcPoint = leftLayout.getLeft() + titleLeftText.getPaddingLeft();
        } else if (selected == TabPosition.Right) {
            srcPoint = rightLayout.getLeft() + titleRightText.getPaddingLeft();
        } else if (selected == TabPosition.Center) {
            srcPoint = centerLayout.getLeft() + titleCenterText.getPaddingLeft();
        }

        switch (position) {
            case Left:
                selected = TabPosition.Left;
                // Centres the underline in the tab: with left 0, tab width 120 and underline width
                // 40, it goes to 0 + (120 - 40) / 2 = 40.
                int leftDestPoint = leftLayout.getLeft() + (leftLayout.getWidth() - underlineView.getWidth()) / 2;
                animateIndicator(srcPoint, leftDestPoint, animated);

                // The listener receives the tab view as if it were clicked, also for programmatic
                // selections and the deferred one from onLayout.
                if (leftClickListener != null) {
                    leftClickListener.onClick(leftLayout);
                }
                break;

            case Center:
                selected = TabPosition.Center;
                int centerDestPoint = centerLayout.getLeft() + (centerLayout.getWidth() - underlineView.getWidth()) / 2;
                animateIndicator(srcPoint, centerDestPoint, animated);

                if (centerClickListener != null) {
                    centerClickListener.onClick(centerLayout);
                }
                break;

            case Right:
                selected = TabPosition.Right;
                int rightDestPoint = rightLayout.getLeft() + (rightLayout.getWidth() - underlineView.getWidth()) / 2;
                animateIndicator(srcPoint, rightDestPoint, animated);

                if (rightClickListener != null) {
                    rightClickListener.onClick(rightLayout);
                }
                break;
        }
    }

    /**
     * Indicator 动画
     */
    private void animateIndicator(int fromX, int toX, boolean animated) {
        if (animated) {
            // ofFloat with an explicit fromX first snaps the underline to the start x, whatever
            // its current position, then animates x to toX.
            ObjectAnimator anim = ObjectAnimator.ofFloat(underlineView, "x", fromX, toX);
            anim.setDuration(150);
            anim.start();
        } else {
            underlineView.setX(toX);
            invalidate();
        }
    }


    public void setLeftTextClickListener(OnClickListener listener){
        leftText.setOnClickListener(listener);
    }


    public void setLeftTextVisibility(int visibility){
        leftText.setVisibility(visibility);
    }

    public void setLeftIcon(int resId){
        // Puts the icon in the left compound-drawable slot; resId 0 removes it.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(int resId) {
        leftText.setText(resId);
    }

    public void setRightTextClickListener(OnClickListener listener){
        rightText.setOnClickListener(listener);
    }

    public void setRightTextVisibility(int visibility){
        rightText.setVisibility(visibility);
    }

    public void setRightIcon(int resId){
        // Uses the left slot of rightText too, so the icon sits before that text.
        rightText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTextEnabled(boolean enable){
        // A disabled rightText does not perform the click listener set through
        // setRightTextClickListener.
        rightText.setEnabled(enable);
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRootClickListener(OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
    }

    public void setLeftTitle(String title) {
        // Setting a tab title also makes that tab visible.
        leftLayout.setVisibility(View.VISIBLE);
        titleLeftText.setText(title);
    }

    public void setLeftTitle(int resId) {
        leftLayout.setVisibility(View.VISIBLE);
        titleLeftText.setText(resId);
    }

    public void setCenterTitle(String title) {
        centerLayout.setVisibility(View.VISIBLE);
        titleCenterText.setText(title);
    }

    public void setCenterTitle(int resId) {
        centerLayout.setVisibility(View.VISIBLE);
        titleCenterText.setText(resId);
    }

    public void setCenterVisibility(int visibility){
        centerLayout.setVisibility(visibility);
    }

    public void setRightTitle(String title) {
        rightLayout.setVisibility(View.VISIBLE);
        titleRightText.setText(title);
    }

    public void setRightTitle(int resId) {
        rightLayout.setVisibility(View.VISIBLE);
        titleRightText.setText(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setCenterClickListener(OnClickListener listener) {
        this.centerClickListener = listener;
    }

    public void setLeftRedDotVisibility(int visibility) {
        leftRedDot.setVisibility(visibility);
    }

    public void setRightRedDotVisibility(int visibility) {
        rightRedDot.setVisibility(visibility);
    }

    public void setCenterRedDotVisibility(int visibility) {
        centerRedDot.setVisibility(visibility);
    }

    public void setUnderlineVisibility(int visibility){
        underlineView.setVisibility(visibility);
    }

    /**
     * 执行 onLayout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout runs first so the tab positions are final before moveIndicatorTo reads
        // getLeft and getWidth.
        super.onLayout(changed, left, top, right, bottom);
        // 布局完毕后定位 Indicator
        if (pendingIndicatorMove) {
            // The flag is cleared first, so later layout passes do not move the indicator or fire
            // the tab listener again.
            pendingIndicatorMove = false;
            moveIndicatorTo(selected, false);
        }
    }
}
