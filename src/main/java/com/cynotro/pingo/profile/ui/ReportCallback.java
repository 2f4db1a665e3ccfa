/*
 * Handles the reply to the complaint request from sendReport. HTTP 200 with result code 0 closes
 * the loading dialog and goes on to ban(2), which shows it again for the ban request; anything
 * else ends with a failure toast.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.ComplainUserApi;

class ReportCallback implements ResponseListener<EmptyResult> {
	final ProfileFragment owner;

	ReportCallback(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response) {
		if (statusCode == 200 && response.resultCode == 0) {
			LoadingDialog.dismiss();
			owner.ban(2);
		} else {
			LoadingDialog.dismiss();
			ToastUtils.show("操作失败");
		}
	}

	@Override
	public void onFailure(int statusCode) {
		LoadingDialog.dismiss();
		ToastUtils.show("操作失败");
	}
}
