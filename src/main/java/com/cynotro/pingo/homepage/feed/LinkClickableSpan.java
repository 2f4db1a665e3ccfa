/*
 * A clickable text span drawn in the paint's link color with no underline; subclasses provide
 * onClick. CommentAdapter sets that color through setLinkTextColor.
 */
package com.cynotro.pingo.homepage.feed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LinkClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public abstract void onClick(View widget);
}
