/*
 * Requests the operation list through a signed URL and turns the reply's "operaInfoList" into
 * Opera objects. buildRequest casts to OperationRequest, and buildListUrl builds the URL from the
 * base URL, the path and the common parameters only. parseData hands the reply to parseOperations,
 * which collects each entry that OperaParser accepts.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.Opera;
import com.cynotro.pingo.json.OperaParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationListApi extends BaseRequest {

	private static final String TAG18 = OperationListApi.class.getSimpleName();

    public static class OperationList extends BaseResult {

        public static final int STATUS_OK = 0;
        public static final int STATUS_PENDING = 1;
        public static final int STATUS_FAILED = -1;

        public List<Opera> operations;

        /**
         * The list begins empty, so a reply without entries gives an empty list, not null.
         */
        public OperationList() {
            operations = new ArrayList<>();
        }
    }

    public static class OperationRequest extends BaseParam {
        public long timestamp;
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
    	return buildListUrl((OperationRequest)param);
    }
    
    public ApiResult buildListUrl(OperationRequest request) {
    	StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append(ApiSigner.getBaseUrl());
    	stringBuilder.append("/opera/listOperation");
    	stringBuilder.append("?");
    	stringBuilder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));

        String finalUrl = ApiSigner.sign(stringBuilder.toString());

    	ApiResult result = new ApiResult();
    	result.method = 1;  // parameters go in the url
    	result.url = finalUrl;
        Logger.log(TAG18, "response : " + result.url);
    	return result;
    }
    
    public OperationList parseOperations(JSONObject json) throws JSONException {
        OperationList list = new OperationList();
        // optJSONArray returns null when the key is missing or is not an array, so such a reply
        // yields an empty list instead of an exception.
        JSONArray array = json.optJSONArray("operaInfoList");
        if(array != null) {
            int len = array.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // optJSONObject yields null for entries that are not objects, and that null is
                    // passed to OperaParser; any null the parser returns is skipped.
                    Opera op = OperaParser.parseOpera(array.optJSONObject(i));
                    if(op != null) {
                        list.operations.add(op);
                    }
                }
            }
        }
        return list;
    }

	@Override
	public BaseResult parseData(JSONObject json) throws JSONException {
		return parseOperations(json);
	}
}
