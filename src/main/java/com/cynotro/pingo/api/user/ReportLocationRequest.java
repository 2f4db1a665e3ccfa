/*
 * Builds a POST to /user/reportLocation. Its JSON body holds the common parameters, the location
 * as locInfo, and a key signed from the integer parts of the coordinates. The reply has no data to
 * keep, so parseReportLocationResult returns null.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.json.GeoLocationJson;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLocationRequest extends BaseRequest {

    private static final String className = ReportLocationRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        ReportLocationParam modifyAccountParam = (ReportLocationParam)param;

        return buildReportLocationRequest(modifyAccountParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseReportLocationResult(json);
    }


    public ApiResult buildReportLocationRequest(ReportLocationParam param) {
        ApiResult result = new ApiResult();
        result.method = 2; // POST

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ApiSigner.getBaseUrl());
        stringBuilder.append("/user/reportLocation");

        JSONObject object = new JSONObject();

        try {
            ApiSigner.addCommonParams(AppContext.getContext(), object);

            object.put("locInfo", GeoLocationJson.toJson(param.location));

            // The casts truncate toward zero, so the key changes only when a coordinate crosses a
            // whole degree. Example: longitude 121.47 and latitude 31.23 give 121 and 31, and the
            // signed text is "12131"; a value of -0.9 becomes 0.
            int longitude = (int)param.location.longitude;
            int latitude = (int)param.location.latitude;

            String md5key = ApiSigner.signKey(String.format("%d%d", longitude, latitude));

            object.put("key", md5key);

            result.body = object.toString();
            result.url = stringBuilder.toString();
        }
        catch (JSONException e) {
            // On a JSON error, body stays unset and url is empty.
            result.url = "";
        }

        return result;
    }

    public EmptyResult parseReportLocationResult(JSONObject json) throws JSONException {
        return null;
    }


    public static class ReportLocationParam extends BaseParam {
        /**
         * Created with the param, so location is non-null unless a caller replaces it.
         */
        public LocationInfo location = new LocationInfo();
    }
}
