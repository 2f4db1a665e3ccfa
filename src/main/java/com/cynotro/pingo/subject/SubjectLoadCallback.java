/*
 * Shows the outcome of a recommended-subject request on SubjectRecommendFragment. A successful
 * reply makes the recommendation tips visible, then either lists the subjects or hides the content
 * when the list is empty. Any failure, whether server-side or transport, shows the load error.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.RecommendSubjectRequest;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

class SubjectLoadCallback implements ResponseListener<RecommendSubjectRequest.RecommendSubjectResponse> {
    final SubjectRecommendFragment fragment;

    SubjectLoadCallback(SubjectRecommendFragment subjectRecommendFragment) {
        this.fragment = subjectRecommendFragment;
    }

    @Override
    public void onSuccess(int httpCode, BaseResponse<RecommendSubjectRequest.RecommendSubjectResponse> response) {
        if (httpCode == 200 && response.resultCode == 0) {
            // 请求成功，显示推荐列表
            fragment.recommendTips.setVisibility(View.VISIBLE);
            List<SubjectDetail> subjects = response.data.subjectInfoList;
            // An empty recommendation list hides the content area while the tips view stays
            // visible.
            if (!subjects.isEmpty()) {
                fragment.showRecommends(subjects);
            } else {
                fragment.hideContent();
            }
        } else {
            // 请求失败
            fragment.showLoadError();
        }
    }

    @Override
    public void onFailure(int httpCode) {

        // 请求失败
        fragment.showLoadError();
    }
}
