/*
 * Reflects FavoriteManager's follow and unfollow progress in the fragment. favoriteInProgress and
 * the shared loading dialog are set on start, and both are cleared on success and on failure
 * alike.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.error.NetErrorHandler;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

class FavoriteCallback implements FavoriteManager.FavoriteListener {
	final ProfileFragment owner;

	FavoriteCallback(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		// The flag keeps a second loading dialog from opening if onStart arrives again before the
		// previous request ends.
		if (!owner.favoriteInProgress) {
			owner.favoriteInProgress = true;
			LoadingDialog.show(owner.getActivity());
		}
	}

	@Override
	public void onSuccess(int statusCode, BaseRequest.BaseResponse response, UserInfo favoritedUser, int action) {
		// Only action 1 counts as a follow; any other action, such as the 0 passed from the follow
		// menu, is taken as an unfollow.
		if (action == 1) {
			owner.favorited = true;
			ToastUtils.show(R.string.profile_favo_success);
		} else {
			owner.favorited = false;
			ToastUtils.show(R.string.profile_unfavo_success);
		}
		owner.favoriteInProgress = false;
		LoadingDialog.dismiss();
	}

	@Override
	public void onFailure(int statusCode, BaseRequest.BaseResponse response) {
		NetErrorHandler.handle(response);
		owner.favoriteInProgress = false;
		LoadingDialog.dismiss();
	}
}
