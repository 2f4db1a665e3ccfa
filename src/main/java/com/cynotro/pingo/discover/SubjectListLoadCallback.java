/*
 * Applies a hot-subject page to SubjectFragment. On success it replaces or extends the adapter's
 * items, stores the returned sort value as the next cursor and tells the adapter whether more
 * pages exist. Empty pages, error codes and failures mark the list empty. Each path hides the
 * footer spinner after a load-more and clears loadingSubjects so the next request can go out.
 */
package com.cynotro.pingo.discover;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.HotSubjectRequest;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

class SubjectListLoadCallback implements ResponseListener<HotSubjectRequest.HotSubjectResponse> {
    final SubjectFragment fragment;
    private final boolean loadMore;

    SubjectListLoadCallback(SubjectFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int status, BaseRequest.BaseResponse<HotSubjectRequest.HotSubjectResponse> response) {
        if (status == 200 && response.resultCode == 0) {
            if (!loadMore) {
                // A first-page load drops the old items before adding the new ones.
                fragment.subjectAdapter.clear();
            }

            // Stored even when the page comes back empty.
            fragment.cursor = response.data.sortValue;

            // An isEnd of 1 marks the last page; any other value lets the adapter ask for more.
            fragment.subjectAdapter.setHasMore(response.data.isEnd == 1 ? false : true);
            List<SubjectDetail> items = response.data.subjectInfoList;
            if (!items.isEmpty()) {
                fragment.subjectAdapter.addItems(items);
            } else {
                fragment.markListEmpty();
            }
        } else {
            fragment.markListEmpty();
        }

        if (loadMore) {
            // Only load-more requests showed the spinner, so only they hide it.
            fragment.loadingView.stopLoading();
            fragment.loadingView.setVisibility(View.GONE);
        }

        fragment.loadingSubjects = false;
    }

    @Override
    public void onFailure(int status) {
        if (loadMore) {
            fragment.loadingView.stopLoading();
            fragment.loadingView.setVisibility(View.GONE);
        }

        fragment.markListEmpty();

        fragment.loadingSubjects = false;
    }
}
