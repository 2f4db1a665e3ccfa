/*
 * Receives the user detail response for this chat. When the result code is 0, it stores the
 * detail's remark in the conversation cache and then refreshes the activity's user info.
 */
package com.cynotro.pingo.chat;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.cache.ConversationManager;

class HistoryLoadCallback implements ResponseListener<UserDetailApi.UserDetailResult> {

	final ChatActivity activity;

	HistoryLoadCallback(ChatActivity chatActivity)
	{
		this.activity = chatActivity;
	}

	@Override
	public void onSuccess(
			int code,
			BaseRequest.BaseResponse<UserDetailApi.UserDetailResult> response) 
	{
		if (response.resultCode == 0)
		{
            ConversationManager.getInstance().updateRemark(response.data.userDetail);
            activity.updateUserInfo(response.data.userDetail.user);
        }
	}

	@Override
	public void onFailure(int code) {
	}
}
