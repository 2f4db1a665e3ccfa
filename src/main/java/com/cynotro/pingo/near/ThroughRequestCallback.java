/*
 * Receives the UserMapApi response for one fetch and returns the fragment to its idle state. Both
 * outcomes reset the main layout, clear the loading flag, remove the image shade and notify the
 * fragment's callback. A success with result code 0 also shows the users, the through address and
 * its id.
 */
package com.cynotro.pingo.near;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.UserMapApi;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;

class ThroughRequestCallback implements ResponseListener<UserMapApi.UserMapList> {
    final NearFragment2 fragment;
    private final UserMapApi.UserMapRequest request;

    ThroughRequestCallback(NearFragment2 fragment, UserMapApi.UserMapRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<UserMapApi.UserMapList> response) {
        fragment.mainLayout.scheduleReset();

        if ( response.resultCode == 0 ) {
            fragment.mainLayout.setUsers(response.data.users);
            fragment.addressText.setText(response.data.throughLocation);
            // Kept so the next filter change can send it back as throughLocationId.
            fragment.location = response.data.throughLocationId;

            EventReporter.reportMapSearch(this.request.type, this.request.sex, response.data.users.size());
        }

        // Clearing the flag here is what lets the next load or filter change proceed.
        fragment.loading = false;
        fragment.throughImage.setShadeAlpha(0);

        if(fragment.callback!=null) {
            fragment.callback.onLoadingChanged(false);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        fragment.mainLayout.scheduleReset();

        fragment.loading = false;
        fragment.throughImage.setShadeAlpha(0);

        if(fragment.callback!=null) {
            fragment.callback.onLoadingChanged(false);
        }
    }
}
