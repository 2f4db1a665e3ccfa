/*
 * Fills the activity's hot tag row from a successful hot-subject response, adding one unselected
 * tag per title. It then greys out titles that are already selected. Nothing happens when the
 * status is not 200, the result code is nonzero, the list is null or the request fails.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.HotSubjectRequest;
import com.cynotro.pingo.model.SubjectBrief;

import java.util.List;

class HotSubjectsCallback implements ResponseListener<HotSubjectRequest.HotSubjectResponse> {
    final SubjectSelectActivity activity;

    HotSubjectsCallback(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<HotSubjectRequest.HotSubjectResponse> response) {
        if (statusCode == 200 && response.resultCode == 0) {
            List<SubjectBrief> hots = response.data.simpleSubjectInfoList;
            if (hots != null) {
                // unselected style (1), hot source (1)
                for (SubjectBrief s : hots) {
                    activity.hotFlowLayout.addView(activity.createTagView(1, 1, s.title));
                }
                // Subjects picked before this response arrived would otherwise appear pickable
                // again. Disabling each one here keeps the hot row in step with the selected list.
                for (String s : activity.selectedSubjects) {
                    activity.disableTagIn(activity.hotFlowLayout, s);
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {

    }
}
