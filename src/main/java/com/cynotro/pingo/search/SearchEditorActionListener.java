/*
 * Handles the keyboard's search action on the search input by hiding the soft keyboard. Searching
 * already runs on each text change, so this action only dismisses the keyboard and reports that it
 * was handled.
 */
package com.cynotro.pingo.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.KeyboardUtil;

/**
 * 键盘事件监听
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean requestSent = false;

        // Only the search action is consumed; any other action returns false and keeps its default
        // behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(AppContext.getContext(), this.activity.searchInput);
            requestSent = true;
        }
        return requestSent;
    }
}
