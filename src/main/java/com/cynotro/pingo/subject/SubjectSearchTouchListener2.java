/*
 * Hides the soft keyboard whenever the watched view is touched while the keyboard is showing.
 */
package com.cynotro.pingo.subject;

import android.view.MotionEvent;
import android.view.View;

import com.cynotro.common.util.KeyboardUtil;

class SubjectSearchTouchListener2 implements View.OnTouchListener {
    final SubjectSelectActivity activity;

    SubjectSearchTouchListener2(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (KeyboardUtil.isKeyboardShown(activity)) {
            activity.toggleKeyboard(false);
        }
        // Returning false lets the touch continue to the view, so scrolling and taps still work.
        return false;
    }
}
