/*
 * Routes a square topic response to the grid it was requested for. loadType, set from
 * SquareFragment's TYPE constants, picks the hot, new or nearby adapter and grid. A successful
 * non-empty list replaces that adapter's items and resizes the grid to one column per topic. Empty
 * lists, error codes, failures and unknown types change nothing, so the grid keeps what it showed.
 */
package com.cynotro.pingo.discover;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.square.SquareTopicRequest;
import com.cynotro.pingo.model.TopicInfo;

import java.util.List;

class TopicLoadCallback implements ResponseListener<SquareTopicRequest.SquareTopicResponse> {
    final SquareFragment fragment;
    private final int loadType;

    TopicLoadCallback(SquareFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(int httpCode, BaseRequest.BaseResponse<SquareTopicRequest.SquareTopicResponse> response) {
        if (httpCode == 200 && response.resultCode == 0) {
            List<TopicInfo> items = response.data.topics;

            if (!items.isEmpty()) {
                switch (loadType) {
                    case SquareFragment.TYPE_HOT:
                        fragment.hotAdapter.setItems(items);
                        // For a page of 12 topics this sets 12 columns in a single row.
                        fragment.adjustGridLayout(fragment.hotGrid, items.size());

                        break;

                    case SquareFragment.TYPE_NEW:
                        fragment.newAdapter.setItems(items);
                        fragment.adjustGridLayout(fragment.newGrid, items.size());

                        break;

                    case SquareFragment.TYPE_NEARBY:
                        fragment.nearbyAdapter.setItems(items);
                        fragment.adjustGridLayout(fragment.nearbyGrid, items.size());

                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(int httpCode) {

    }
}
