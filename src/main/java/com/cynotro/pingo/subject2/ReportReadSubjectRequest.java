/*
 * Reports that one subject was viewed. buildRequest places the subject id into a signed URL, and
 * parseResponse does not read the reply body.
 */
package com.cynotro.pingo.subject2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;

import org.json.JSONException;
import org.json.JSONObject;

// 上报专题浏览
public class ReportReadSubjectRequest extends BaseRequest {
    private static final String TAG = ReportReadSubjectRequest.class.getSimpleName();

    public static class ReportReadSubjectParams extends BaseParam {

        // 专题id
        public String subjectId;

    }

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Any other BaseParam subtype fails here with a ClassCastException.
        return this.buildRequest((ReportReadSubjectParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(ReportReadSubjectParams params) {

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        // The query key is spelled subjectID, while the field is subjectId. The id is appended as
        // given, without URL encoding.
        String subject = "&subjectID=" + params.subjectId;
        String url = host + "/subject/reportReadSubject?" + baseParameter + subject;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public EmptyResult parseResponse(JSONObject jsonObj) throws JSONException {

        // Returns null whatever jsonObj holds, so parseData hands its caller null instead of a
        // result object.
        return null;
    }
}
