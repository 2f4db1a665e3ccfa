/*
 * Handles a click on a favourite grid cell using the MediaItem that getView stored as the cell's
 * tag. A tagged cell opens the options dialog. A null tag marks the trailing add slot and opens
 * the Douban search for the adapter's mode. In both cases a mode-specific event is reported.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.MediaItem;

/**
 * Handler for click events on different items
 */
class FavoItemClickListener2 implements View.OnClickListener {

    final TagGridAdapter adapter;

    FavoItemClickListener2(TagGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedItem = (MediaItem) v.getTag();
        if (adapter.selectedItem != null) {
            adapter.showActionDialog();

        } else {
            // start to search information
            DoubanSearchActivity.start(adapter.activity, adapter.mode);
        }

        // report event
        adapter.performSelectedAction();
    }
}
