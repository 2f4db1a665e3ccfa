/*
 * Closes the search screen on cancel, hiding the soft keyboard first through the activity.
 */
package com.cynotro.pingo.search;

import android.view.View;

/**
 * 取消按钮监听
 */
class SearchCancelClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchCancelClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishWithKeyboardHidden();
    }
}
