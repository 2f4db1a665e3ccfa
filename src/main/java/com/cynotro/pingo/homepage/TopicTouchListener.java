package com.cynotro.pingo.homepage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the topic detail screen that saves the comment draft when a touch ends.
 */
class TopicTouchListener implements View.OnTouchListener {

    final TopicDetailActivity activity;

    TopicTouchListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 1 is MotionEvent.ACTION_UP, so the draft is saved once per finished touch.
            case 1:
                activity.saveDraft();
                break;
            default:
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
