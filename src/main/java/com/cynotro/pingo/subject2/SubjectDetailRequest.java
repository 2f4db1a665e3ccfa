/*
 * Requests the full details of one subject by id and parses the subjectInfo object from the reply.
 * No parameters are kept between the two calls, so parseResponse does not depend on buildRequest
 * having run.
 */
package com.cynotro.pingo.subject2;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.SubjectJson;
import com.cynotro.pingo.model.SubjectDetail;

import org.json.JSONException;
import org.json.JSONObject;

// 获取专题详情
public class SubjectDetailRequest extends BaseRequest {
    private static final String TAG = SubjectDetailRequest.class.getSimpleName();

    public static class SubjectDetailParams extends BaseParam {

        public String subjectId;

    }

    public static class SubjectDetailResponse extends BaseResult {

        // 专题信息
        public SubjectDetail subjectInfo;

    }

    @Override
    public ApiResult buildRequest(BaseParam params) {
        // Any other BaseParam subtype fails here with a ClassCastException.
        return this.buildRequest((SubjectDetailParams)params);
    }

    @Override
    public BaseResult parseData(JSONObject jsonData) throws JSONException {
        return this.parseResponse(jsonData);
    }

    public ApiResult buildRequest(SubjectDetailParams params) {

        String host = ApiSigner.getBaseUrl();
        String baseParameter = ApiSigner.getCommonParams(AppContext.getContext());
        // Sent under the key subjectID, the same spelling the view report uses. The id is not
        // URL-encoded.
        String subject = "&subjectID=" + params.subjectId;
        String url = host + "/subject/getSubject?" + baseParameter + subject;
        url = ApiSigner.sign(url);

        Logger.log(TAG, "requestUrl" + url);

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = url;

        return result;
    }

    public SubjectDetailResponse parseResponse(JSONObject jsonObj) throws JSONException {

        SubjectDetailResponse response = new SubjectDetailResponse();

        if (jsonObj != null) {
            // getJSONObject throws JSONException when subjectInfo is missing or is not an object.
            // A null jsonObj instead returns a response with subjectInfo null.
            response.subjectInfo = SubjectJson.parseSubject(jsonObj.getJSONObject("subjectInfo"));
        }

        return response;
    }
}
