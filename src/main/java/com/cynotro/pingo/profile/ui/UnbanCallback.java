/*
 * Handles the reply to the unban request from ProfileFragment.unban. On result code 0 it clears
 * banned, redraws the buttons, removes the cached ban entry and announces the removal. Other
 * result codes, and transport failures, only close the loading dialog and show a failure toast.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.BanUserApi;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.notify.FriendNotifier;

class UnbanCallback implements ResponseListener<EmptyResult> {
	final ProfileFragment owner;

	UnbanCallback(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response) {
		if (response.resultCode == 0) {
			// banned is cleared before updateButtons so the bottom row leaves the unban layout;
			// unlike after a ban, the screen stays open.
			owner.banned = false;
			owner.updateButtons();
			BanUserCache.getInstance().remove(owner.userInfo.uid);
			// 发送拉黑状态更改通知
			FriendNotifier.getInstance()
					.notifyFriendChange(FriendNotifier.FriendListener.FriendChangeType.TYPE_BAN_DEL, owner.userInfo, true);
			LoadingDialog.dismiss();
			ToastUtils.show("解除拉黑成功");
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
