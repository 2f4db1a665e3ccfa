/*
 * Keeps the friend table and friend-change listeners in step. Each add, remove or update first
 * writes FriendTable and then notifies FriendNotifier, and a null user makes these calls do
 * nothing. Robot users always count as friends.
 */
package com.cynotro.pingo.cache.dao.chat;

import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.cache.dao.FriendTable;
import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.notify.FriendNotifier;
import com.cynotro.pingo.notify.FriendNotifier.FriendListener.FriendChangeType;

import java.util.List;

public class FriendCache {
	public static void removeFriend(UserInfo fromUser) {
		if (fromUser != null) {
			FriendTable.getInstance().deleteFriend(fromUser.uid);
			
			FriendNotifier.getInstance().notifyFriendChange(FriendChangeType.TYPE_FRIEND_DEL, fromUser, true);
		}
	}
	
	public static void addFriend(UserInfo fromUser) {
		if (fromUser != null) {
			FriendTable.getInstance().saveFriend(fromUser);
			
			FriendNotifier.getInstance().notifyFriendChange(FriendChangeType.TYPE_FRIEND_ADD, fromUser, true);
		}
	}
	
	/**
	 * A robot user id is a friend without any table lookup; every other id is looked up in
	 * FriendTable.
	 */
	public static boolean isFriend(String userId) {
		if (RobotUser.isRobotUser(userId)) {
			return true;
		} else {
			return FriendTable.getInstance().hasFriend(userId);
		}
	}
	
	/**
	 * The table is written only for users already counted as friends. The unread state and the
	 * user-info-change notice go out for every non-null user.
	 */
	public static void updateFriend(UserInfo fromUser) {
		if (fromUser != null) {
			boolean isFriend = FriendCache.isFriend(fromUser.uid);
			if (isFriend) {
				FriendTable.getInstance().saveFriend(fromUser);
			}
			
			ConversationManager.getInstance().updateUnreadState(fromUser, isFriend);
		
			FriendNotifier.getInstance().notifyFriendChange(FriendChangeType.TYPE_USERINFO_CHANGE, fromUser, false);
		}
	}
	
	/**
	 * Counts as empty when up to ten fetched friends come back null or empty, or when the only one
	 * is a robot user. For example, a list holding just the robot returns true.
	 */
	public static boolean isFriendListEmpty() {
		List<UserInfo> list = FriendTable.getInstance().getFriends(0, 10);
		if (list == null || list.isEmpty()) {
			return true;
		}else if (list.size() == 1 && RobotUser.isRobotUser(list.get(0).uid)) {
			return true;
		}
		return false;
	}
}
