/*
 * Callback of the read report sent from the subject page. Any reply passes its result code and
 * session status to ApiErrorReporter. A failed request, which brings only an HTTP status, is
 * dropped without any action.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;

/**
 * The read report needs no answer; only a server error code is reported.
 */
class ReportReadCallback implements ResponseListener<EmptyResult> {
    final SubjectInfoActivity activity;

    ReportReadCallback(SubjectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<EmptyResult> response) {
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);
    }

    @Override
    public void onFailure(int statusCode) {
    }
}
