/*
 * Hides the soft keyboard when the search key on the keyboard is pressed and consumes that action.
 * Any other editor action is left to the default handling.
 */
package com.cynotro.pingo.subject;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubjectSearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final SubjectSelectActivity activity;

    SubjectSearchEditorActionListener2(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consume = false;
        // No search starts here, because SubjectSearchTextWatcher2 already searches on every edit.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.toggleKeyboard(false);
            consume = true;
        }
        return consume;
    }
}
