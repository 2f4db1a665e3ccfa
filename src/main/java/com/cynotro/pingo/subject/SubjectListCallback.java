/*
 * Applies the result of a subject-list request to SubjectActivity. Each outcome dismisses the
 * loading dialog, clears isLoading so RefreshRunnable may request again, and ends the
 * pull-to-refresh header with the current time. Success puts the returned subjects in the adapter
 * and hides the tips view. Any failure empties the list and shows the tips view.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.subject2.SubjectListRequest;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

/**
 * 话题列表回调
 *
 */
class SubjectListCallback implements ResponseListener<SubjectListRequest.SubjectListResponse> {

    final SubjectActivity subjectActivity;

    SubjectListCallback(SubjectActivity activity) {
        subjectActivity = activity;
    }

    @Override
    public void onFailure(int httpCode) {
        LoadingDialog.dismiss();
        subjectActivity.isLoading = false;
        subjectActivity.refreshView.onHeaderRefreshComplete(TimeUtils.getCurrentTime());
        // Null is accepted here because the adapter's getCount treats it as an empty list.
        subjectActivity.adapter.setSubjects(null);
        subjectActivity.adapter.notifyDataSetChanged();
        subjectActivity.tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int httpCode, BaseResponse<SubjectListRequest.SubjectListResponse> response) {

        LoadingDialog.dismiss();
        subjectActivity.isLoading = false;

        if (httpCode == 200 && response.resultCode == 0) {
            // 请求成功
            List<SubjectDetail> subjects = response.data.subjectInfoList;
            subjectActivity.adapter.setSubjects(subjects);
            subjectActivity.adapter.notifyDataSetChanged();

            subjectActivity.tipsView.setVisibility(View.GONE);

        } else {
            // 请求失败
            subjectActivity.adapter.setSubjects(null);
            subjectActivity.adapter.notifyDataSetChanged();

            subjectActivity.tipsView.setVisibility(View.VISIBLE);
        }

        // Reported after a success and after a server-side failure, but not after a transport
        // failure, which has no response.
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);

        subjectActivity.refreshView.onHeaderRefreshComplete(TimeUtils.getCurrentTime());
    }
}
