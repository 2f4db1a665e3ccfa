/*
 * Handles the skip button of the update dialog. It closes and clears the shared dialog, then
 * records the offered version code as ignored; silent checks in UpdateResponseCallback read that
 * record before offering the version again.
 */
package com.cynotro.pingo.update;

import android.content.Context;
import android.content.DialogInterface;

import com.cynotro.pingo.api.config.VersionUpdateRequest.VersionUpdateResponse;
import com.cynotro.pingo.cache.flags.UpdateVersionPrefs;

class SkipUpdateListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final VersionUpdateResponse updateInfo;
	SkipUpdateListener(Context appCtx, VersionUpdateResponse versionInfo)
	{
		context = appCtx;
		updateInfo = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateHelper.updateDialog.dismiss();
		UpdateHelper.updateDialog = null;
		UpdateVersionPrefs.ignoreVersion(context, updateInfo.updateVersionCode);
	}
}
