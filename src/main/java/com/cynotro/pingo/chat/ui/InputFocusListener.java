/*
 * Switches the chat tool layout to text mode when the input gains focus; losing focus changes
 * nothing.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener
{
	final ChatToolLayout layout;

	InputFocusListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		if ( hasFocus )
		{
			this.layout.switchMode(ChatToolLayout.ToolMode.Text);
		}
	}

}
