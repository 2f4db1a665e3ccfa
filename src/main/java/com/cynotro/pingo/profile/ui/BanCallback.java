/*
 * Handles the reply to a ban request sent by ProfileFragment.ban. On result code 0 it saves the
 * ban locally and announces it, drops the follow if there is one, and deletes the conversation,
 * messages and follow notifications for that user. It then marks the fragment banned and leaves
 * the screen. Any other result code, or a transport failure, only closes the loading dialog and
 * shows a failure toast.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.BanUserApi;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.cache.dao.FavoNotifyTable;
import com.cynotro.pingo.cache.ChatMessageManager;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.model.UserVisit;
import com.cynotro.pingo.notify.FriendNotifier;

class BanCallback implements ResponseListener<EmptyResult> {
	final ProfileFragment owner;
	/**
	 * 1 for a plain ban from the confirm dialog, 2 when the ban follows a successful report; it
	 * only picks the toast.
	 */
	private final int action;

	BanCallback(ProfileFragment owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response) {
		// Only the result code decides here; statusCode is not consulted.
		if (response.resultCode == 0) {
			// 保存拉黑列表
			UserVisit banUserInfo = new UserVisit();
			banUserInfo.user = owner.userInfo;
			banUserInfo.time = System.currentTimeMillis();
			BanUserCache.getInstance().save(banUserInfo);
			// 发送拉黑状态更改通知
			FriendNotifier.getInstance()
					.notifyFriendChange(FriendNotifier.FriendListener.FriendChangeType.TYPE_BAN_ADD, owner.userInfo, true);
			// 取消关注
			if (owner.favorited) {
				owner.cancelFavoriteOnBan();
			}
			// 删除消息
			ConversationManager.getInstance().deleteConversation(owner.userInfo);
			ChatMessageManager.getInstance().deleteMessages(owner.userInfo);
			FavoNotifyTable.getInstance().deleteNotify(owner.userInfo.uid);
			owner.banned = true;
			LoadingDialog.dismiss();

			if (action == 1) {
				ToastUtils.show("拉黑成功");
			} else if (action == 2) {
				ToastUtils.show("举报并拉黑成功");
			}
			owner.goBack();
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
