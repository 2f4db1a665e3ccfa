/*
 * Handles the recommended-subject reply on the search page. On HTTP 200 with result code 0 the
 * subjects tips appear, and the list is shown as recommended words or, when it is empty, the
 * recommend layout is hidden. Any other code, or a failure, hides the whole search result layout.
 */
package com.cynotro.pingo.subject;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.RecommendSubjectRequest;
import com.cynotro.pingo.model.SubjectDetail;

import java.util.List;

/**
 * <p>
 *  话题查询结果回应.
 * </p>
 *
 */
class SubjectSearchResultHandler
implements ResponseListener<RecommendSubjectRequest.RecommendSubjectResponse> {
	
	final transient SubjectSearchActivity activity;
	
	/**
	 * <p>
	 * 创建一个搜索结果回应监听.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectSearchResultHandler(SubjectSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onSuccess(
    	int responseCode,
        BaseRequest.BaseResponse<RecommendSubjectRequest.RecommendSubjectResponse> response) {
        if (responseCode == 200
            && response.resultCode == 0) {
            this.activity.subjectsTips.setVisibility(View.VISIBLE);
            List<SubjectDetail> subjectinfos =
                response.data.subjectInfoList;
            // The list is used without a null check, so a success reply must carry one, even if it
            // is empty.
            if (subjectinfos.isEmpty() == false) {
                this.activity.showRecommendWords(
                	subjectinfos);
            } else {
                this.activity.hideRecommendLayout();
            }

        } else {
            this.activity.hideSearchResultLayout();
        }
    }

    @Override
    public void onFailure(int responseCode) {
        this.activity.hideSearchResultLayout();
    }

}
