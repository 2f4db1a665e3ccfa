/*
 * Closes the shared update dialog and clears the static reference so the next show call builds a
 * new one.
 */
package com.cynotro.pingo.update;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{

	DismissListener()
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateHelper.updateDialog.dismiss();
		UpdateHelper.updateDialog = null;
	}
}
