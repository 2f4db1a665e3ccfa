/*
 * A TextView that passes every text it is given through EmojiSpanner with an emoji size. The size
 * defaults to 24 dp converted to pixels.
 */
package com.cynotro.pingo.commonview.face.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynotro.common.util.DensityUtils;
import com.ixlefen.EmojiSpanner;

public class FaceChatTextView extends TextView {
	
	protected int textSize = 0;

	public FaceChatTextView(Context context) {
		super(context);
		applyTextSize(null);
	}
	
	public FaceChatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTextSize(attrs);
	}

	public FaceChatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTextSize(attrs);
	}

	private void applyTextSize(AttributeSet attrs) {
		if (textSize == 0) {
			textSize = DensityUtils.dpToPx(getContext(), 24f);
		}
		// Setting the current text again sends it back through the overridden setText, now with
		// textSize set.
		setText(getText());
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null text becomes an empty builder, so the spanner always receives a builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		EmojiSpanner.addEmojis(getContext(), builder, textSize);
		super.setText(builder, type);
	}
	
	/**
	 * The new size applies only to later setText calls; text already shown keeps its spans.
	 */
	public void setEmojiSize(int emojiSize) {
		textSize = emojiSize;
	}

}
