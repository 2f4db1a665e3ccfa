/*
 * Routes the block menu's choices by their exact label text to the ban dialog or the report
 * dialog; any other item, such as "取消", only closes the menu.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.OperaMenuDialog;

class BlockMenuListener implements OperaMenuDialog.MenuItemListener {

	final ProfileFragment owner;

	BlockMenuListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(String item) {
		if (item.equals("拉黑")) {
			owner.showBanDialog();
		} else if (item.equals("拉黑并举报")) {
			owner.showReportDialog();
		}
		owner.actionDialog.dismiss();
	}
}
