/*
 * Input filter that caps topic text at 35 characters and drops any insertion that is exactly one
 * newline.
 */
package com.cynotro.pingo.topic.post.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class TopicTextLengthFilter extends InputFilter.LengthFilter {
    public static final int MAX_LENGTH = 35;

    private TopicTextLengthFilter(int max) {
        super(max);
    }

    public TopicTextLengthFilter() {
        this(MAX_LENGTH);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a lone newline is dropped; a pasted string that contains newlines goes on to the
        // length check unchanged.
        if (source.toString().equals("\n"))
            return "";
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
