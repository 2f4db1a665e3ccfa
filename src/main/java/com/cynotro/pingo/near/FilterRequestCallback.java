/*
 * Handles the reply to the hideSelf config request. Both outcomes dismiss the loading dialog. A
 * zero result code also stores the hide flag and, for a quit request, closes the screen.
 */
package com.cynotro.pingo.near;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.cache.flags.NotifyCache;

class FilterRequestCallback implements ResponseListener<EmptyResult> {

	final NearActivity activity ;
	private final boolean isClose;

	FilterRequestCallback(NearActivity context, boolean isQuit) {
		activity = context ;
		isClose = isQuit ;
	}

	/**
	 * 处理成功请求
	 *
	 * @param statusCode
	 * @param response
	 */
	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response) {
		LoadingDialog.dismiss();

		// A null response or a nonzero result code leaves both the cached flag and the screen as
		// they are.
		if (response != null && response.resultCode == 0) {
			NotifyCache.setHideSelf(isClose);

			if (isClose) {
				activity.close();
			}
		}
	}

	/**
	 * 处理失败请求
	 *
	 * @param statusCode
	 */
	@Override
	public void onFailure(int statusCode) {
		LoadingDialog.dismiss();
	}
}
