/*
 * Text input that re-applies emoji spans to its own editable content after every text change. The
 * span size comes from the emojiconSize attribute, or the text size when that attribute is absent.
 * It can also switch its typeface to one fetched from a shared cache by path.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cynotro.pingo.R;
import com.cynotro.pingo.util.font.TypefaceCache;

public class EmojiEditText extends EditText {
	
	private int mEmojiconSize; 
	
	public EmojiEditText(Context context) {
		super (context);
		mEmojiconSize = (int) getTextSize();
	}
	
	public EmojiEditText(Context context, AttributeSet attrs){
		super (context, attrs);
		applyAttributes(attrs);
	}
	
	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		applyAttributes(attrs);
	}
	
	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.emojiconSize);
        mEmojiconSize = (int) a.getDimension(0, getTextSize());
        a.recycle();
        // Re-setting the current text triggers onTextChanged, so content already present gets
        // spans at the size just read.
        setText(getText());
	}
	
	@Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        EmojiSpanner.addEmojis(getContext(), getText(), mEmojiconSize);
    }
	
	/**
	 * Only stores the size; spans already built keep theirs until the next text change.
	 */
	public void setEmojiSize(int pixels) {
		mEmojiconSize = pixels;
	}
	
	public void applyFont(String path) {
		Typeface typeface = TypefaceCache.getInstance().getTypeface(path);
		this.setTypeface(typeface);
	}
	
}
