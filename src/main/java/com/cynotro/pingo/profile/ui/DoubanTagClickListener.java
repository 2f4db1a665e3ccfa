/*
 * Click handler for a search result row that looks up the clicked MediaItem in the adapter and
 * hands it to the adapter's activity through finishWithResult.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.model.MediaItem;

class DoubanTagClickListener implements View.OnClickListener {
    final DoubanSearchActivity.SearchResultAdapter adapter;

    DoubanTagClickListener(DoubanSearchActivity.SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the row's Integer index into the adapter.
        int type = (Integer) v.getTag();
        MediaItem s = adapter.getItemAt(type);
        adapter.activity.finishWithResult(s);
    }
}
