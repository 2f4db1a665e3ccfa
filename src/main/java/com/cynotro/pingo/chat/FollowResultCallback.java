/*
 * Gives feedback for a follow request. A loading dialog is shown when the request starts and is
 * dismissed on either outcome before the result is reported.
 */
package com.cynotro.pingo.chat;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.error.NetErrorHandler;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

class FollowResultCallback implements FavoriteManager.FavoriteListener {

	final ChatActivity activity;

	FollowResultCallback(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onStart() 
	{
		LoadingDialog.show(activity);
	}

	@Override
	public void onSuccess(
			int favoNumAdd,
			BaseRequest.BaseResponse<EmptyResult> response,
			UserInfo userInfo, int flag) 
	{
		LoadingDialog.dismiss();
        // Success shows a fixed toast; the count change, response, user and flag arguments are not
        // used.
        ToastUtils.show("\u5173\u6ce8\u6210\u529f");
	}

	@Override
	public void onFailure(
			int code,
			BaseRequest.BaseResponse<EmptyResult> response) 
	{
		LoadingDialog.dismiss();
        // The error response is passed on to the shared network error handling.
        NetErrorHandler.handle(response);
	}
}
