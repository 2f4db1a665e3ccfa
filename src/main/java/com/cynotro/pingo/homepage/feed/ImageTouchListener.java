/*
 * Touch listener placed on a whole card's view, acting the same way as the cover's listener.
 * Finger down schedules the adapter-wide hide through notifyTouch and fades this card's head and
 * subject at once.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    final TagGridAdapter adapter;
    private final TagGridAdapter.ViewHolder holder;
    private final int position;
    ImageTouchListener(TagGridAdapter adapter, TagGridAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN :
                adapter.notifyTouch(false);
                adapter.fadeOutItem(holder.headImage, holder.subjectText, position);
                break;
            default: break;
        }
        // False lets touches continue to the card's children and its own click handling.
        return false;
    }
}
