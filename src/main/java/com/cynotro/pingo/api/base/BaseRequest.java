/*
 * Defines the request flow shared by every API call: a subclass turns its parameter object into an
 * ApiResult, and turns a reply's data object into a result. sendRequest hands the ApiResult to a
 * new HttpLoader along with a ResponseBridge. On success that bridge calls parseResponse and gives
 * the outcome to the listener.
 */
package com.cynotro.pingo.api.base;

import com.cynotro.common.net.ApiResult;
import com.cynotro.common.net.HttpLoader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<TParam extends BaseParam, TResult extends BaseResult> {

    protected static final String TAG = BaseRequest.class.getSimpleName();

    public abstract ApiResult buildRequest(TParam param);

    public abstract TResult parseData(JSONObject json) throws JSONException;

    public static class BaseResponse<TResult> {

        public int resultCode;
        public String message;

        public int sessionStatus;

        public TResult data;

        public String rawResponse;

    }

    public void sendRequest(TParam param, ResponseListener<TResult> listener) {
        ApiResult result = buildRequest(param);

        ResponseBridge responseBridge = new ResponseBridge(this, listener);

        HttpLoader loader = new HttpLoader();
        loader.load(result, responseBridge);
    }

    public BaseResponse<TResult> parseResponse(String response) {

        BaseResponse<TResult> baseResponse = new BaseResponse<TResult>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // rtn and msg are required: if either is missing, the parse throws and ends as
            // resultCode -1.
            baseResponse.resultCode = jsonObject.getInt("rtn");
            baseResponse.message = jsonObject.getString("msg");

            // A missing sessionStatus reads as 0 instead of failing the parse.
            baseResponse.sessionStatus = jsonObject.optInt("sessionStatus");

            // data is only parsed when rtn is 0
            if (baseResponse.resultCode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    baseResponse.data = parseData(data);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // This also catches errors from a subclass's parseData. A reply with rtn 0 but
            // malformed data therefore ends with resultCode -1 and data left null.
            baseResponse.resultCode = -1;
        }

        return baseResponse;
    }
}
