/*
 * Reflects a follow or unfollow request in one HotUserItemView. onStart swaps the follow text for
 * a loading image. Both onSuccess and onFailure restore the text, hide the image and clear the
 * owner's loading flag. On success the button state comes from the owner's stored favoriteFlag,
 * not from the type argument. On failure, a toast says whether the request was refused with
 * resultCode 1 or failed for another reason.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.remote.FavoriteManager;

class HotUserFavoriteCallback implements FavoriteManager.FavoriteListener {

    final HotUserItemView itemView;

    HotUserFavoriteCallback(HotUserItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onStart() {
        itemView.favoText.setVisibility(View.GONE);
        itemView.loadingImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode,
                          BaseRequest.BaseResponse<EmptyResult> response,
                          UserInfo user,
                          int type) {
        // Flag 0 or 2 shows the add state and 1 shows the followed state. A flag of 3, or any
        // other value, falls to the mutual state.
        int favoState = itemView.hotUserData.owner.favoriteFlag;
        switch (favoState) {
            case 0:
            case 2:
                itemView.showAddState();
                break;
            case 1:
                itemView.showFavoedState();
                break;
            default:
                itemView.showMutualState();
                break;
        }

        itemView.favoText.setVisibility(View.VISIBLE);
        itemView.loadingImage.setVisibility(View.GONE);
        itemView.hotUserData.owner.loading = false;
    }

    @Override
    public void onFailure(int statusCode,
                          BaseRequest.BaseResponse<EmptyResult> response) {
        // A null response gets the general failure message.
        if (response != null && response.resultCode == 1) {
            ToastUtils.show(R.string.profile_favo_failed_ban);
        } else {
            ToastUtils.show(R.string.profile_favo_failed);
        }

        itemView.favoText.setVisibility(View.VISIBLE);
        itemView.loadingImage.setVisibility(View.GONE);
        itemView.hotUserData.owner.loading = false;
    }
}
