/*
 * Detects the soft keyboard from layout passes by treating the largest bottom coordinate seen as
 * the keyboard-hidden position. A smaller bottom means the keyboard covers the difference. The
 * listener gets INIT once on the first pass, SHOW with that gap, and HIDE when the bottom returns
 * to the maximum.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
    /** 虚拟键盘初始化状态 */
    private boolean initialized = false;
    /** 键盘显示状态 */
    private boolean keyboardShown = false;
    /** 键盘状态监听回调 */
    private OnKeyboardStateListener keyboardListener;
    /** 记录布局出现过的最大高度 */
    private int lastHeight;

    public enum KeyboardState {
        /** 初始化状态 */
        KEYBOARD_STATE_INIT,
        /** 隐藏状态 */
        KEYBOARD_STATE_HIDE,
        /** 显示状态 */
        KEYBOARD_STATE_SHOW;
    }

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置键盘状态变化监听器
     */
    public void setKeyboardStateListener(OnKeyboardStateListener l) {
        keyboardListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The first pass records the bottom as the baseline and reports INIT, so a listener set
        // after that pass never receives INIT.
        if (!initialized) {
            initialized = true;
            lastHeight = b;

            if (null != keyboardListener) {
                keyboardListener.onKeyboardStateChanged(KeyboardState.KEYBOARD_STATE_INIT, 0);
            }
        } else {
            // 将lastHeight始终进行更新，使其保持最高高度
            lastHeight = (lastHeight < b) ? b : lastHeight;
        }

        // 当键盘弹起时
        if (initialized && lastHeight > b) {
            // Reported on every layout pass while the bottom is below the maximum, not only once.
            // For example, a maximum of 1920 and a bottom of 1200 report SHOW with 720.
            keyboardShown = true;

            if (null != keyboardListener) {
                keyboardListener.onKeyboardStateChanged(KeyboardState.KEYBOARD_STATE_SHOW,
                        lastHeight - b);
            }
        }

        // 当键盘收起时
        if (initialized && keyboardShown && lastHeight == b) {
            // HIDE fires only after a SHOW, and only when the bottom equals the maximum exactly.
            keyboardShown = false;

            if (null != keyboardListener) {
                keyboardListener.onKeyboardStateChanged(KeyboardState.KEYBOARD_STATE_HIDE, 0);
            }
        }
    }

    public interface OnKeyboardStateListener {
        /**
         * 虚拟键盘状态变化时的回调事件
         * 
         * @param keyboardState
         *            当前的键盘状态
         * @param keyboardHeight
         *            键盘的高度像素
         */
        void onKeyboardStateChanged(KeyboardState keyboardState, int keyboardHeight);
    }
}
