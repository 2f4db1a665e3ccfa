/*
 * Keeps the background service's idea of the current user in step with account events: logout,
 * failed login and invalid account all clear it by passing null, and a successful login passes the
 * new user's id. On the first successful login for each user id it also runs a one-time friend
 * topic refresh, then records that it ran so later logins for that id skip it. Account updates are
 * ignored.
 */
package com.cynotro.pingo.frame;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.backstage.service.BackstageClient;
import com.cynotro.pingo.cache.dao.FriendSync;
import com.cynotro.pingo.cache.flags.UpgradeDatabasePrefs;

class AccountListener implements AccountManager.OnAccountListener {

	final BrotherApplication application;

	AccountListener(BrotherApplication application) {
		this.application = application;
	}

	@Override
	public void onLogout() {
		// 通知后台服务清除用户
		BackstageClient.getInstance().setUserId(application.getApplicationContext(), null);
	}

	@Override
	public void onLoginFailed() {
		// 通知后台服务清除用户
		BackstageClient.getInstance().setUserId(application.getApplicationContext(), null);
	}

	@Override
	public void onLoginSuccess() {
		 String userId = AccountManager.getInstance().getCurrentUser().userId;
		 
		// 通知后台服务当前用户
		BackstageClient.getInstance().setUserId(application.getApplicationContext(), userId);

		// The flag is written only after refreshFriendTopics returns, so if that call throws, the
		// flag stays unset and the refresh is tried again at the next login.
		if (!UpgradeDatabasePrefs.isDatabaseCopied(userId)) {
			FriendSync.refreshFriendTopics(userId);
			UpgradeDatabasePrefs.markDatabaseCopied(userId);
		}
		
	}
	
	@Override
	public void onAccountUpdated() {

	}

	@Override
	public void onAccountInvalid() {
		// 通知后台服务清除用户
		BackstageClient.getInstance().setUserId(application.getApplicationContext(), null);
	}
}
