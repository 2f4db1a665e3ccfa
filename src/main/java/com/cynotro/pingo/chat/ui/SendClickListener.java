/*
 * Passes the input text to the tool listener and clears the box; with no listener the click does
 * nothing and the text stays.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

class SendClickListener implements View.OnClickListener 
{
	final ChatToolLayout layout;

	SendClickListener(ChatToolLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v)
	{
		if ( this.layout.toolListener != null )
		{
			this.layout.toolListener.onTextSent( this.layout.inputEdit.getText().toString() );
			this.layout.inputEdit.setText("");
		}
	}

}
