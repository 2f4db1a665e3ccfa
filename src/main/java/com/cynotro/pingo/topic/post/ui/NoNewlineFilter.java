/*
 * Input filter that drops an insertion made of exactly one newline and lets every other edit
 * through as typed.
 */
package com.cynotro.pingo.topic.post.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limit edit text no new line
 */
public class NoNewlineFilter implements InputFilter {

    public static final int MAX_LENGTH = 35;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.toString();
        if (text.equals("\n")) {
            return "";
        }
        // Returning null tells the framework to keep the source text as it is.
        return null;
    }
}
