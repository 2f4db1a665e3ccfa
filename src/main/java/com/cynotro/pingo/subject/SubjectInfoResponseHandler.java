/*
 * Applies a subject detail reply to the subject page. Only HTTP 200 with result code 0 stores the
 * returned subject info on the activity and rebinds it; other codes and failures leave the page as
 * it was.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SubjectDetailRequest;

/**
 * <p>
 *  话题信息的回应监听.
 * </p>
 *
 */
class SubjectInfoResponseHandler
implements ResponseListener<SubjectDetailRequest.SubjectDetailResponse> {
	
	final transient SubjectInfoActivity activity;
	
	/**
	 * <p>
	 * 创建一个回应处理监听.
	 * </p>
	 * @param activity 对应的上下文.
	 */
	SubjectInfoResponseHandler(SubjectInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int responseCode) {
		// nothing to do.
	}

	@Override
    public void onSuccess(
    	int responseCode,
    	BaseRequest.BaseResponse<SubjectDetailRequest.SubjectDetailResponse> response) {
        // Both checks are needed, because a 200 reply can still carry a non-zero result code.
        if (responseCode == 200
            && response.resultCode == 0) {
        	this.activity.subjectInfo = response.data.subjectInfo;
        	
            // 显示信息.
            this.activity.bindSubjectInfo();
            
        }
    }

}
