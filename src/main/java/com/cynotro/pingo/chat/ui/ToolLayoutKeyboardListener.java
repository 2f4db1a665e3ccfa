/*
 * Tells the tool listener that text mode was entered each time the keyboard becomes visible;
 * hiding it sends nothing.
 */
package com.cynotro.pingo.chat.ui;

import com.cynotro.common.util.KeyboardUtil;

class ToolLayoutKeyboardListener implements KeyboardUtil.KeyboardListener
{
	final ChatToolLayout layout;

	ToolLayoutKeyboardListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onEditModeChanged(boolean visible)
	{
		if ( visible == true )
		{
			if ( this.layout.toolListener != null )
			{
				this.layout.toolListener.onTextModeEntered();
			}
		}
	}

}
