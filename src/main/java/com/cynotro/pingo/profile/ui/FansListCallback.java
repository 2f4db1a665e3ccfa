/*
 * Receives one page of the fans list for a FavoUserAdapter. A reply with HTTP 200 and resultCode 0
 * updates the end flag and cursor and appends the page; any other reply or a failure is reported
 * through onLoadFailed.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.FansListApi;

class FansListCallback implements ResponseListener<FansListApi.FansListResult> {
    final FavoUserAdapter adapter;

    FansListCallback(FavoUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(int httpResCode, BaseRequest.BaseResponse<FansListApi.FansListResult> response) {
        if (httpResCode == 200 && response.resultCode == 0) {
            // isEnd and nextCursor are set before appendItems because appending notifies the list,
            // which redraws the loading row, and that row may request the next page from these
            // values.
            adapter.isEnd = response.data.isEnd == 1;
            adapter.nextCursor = response.data.sortValue;
            adapter.appendItems(response.data.fans);
        } else {
            adapter.onLoadFailed();
        }
    }

    @Override
    public void onFailure(int httpResCode) {
        adapter.onLoadFailed();
    }
}
