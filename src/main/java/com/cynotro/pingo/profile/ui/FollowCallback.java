/*
 * Updates one FavoUserItemView while a follow or unfollow request runs. onStart swaps the status
 * text for a spinner, and both onFailure and onSuccess swap them back and clear the row's loading
 * flag. On failure, a toast shows the server's message, or a fixed failure text when no response
 * body came back. On success, the button is chosen from the row's favoriteFlag as it stands when
 * the reply arrives; this callback never changes that flag.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

class FollowCallback implements FavoriteManager.FavoriteListener {
    final FavoUserItemView itemView;

    FollowCallback(FavoUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onStart() {
        itemView.favoStatusText.setVisibility(View.GONE);
        itemView.loadingImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, BaseRequest.BaseResponse<EmptyResult> response) {
        if(response != null) {
            ToastUtils.show(response.message);
        } else {
            ToastUtils.show(R.string.profile_favo_failed);
        }

        itemView.favoStatusText.setVisibility(View.VISIBLE);
        itemView.loadingImage.setVisibility(View.GONE);

        itemView.userItem.loading = false;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response, UserInfo userInfo, int toHeaderState) {
        int state = itemView.userItem.favoriteFlag;

        // Any flag other than 0, 1 or 2 lands in the last branch.
        if (state == 0 || state == 2) {
            itemView.showAddButton();
        } else if (state == 1) {
            itemView.showFavoedButton();
        } else {
            itemView.showEachOtherButton();
        }

        itemView.favoStatusText.setVisibility(View.VISIBLE);
        itemView.loadingImage.setVisibility(View.GONE);

        itemView.userItem.loading = false;
    }
}
