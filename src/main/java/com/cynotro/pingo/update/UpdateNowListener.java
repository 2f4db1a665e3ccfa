/*
 * Handles the update button. It closes the shared dialog and queues a download of updateUrl, with
 * a visible notification, to the path from buildApkPath. It also attaches an ApkInstallRunnable as
 * onComplete, so the finished file is checked and then installed.
 */
package com.cynotro.pingo.update;

import android.content.Context;
import android.content.DialogInterface;

import com.cynotro.common.download.DownloadManager;
import com.cynotro.common.download.DownloadManager.DownloadTask;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.pingo.api.config.VersionUpdateRequest.VersionUpdateResponse;

class UpdateNowListener implements DialogInterface.OnClickListener
{
	private final Context context;
	private final VersionUpdateResponse updateInfo;

	UpdateNowListener(Context appCtx, VersionUpdateResponse versionInfo)
	{
		context = appCtx;
		updateInfo = versionInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UpdateHelper.updateDialog.dismiss();
		UpdateHelper.updateDialog = null;

		String appName = AppInfoUtils.getAppName(context);
		String apkPath = UpdateHelper.buildApkPath(appName, updateInfo.updateVersion);
		DownloadTask apkInfo = new DownloadTask();
		apkInfo.url = updateInfo.updateUrl;
		apkInfo.showNotification = true;
		apkInfo.title = appName + "升级包";
		apkInfo.description = "";
		apkInfo.savePath = apkPath;
		apkInfo.onComplete = new ApkInstallRunnable(this, context, apkInfo);
		// A failure to queue the task is only printed; the dialog is already gone and nothing else
		// is shown to the user.
		try {
			DownloadManager.getInstance().addTask(apkInfo);
 		}
        catch (Exception e) {
            e.printStackTrace();
        }
	}
}
