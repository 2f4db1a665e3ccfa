/*
 * Forwards each touch-down and touch-up on the search list to the default EventBus, so subscribers
 * elsewhere can react to the raw MotionEvent.
 */
package com.cynotro.pingo.search;

import android.view.MotionEvent;
import android.view.View;
import de.greenrobot.event.EventBus;

class ListTouchListener implements View.OnTouchListener {
    final SearchUserFragment fragment;

    ListTouchListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                EventBus.getDefault().post(event);
                break;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles item
        // clicks as usual.
        return false;
    }
}
