package com.cynotro.pingo.profile.ui;

import android.view.View;

class DoubanTagClickListener implements View.OnClickListener {
    final DoubanSearchActivity.SearchResultAdapter adapter;

    DoubanTagClickListener(DoubanSearchActivity.SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be the Integer position of the item in the adapter.
        int type = (Integer) v.getTag();
        String s = adapter.getItemAt(type);
        // Searches again with the clicked item's text.
        adapter.activity.search(s);
    }
}
