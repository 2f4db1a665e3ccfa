/*
 * Handles the menu shown for a followed user: by exact label it unfollows with action 0, or opens
 * the ban dialog or the report dialog.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.OperaMenuDialog;

class FollowMenuListener implements OperaMenuDialog.MenuItemListener {

	final ProfileFragment owner;

	FollowMenuListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(String item) {
		if (item.equals("取消关注")) {
			owner.toggleFavorite(0);
		} else if (item.equals("拉黑")) {
			owner.showBanDialog();
		} else if (item.equals("举报拉黑")) {
			owner.showReportDialog();
		}
	}
}
