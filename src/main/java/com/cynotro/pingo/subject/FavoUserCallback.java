/*
 * Receives one page of users who favorited a subject and feeds it to the adapter. On success it
 * stores the end flag and the next cursor before appending the users; otherwise it hides the
 * adapter's loading indicator.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SubjectUserRequest;

class FavoUserCallback implements ResponseListener<SubjectUserRequest.SubjectUserResponse> {
    final SubjectFavoUserActivity.FavoUserAdapter adapter;

    FavoUserCallback(SubjectFavoUserActivity.FavoUserAdapter favoUserAdapter) {
        this.adapter = favoUserAdapter;
    }

    @Override
    public void onSuccess(int httpCode, BaseResponse<SubjectUserRequest.SubjectUserResponse> response) {
        // Success needs both HTTP 200 and resultCode 0; any other pair is handled like a transport
        // failure.
        if (httpCode == 200 && response.resultCode == 0) {
            // 加载更多
            adapter.loading = response.data.isEnd == 1;
            adapter.nextCursor = response.data.sortValue;

            adapter.appendItems(response.data.userInfoList);

        } else {
            // 请求失败
            adapter.hideLoading();
        }
    }

    @Override
    public void onFailure(int httpCode) {
        adapter.hideLoading();
    }
}
