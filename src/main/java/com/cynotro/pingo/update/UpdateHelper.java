/*
 * Static entry point for app update checks. checkUpdate sends a version request, and its
 * UpdateResponseCallback later sets hasUpdate and calls showUpdateDialog or
 * showLatestVersionDialog. A non-silent check also shows a loading dialog. updateDialog is shared
 * with the button listeners, which dismiss it and set it to null.
 */
package com.cynotro.pingo.update;

import android.content.Context;
import android.view.View;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.FileUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.config.VersionUpdateRequest;
import com.cynotro.pingo.api.config.VersionUpdateRequest.VersionUpdateResponse;

public class UpdateHelper
{
	private static final String TAG = UpdateHelper.class.getSimpleName();

	/**
	 * At most one update dialog is up at a time: both show methods return early while this one is
	 * showing.
	 */
	static JDDialog updateDialog = null;
	static boolean hasUpdate = false;

	public static void checkUpdate(Context ctx, boolean isSilent)
	{
		VersionUpdateRequest versionUpdateRequest = new VersionUpdateRequest();
		EmptyParam versionUpdateParam = new EmptyParam();
		versionUpdateRequest.sendRequest(versionUpdateParam, new UpdateResponseCallback(isSilent, ctx));

		if (!isSilent) {
			LoadingDialog.show(ctx);
		}
	}

	/**
	 * 显示升级提示窗口
	 */
	static void showUpdateDialog(Context appCtx, VersionUpdateResponse versionInfo)
	{
		if (updateDialog != null && updateDialog.isShowing())
			return;

		updateDialog = new JDDialog(appCtx);
		updateDialog.setTitleText("升级提示");
		updateDialog.setContent(versionInfo.updateMsg);
		updateDialog.setLeftButton("以后再说");
		updateDialog.setLeftButtonListener(new SkipUpdateListener(appCtx, versionInfo));
		updateDialog.setRightButton("立即更新");
		updateDialog.setRightButtonListener(new UpdateNowListener(appCtx, versionInfo));

		// A forbidden version hides the skip button and blocks cancelling by Back or by an outside
		// touch, leaving update as the only button.
		if (versionInfo.forbidden) {
			updateDialog.setLeftButtonVisible(View.GONE);
			updateDialog.setCancelable(false);
			updateDialog.setCanceledOnTouchOutside(false);
		}

		updateDialog.show();
	}

	static void showLatestVersionDialog(Context appCtx)
	{
		if (updateDialog != null && updateDialog.isShowing())
			return;

		updateDialog = new JDDialog(appCtx);
		updateDialog.setTitleText("升级提示");
		updateDialog.setContent("当前为最新版");
		updateDialog.setRightButton(ResourceUtils.getString(R.string.ok));
		updateDialog.setRightButtonListener(new DismissListener());
		updateDialog.show();
	}

	/**
	 * Builds "<appName>_<version>.apk" inside the update folder of the external cache dir and
	 * creates that folder first. For example, "App" and "2.1" give .../update/App_2.1.apk.
	 */
	static String buildApkPath(String appName, String version)
	{
		String apkName = String.format("%s_%s.apk", appName, version, System.currentTimeMillis());
		String apkDir = AppContext.getContext().getExternalCacheDir() + "/update";
		String apkPath = apkDir + "/" + apkName;
		FileUtils.makeDirs(apkDir);
		return apkPath;
	}

	public static boolean isUpdateAvailable()
	{
		return hasUpdate;
	}

}
