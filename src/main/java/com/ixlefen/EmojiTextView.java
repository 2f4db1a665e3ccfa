/*
 * Text display that rebuilds every text it is given as a spannable copy with emoji spans added,
 * sized from the emojiconSize attribute, or from the text size when no attributes are given.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynotro.pingo.R;

public class EmojiTextView extends TextView {
	
	private int mEmojiconSize;
	
	public EmojiTextView(Context context) {
		super(context);
		
		applyAttributes(null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyAttributes(attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applyAttributes(attrs);
	}
	
	private void applyAttributes(AttributeSet attrs) {
		if (attrs == null) {
			mEmojiconSize = (int) getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.emojiconSize);  
			mEmojiconSize = (int) a.getDimension(0, getTextSize());
			a.recycle();
		}
		// Passing the current text through setText again rebuilds its spans with the size just
		// read.
		setText(getText());
	}
	
	@Override
	public void setText(CharSequence charSequence, BufferType type) {
		// Null text becomes an empty builder, so the spanner gets a non-null editable copy.
		SpannableStringBuilder spn = new SpannableStringBuilder(charSequence == null ? "" : charSequence);
		EmojiSpanner.addEmojis(getContext(), spn, mEmojiconSize);
		super.setText(spn, type);
	}
	
	public void setEmojiSize(int pixels) {
		mEmojiconSize = pixels;
	}
	
}
