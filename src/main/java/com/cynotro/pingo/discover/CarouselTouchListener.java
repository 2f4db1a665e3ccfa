/*
 * Keeps the banner's horizontal drags from being taken by the surrounding subject grid. On touch
 * down it asks the grid not to intercept events, and on up or cancel it gives interception back.
 */
package com.cynotro.pingo.discover;

import android.view.MotionEvent;

import com.cynotro.common.view.cyclicroll.CyclicRollView;

class CarouselTouchListener implements CyclicRollView.OnRollListener {
    final SubjectFragment fragment;

    CarouselTouchListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.subjectGrid.requestDisallowInterceptTouchEvent(true);

                break;

            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a gesture that is taken away midway still restores
            // grid scrolling.
            case MotionEvent.ACTION_CANCEL:
                fragment.subjectGrid.requestDisallowInterceptTouchEvent(false);

                break;
        }
    }

    @Override
    public void onRoll(int position, int count) {
    }
}
