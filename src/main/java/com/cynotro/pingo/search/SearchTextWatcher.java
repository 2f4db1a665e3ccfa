/*
 * Reacts to each change in the search input once it is done: it shows the clear button only while
 * there is text, and runs a search unless the text is too long. Only afterTextChanged acts; the
 * other two callbacks are empty.
 */
package com.cynotro.pingo.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.subject.SubjectUtils;

/**
 * 搜索输入监听
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text at all shows the clear button; empty text hides it with GONE.
        if (s.length() > 0) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearButton.setVisibility(View.GONE);
        }

        // Text rejected by SubjectUtils.isShortTitle is not searched and only shows a toast, so
        // the visible results stay those of the last accepted text.
        if(SubjectUtils.isShortTitle(s.toString())) {
            this.activity.search(s.toString());
        } else {
            ToastUtils.show("太长了哟");
        }
    }
}
