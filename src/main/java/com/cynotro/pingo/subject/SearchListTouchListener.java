/*
 * Rebroadcasts touch-down and touch-up events from the search list on the default EventBus, so
 * other subscribers can react to them.
 */
package com.cynotro.pingo.subject;

import android.view.MotionEvent;
import android.view.View;

import de.greenrobot.event.EventBus;

class SearchListTouchListener implements View.OnTouchListener {
    final SearchSubjectFragment fragment;

    SearchListTouchListener(SearchSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_DOWN:
            EventBus.getDefault().post(event);
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks normally.
        return false;
    }
}
