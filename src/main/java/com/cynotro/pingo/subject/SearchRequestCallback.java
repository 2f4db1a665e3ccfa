/*
 * Receives the result of one search page request made by SearchSubjectFragment. It first clears
 * that page's in-flight mark and refreshes the tips line. If the keyword is still current, it
 * replaces or appends the adapter data and updates the empty view and footer. On an error status
 * or failure it goes through onSearchFailed instead.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SearchSubjectRequest;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

class SearchRequestCallback implements ResponseListener<SearchSubjectRequest.SearchSubjectResponse> {
    final SearchSubjectFragment fragment;
    private final String keyword;
    private final boolean loadMore;

    SearchRequestCallback(SearchSubjectFragment fragment, String keyword, boolean loadMore) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<SearchSubjectRequest.SearchSubjectResponse> response) {
        // This runs before the cursor is updated below, so the cache key is rebuilt from the same
        // cursor the request was sent with. Clearing it lets the page be asked for again.
        fragment.markRequested(keyword, loadMore, false);
        fragment.showSearchTips();
        if (keyword.equals(fragment.keyword)) {
            // 请求过快时，请求返回顺序可能改变，在此忽略
            if (statusCode == 200 && response.resultCode == 0) {
                // The fragment's own load-more logic reads hasMore, and its next page starts from
                // cursor. A value of 1 in isEnd sets hasMore to true, which makes later load-more
                // calls show only the "no more" footer.
                fragment.hasMore = response.data.isEnd == 1;
                fragment.cursor = response.data.sortValue;

                List<SubjectDetail> data = response.data.subjectInfoList;
                if (loadMore) {
                    fragment.adapter.appendSubjects(data);
                } else {
                    fragment.adapter.setSubjects(data);
                    if (fragment.listView != null) {
                        fragment.listView.setSelection(0);
                    }
                }
                fragment.updateEmptyState(loadMore);
            } else {
                fragment.onSearchFailed(loadMore);
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
        fragment.markRequested(keyword, loadMore, false);
        if (keyword.equals(fragment.keyword)) {
            fragment.onSearchFailed(loadMore);
        }
        fragment.showSearchTips();
    }
}
