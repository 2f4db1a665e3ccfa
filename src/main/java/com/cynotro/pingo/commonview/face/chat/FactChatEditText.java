/*
 * An EditText for chat input that sets its text again after construction from attributes and can
 * switch to a typeface from TypefaceCache by name.
 */
package com.cynotro.pingo.commonview.face.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cynotro.pingo.util.font.TypefaceCache;

public class FactChatEditText extends EditText {

    private int emojiSize;

    public FactChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FactChatEditText(Context context) {
        super(context);
    }

    public FactChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Sends the current text back through setText once the superclass has been constructed.
        // The one-argument constructor skips this step.
        setText(getText());
    }

    /**
     * The typeface is looked up by name in TypefaceCache.
     */
    public void setFontByName(String fontName) {
        setTypeface(TypefaceCache.getInstance().getTypeface(fontName));
    }

}
