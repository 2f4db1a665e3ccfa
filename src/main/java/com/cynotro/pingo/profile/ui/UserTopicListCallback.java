/*
 * Fills the profile's bottle section from the user's topic list response. A 200 response with
 * result code 0 marks the album as shown and stores the returned topics on the layout. If any
 * topics came back, it shows the grid and the more icon and refreshes the adapter; an empty list
 * shows the empty text instead. Any other response, or a failure, hides the grid and shows the
 * empty text without setting isAlbumShown.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.UserTopicRequest;

class UserTopicListCallback implements ResponseListener<UserTopicRequest.UserTopicResponse> {
    final ProfileUserInfoLayout profileLayout;

    UserTopicListCallback(ProfileUserInfoLayout profileLayout) {
        this.profileLayout = profileLayout;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<UserTopicRequest.UserTopicResponse> response) {
        // statusCode must be 200 and resultCode 0. Anything else falls through to the empty state.
        if (statusCode == 200 && response.resultCode == 0) {
            // Setting isAlbumShown lets TopicAddCallback later insert newly sent topics into this
            // same list, even when the list starts empty.
            profileLayout.isAlbumShown = true;
            profileLayout.bottles = response.data.topics;
            if (profileLayout.bottles.size() > 0) {
                profileLayout.bottleGrid.setVisibility(View.VISIBLE);
                profileLayout.imgMoreIcon.setVisibility(View.VISIBLE);
                profileLayout.imgEmptyText.setVisibility(View.GONE);
                profileLayout.bottleAdapter.setBottles(profileLayout.bottles);
                profileLayout.bottleAdapter.notifyDataSetChanged();
            } else {
                profileLayout.bottleGrid.setVisibility(View.GONE);
                profileLayout.imgEmptyText.setVisibility(View.VISIBLE);
            }
        } else {
            profileLayout.bottleGrid.setVisibility(View.GONE);
            profileLayout.imgEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        Logger.log(ProfileUserInfoLayout.TAG, "HttpListUserTopic, onFailed");
        profileLayout.bottleGrid.setVisibility(View.GONE);
        profileLayout.imgEmptyText.setVisibility(View.VISIBLE);
    }
}
