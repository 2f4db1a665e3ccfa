/*
 * Reacts to edits in the Douban search input by running a search for the current text and showing
 * the delete icon only while the input has text. Only onTextChanged acts; the other two callbacks
 * are left empty.
 */
package com.cynotro.pingo.profile.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher for search input
 */
class DoubanSearchTextWatcher implements TextWatcher {

    final DoubanSearchActivity activity;

    DoubanSearchTextWatcher(DoubanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit, including the one made when the clear listener sets empty text,
        // so each keystroke starts a search with the full current text.
        activity.search(s.toString());
        // An empty input hides the delete icon with GONE, so it takes no space; any text brings it
        // back.
        if (TextUtils.isEmpty(s)) {
            activity.searchDelImage.setVisibility(View.GONE);
        } else {
            activity.searchDelImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
