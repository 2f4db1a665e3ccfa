/*
 * Starts a new subject search after every edit of the search box, as long as the text passes
 * SubjectUtils.isShortTitle. Otherwise it shows a "too long" toast and sends nothing.
 */
package com.cynotro.pingo.subject;

import android.text.Editable;
import android.text.TextWatcher;

import com.cynotro.common.view.ToastUtils;

class SubjectSearchTextWatcher2 implements TextWatcher {
    final SubjectSelectActivity activity;

    SubjectSearchTextWatcher2(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (SubjectUtils.isShortTitle(s.toString())) {
            // Resetting the session to "0" makes each edit fetch the first page of results again.
            activity.searchSessionId = "0";
            activity.searchSubjects(s.toString(), false);
        } else {
            ToastUtils.show("太长了哟");
        }
    }
}
