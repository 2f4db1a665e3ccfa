/*
 * Clears the search input; the resulting text change runs the watcher, which hides this button and
 * searches again.
 */
package com.cynotro.pingo.search;

import android.view.View;

/**
 * 清空按钮监听
 */
class SearchClearClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchClearClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}
