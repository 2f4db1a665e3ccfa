/*
 * Switches the chat tool layout into emoji mode on click, whatever mode it was in.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

class EmojiModeClickListener implements View.OnClickListener
{
	final ChatToolLayout layout;

	EmojiModeClickListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) 
	{
		this.layout.switchMode(ChatToolLayout.ToolMode.Emoji);
	}

}
