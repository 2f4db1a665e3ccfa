/*
 * Handles the response to a single loadUsers call, keeping the keyword and mode that were current
 * when it was sent. Success and failure both clear the in-flight mark and refresh the title. Only
 * a response for the still-current keyword with HTTP 200 and resultCode 0 updates the adapter and
 * paging state; everything else goes to onRequestFailed.
 */
package com.cynotro.pingo.search;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user2.UserSearchRequest;
import com.cynotro.pingo.model.UserRank;
import com.cynotro.pingo.subject.SubjectUtils;

import java.util.List;

class UserSearchCallback implements ResponseListener<UserSearchRequest.UserSearchResponse> {
    final SearchUserFragment fragment;

    private final String keyword;
    private final boolean refresh;

    UserSearchCallback(SearchUserFragment fragment, String keyword, boolean refresh) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int httpCode, BaseRequest.BaseResponse<UserSearchRequest.UserSearchResponse> response) {
        fragment.updateTitle();
        // The mark is cleared before the keyword check, so even a stale response frees its key.
        // fragment.cursor has not been advanced yet at this point, so the key matches the one that
        // was marked.
        fragment.markRequested(keyword, refresh, false);
        if (!keyword.equals(fragment.keyword)) {
            return;
        }

        if (httpCode == 200 && response.resultCode == 0) {
            List<UserRank> items = response.data.users;
            fragment.adapter.setKeyword(fragment.keyword);
            // Next-page results are appended. A first page replaces the list and scrolls back to
            // the top.
            if (refresh) {
                fragment.adapter.appendUsers(items);
            } else {
                fragment.adapter.setUsers(items);
                if (fragment.listView != null) {
                    fragment.listView.setSelection(0);
                }
            }
            fragment.hasMore = (response.data.isEnd == 1) ? true : false;
            // The new cursor is the server's sortValue, which the next loadUsers call sends as
            // baseSortValue.
            fragment.cursor = response.data.sortValue;
            if (fragment.hasMore) {
                SubjectUtils.showLoadingStatus(fragment.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
            } else {
                SubjectUtils.showLoadingStatus(fragment.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
            }
            fragment.updateEmptyState(refresh);
        } else {
            fragment.onRequestFailed(refresh);
        }
    }

    @Override
    public void onFailure(int code) {
        // Clearing the mark on failure lets the same page be requested again.
        fragment.markRequested(keyword, refresh, false);
        fragment.onRequestFailed(refresh);
        fragment.updateTitle();
    }
}
