/*
 * Shows the send button only while the input holds text, and only in init, emoji or text mode; in
 * any other mode its visibility stays as it was. The before and on-change callbacks do nothing.
 */
package com.cynotro.pingo.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher 
{
	final ChatToolLayout layout;

	InputTextWatcher(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		if ( this.layout.toolMode == ChatToolLayout.ToolMode.Init 
				|| this.layout.toolMode == ChatToolLayout.ToolMode.Emoji
				|| this.layout.toolMode == ChatToolLayout.ToolMode.Text )
		{
			if ( s.length() == 0 )
				this.layout.sendText.setVisibility(View.GONE);
			else
				this.layout.sendText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
