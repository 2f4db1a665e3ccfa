/*
 * Answers a comment report request with a toast only, one message on success and another on
 * failure. No list or cache is changed.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.base.ResponseListener;

class ReportCallback implements ResponseListener<EmptyResult> {

    @Override
    public void onSuccess(int responseCode, BaseRequest.BaseResponse<EmptyResult> response) {

        ToastUtils.show("举报成功");

    }

    @Override
    public void onFailure(int errorCode) {

        ToastUtils.show("举报失败");

    }
}
