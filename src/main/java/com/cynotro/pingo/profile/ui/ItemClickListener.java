/*
 * Handles a tap on a topic row's photo by passing the row's position and topic, captured when the
 * row was bound, to the adapter's listener.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class ItemClickListener implements View.OnClickListener {

    final BottleListAdapter adapter;
    private final int position;
    private final TopicInfo item;

    ItemClickListener(BottleListAdapter adapter, int position, TopicInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so taps after setListener(null) do nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, item);
        }
    }
}
