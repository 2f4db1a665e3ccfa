/*
 * Posts the list's down and up touch events to the default EventBus, where SearchActivity's
 * onEvent hides the soft keyboard. Other actions, such as moves, are not posted.
 */
package com.cynotro.pingo.search;

import android.view.MotionEvent;
import android.view.View;
import de.greenrobot.event.EventBus;

/**
 * 触屏监听
 */
class RecommendTouchListener implements View.OnTouchListener {

    final RecommendUserFragment fragment;

    RecommendTouchListener(RecommendUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and delivers item
        // clicks.
        return false;
    }
}
