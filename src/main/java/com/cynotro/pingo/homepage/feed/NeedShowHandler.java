/*
 * Turns the adapter's postNotify messages into the shared needShow flag. What 1 sets it, and any
 * other what clears it. The adapter rebinds only when the flag really changes, so repeated
 * identical messages cost no redraw.
 */
package com.cynotro.pingo.homepage.feed;

import android.os.Handler;
import android.os.Message;

class NeedShowHandler extends Handler {
    final TagGridAdapter adapter;
    NeedShowHandler(TagGridAdapter tagGridAdapter) {
        adapter = tagGridAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            if (!adapter.needShow) {
                adapter.needShow = true;
                adapter.notifyDataSetChanged();
            }
        } else if (adapter.needShow) {
            adapter.needShow = false;
            adapter.notifyDataSetChanged();
        }
    }
}
