/*
 * Copies each change of the watched text into textView.strokeView, so the outline layer of a
 * JDStrokeTextView matches it; only onTextChanged acts, and the other two callbacks are empty.
 */
package com.cynotro.common.view;

import android.text.Editable;
import android.text.TextWatcher;

class TextSyncWatcher implements TextWatcher {
    final JDStrokeTextView textView;

    TextSyncWatcher(JDStrokeTextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the outline copy shows the same text
        textView.strokeView.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
