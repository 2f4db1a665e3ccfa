/*
 * Opens or closes the row's delete dialog on long click, consuming the event only when the row has
 * a session.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener
{
	final ChatIndexView view;

	ItemLongClickListener(ChatIndexView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) 
	{
		boolean isProcessed = false;
		if ( this.view.session != null )
		{
			this.view.showDeleteDialog();
			isProcessed = true;
		}
		
		return isProcessed;
	}

}
