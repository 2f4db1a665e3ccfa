/*
 * Receives the version check result, decides whether a real update exists, stores that in
 * UpdateHelper.hasUpdate and picks which dialog to show. Silent checks stay quiet on errors and
 * when the app is already up to date.
 */
package com.cynotro.pingo.update;

import android.content.Context;

import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.config.VersionUpdateRequest.VersionUpdateResponse;
import com.cynotro.pingo.cache.flags.UpdateVersionPrefs;

class UpdateResponseCallback implements ResponseListener<VersionUpdateResponse>
{
	private final boolean isSilent;
	private final Context context;

	UpdateResponseCallback(boolean isSilent, Context ctx)
	{
		this.isSilent = isSilent;
		context = ctx;
	}

	@Override
	public void onSuccess(int statusCode, BaseResponse<VersionUpdateResponse> response)
	{
		// 关闭loading
		if (!isSilent) {
			LoadingDialog.dismiss();
		}

		if (statusCode == 200 && response.resultCode == 0) {
            int localVerCode = AppInfoUtils.getVersionCode(context);

			VersionUpdateResponse versionInfo = response.data;
			boolean hasUpdate = versionInfo.hasUpdate;
			// The server flag alone is not enough: the URL must be non-empty and the offered
			// version code must be above the installed one. For example, flag true with code 12
			// against local 11 gives true, while code 11 against local 11 gives false.
			if (hasUpdate && versionInfo.updateUrl != null && versionInfo.updateUrl.length() > 0 && versionInfo.updateVersionCode > localVerCode)
			{
				hasUpdate = true;
			}
			else {
				hasUpdate = false;
			}

            // 先设置当前是否需要更新
            UpdateHelper.hasUpdate = hasUpdate;

			// A user-started check that succeeds always answers, either with the update dialog or
			// with the up-to-date dialog.
			if (!isSilent) {
				if (hasUpdate) {
					UpdateHelper.showUpdateDialog(context, versionInfo);
				}
				else {
					UpdateHelper.showLatestVersionDialog(context);
				}
			}
			// 静默检查则只在有新版的情况下提示更新
			else {
				// a version the user put off with "以后再说" is not offered again
				if (hasUpdate && !UpdateVersionPrefs.isVersionIgnored(context, versionInfo.updateVersionCode)) {
					UpdateHelper.showUpdateDialog(context, versionInfo);
				}
			}
		} else if (!isSilent) {
			ToastUtils.show(R.string.error_tips_unknow);
		}

	}

	@Override
	public void onFailure(int statusCode)
	{
		// Only a user-started check closes the loading dialog and shows the error toast.
		if (!isSilent) {
			LoadingDialog.dismiss();
			ToastUtils.show(R.string.error_tips_unknow);
		}
	}
}
