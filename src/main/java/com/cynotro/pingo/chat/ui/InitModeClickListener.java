/*
 * On click returns the chat tool layout to its initial mode and then opens the photo choice
 * dialog.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

class InitModeClickListener implements View.OnClickListener
{
	final ChatToolLayout layout;

	InitModeClickListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) 
	{
		this.layout.switchMode(ChatToolLayout.ToolMode.Init);
		this.layout.showPhotoDialog();
	}

}
