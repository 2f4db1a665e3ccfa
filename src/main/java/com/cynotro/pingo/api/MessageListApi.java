/*
 * Builds the request for a user's messages and parses the reply. buildRequest casts its parameter
 * to MessageRequest, so any other BaseParam subclass throws ClassCastException. The request goes
 * out as a JSON body holding the common parameters, four request fields and a signed key.
 * parseMessages reads the sort value, the read range and the message list into a MessageList.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.CacheEntry;
import com.cynotro.pingo.json.MessageParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息
 */
public class MessageListApi extends BaseRequest {

	private static final String TAG45 = MessageListApi.class.getSimpleName();

    public static class MessageRequest extends BaseParam{
        public int msgType;
        public int baseSortValue;
        public int maxCount;
        public int maxPeriod;
        public String key;
    }

    /**
     * sortValue, readStart and readEnd mirror the reply's "sortValue", "setReadStartValue" and
     * "setReadEndValue"; the last two are the same keys that ReadMessageApi sends.
     */
    public static class MessageList extends BaseResult{
        public int sortValue;
        public int readStart;
        public int readEnd;
        public List<Object> messages;
        public MessageList() {
            // The list starts empty, so a null reply or an empty "msgInfoList" yields a list with
            // no messages rather than null.
            messages = new ArrayList<>();
        }
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
    	return buildMessageRequest((MessageRequest)param);
    }
    
    public ApiResult buildMessageRequest(MessageRequest messageRequest) {
        ApiResult result = new ApiResult();
        result.method = 2;  // parameters go in the JSON body
        
        String path = ServerUrls.getMsUrl() + "/message/getUserMessage";
        result.url = path;
        Logger.log(TAG45, "response : " + result.url);
        
        JSONObject json = new JSONObject();
        try {
            ApiSigner.addCommonParams(AppContext.getCommonParams(), json);
            json.put("msgType", messageRequest.msgType);
            json.put("baseSortValue", messageRequest.baseSortValue);
            // maxCount is sent under the shorter key "maxCnt".
            json.put("maxCnt", messageRequest.maxCount);
            json.put("maxPeriod", messageRequest.maxPeriod);
            // The key input joins the two ints as text: msgType 3 and baseSortValue 120 give
            // "3120" before ApiSigner.signKey runs.
            json.put("key", ApiSigner.signKey("" + messageRequest.msgType + messageRequest.baseSortValue));
            result.body = json.toString();
        } catch (JSONException e) {
            // An empty url marks the failed build; body is not set on this path.
            result.url = "";
            return result;
        }

        return result;
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseMessages(json);
    }

    public MessageList parseMessages(JSONObject json) throws JSONException {
        MessageList list = new MessageList();
        if (json != null) {
            // Each of the three getInt reads throws JSONException when its key is missing or not a
            // number, which aborts the whole parse.
            list.sortValue = json.getInt("sortValue");
            list.readStart = json.getInt("setReadStartValue");
            list.readEnd = json.getInt("setReadEndValue");

            JSONArray array = json.getJSONArray("msgInfoList");
            if (array != null && array.length() > 0) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    CacheEntry message = MessageParser.parseMessage(array.getJSONObject(i));
                    // Entries the parser returns as null are left out, so messages can be shorter
                    // than the array.
                    if (message != null) {
                        list.messages.add(message);
                    }
                }
            }
        }
        return list;
    }
}
