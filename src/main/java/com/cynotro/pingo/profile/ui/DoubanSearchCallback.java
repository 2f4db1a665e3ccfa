/*
 * Handles the reply to one search request for a DoubanSearchActivity. It keeps the request's
 * params so the reply can be matched against the activity's current keyword, and only a current,
 * successful reply reaches the adapter.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.pingo.api.SearchApi;

class DoubanSearchCallback implements SearchApi.SearchListener {
    final DoubanSearchActivity activity;
    private final SearchApi.SearchParams request;

    DoubanSearchCallback(DoubanSearchActivity activity, SearchApi.SearchParams request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(int httpResCode, SearchApi.SearchResult response) {
        // A reply whose keyword no longer equals the activity's keyword belongs to an older query
        // and is dropped, so a slow earlier search cannot overwrite newer results.
        if(request.keyword.equals(activity.keyword) == false) {
            return;
        }

        // The HTTP code must be 200 and the body status must be 0; any other reply is ignored
        // without notice.
        if(httpResCode != 200 || response.status != 0) {
            return;
        }

        if(activity.adapter != null) {
            activity.adapter.setItems(response.paging.items);
        }
    }

    @Override
    public void onFailure(int httpResCode) {
        // 搜索结果出错时先不提醒
    }
}
