/*
 * Applies a subject search response to the activity's suggestion list. A first-page response
 * replaces the list, while a load-more response appends to it. Either way it records the end flag
 * and the next sort value in searchFinished and searchSessionId. The footer is stopped for
 * load-more calls and shows "no more" once the server marks the end.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SearchSubjectRequest;
import com.cynotro.pingo.model.SubjectBrief;

import java.util.ArrayList;
import java.util.List;

class RecentSubjectsCallback implements ResponseListener<SearchSubjectRequest.SearchSubjectResponse> {
    final SubjectSelectActivity activity;
    private final boolean loadMore;
    private final String keyword;

    RecentSubjectsCallback(SubjectSelectActivity activity, boolean loadMore, String keyword) {
        this.activity = activity;
        this.loadMore = loadMore;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<SearchSubjectRequest.SearchSubjectResponse> response) {
        if (loadMore) {
            SubjectUtils.showLoadingStatus(activity.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
        }
        // Search runs on every text change, so responses can arrive for a keyword the user has
        // already typed past. Only the reply for the current keyword is applied.
        if (this.keyword.equals(activity.searchKeyword)
                && statusCode == 200 && response.resultCode == 0) {
            if (!loadMore) {
                activity.subjectAdapter.clearItems();
                activity.hotSubjects.clear();
            }
            activity.searchFinished = response.data.isEnd == 1;
            activity.searchSessionId = response.data.sortValue;
            List<SubjectBrief> searchHots = response.data.simpleSubjectInfoList;
            if (searchHots != null) {
                activity.hotSubjects.addAll(searchHots);
                List<SubjectBrief> items = new ArrayList<SubjectBrief>();
                items.addAll(searchHots);
                // When the typed keyword is not already a known subject, a first-page result gets
                // an extra row at the top titled with the keyword itself. For example, typing
                // "cats" with no exact match yields "cats" followed by the server's results.
                // Load-more pages never add it.
                if (!activity.containsHotSubject(keyword)
                        && !loadMore) {
                    SubjectBrief brief = new SubjectBrief();
                    brief.title = keyword;
                    items.add(0, brief);
                }
                activity.subjectAdapter.addItems(items);
            }
            // A count of 0 or 1 means no results, or only the prepended keyword row, so the footer
            // is hidden instead of showing a status.
            if (activity.subjectAdapter.getCount() <= 1) {
                activity.loadingView.setVisibility(View.GONE);
            } else {
                if (activity.searchFinished) {
                    SubjectUtils.showLoadingStatus(activity.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_NOMORE);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
        // Failure resets the footer and lets the current keyword's page be asked again, and the
        // list keeps its previous content.
        if (loadMore) {
            SubjectUtils.showLoadingStatus(activity.loadingView, SubjectUtils.LoadingStatus.LOADING_STATUS_STOP);
            if (keyword.equals(activity.searchKeyword)) {
                activity.searchFinished = false;
            }
        }
    }
}
