/*
 * Routes the photo dialog choice: a title equal to the first option opens the gallery, any other
 * title opens the camera, and the dialog is dismissed afterwards.
 */
package com.cynotro.pingo.chat.ui;

import com.cynotro.common.view.OperaMenuDialog;

class OptionChoiceListener implements OperaMenuDialog.MenuItemListener
{
	private final String[] options;
	final ChatToolLayout layout;

	OptionChoiceListener(ChatToolLayout layout, String[] options) {
		this.options = options;
		this.layout = layout;
	}

	@Override
	public void onItemClick(String title)
	{
		if ( title.equals( this.options[0] ) )
		{
			this.layout.openGallery();
		}
		else
		{
			this.layout.openCamera();
		}
		
		this.layout.photoDialog.dismiss();
	}

}
