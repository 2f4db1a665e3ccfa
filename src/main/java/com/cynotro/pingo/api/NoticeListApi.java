/*
 * Builds a signed URL for the notice list and parses the reply's "noticeInfoList" array into
 * NoticeList.notices through NoticeParser. The URL is the API server URL, the path, "?" and the
 * common parameters, signed as a whole. buildRequest casts its parameter to EmptyParam.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.Notice;
import com.cynotro.pingo.json.NoticeParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListApi extends BaseRequest {

	private static final String TAG13 = MessageListApi.class.getSimpleName();

    public static class NoticeList extends BaseResult{
        /**
         * No constructor sets this field, so it stays null when parseNotices gets a null object.
         */
        public List<Notice> notices;
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
    	return buildListUrl((EmptyParam) param);
    }
    
    public ApiResult buildListUrl(EmptyParam param) {
        ApiResult result = new ApiResult();
        result.method = 1;  // parameters go in the url
        
        StringBuilder builder = new StringBuilder();
        builder.append(ServerUrls.getApiUrl());
        builder.append("/notice/listNotice");
        builder.append("?");
        builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
       
        // Signing runs on the fully assembled string, after the common parameters are appended.
        String url = ApiSigner.sign(builder.toString());
        result.url = url;
        Logger.log(TAG13, "response : " + result.url);
        
        return result;
    }
	
	@Override
	public BaseResult parseData(JSONObject json) throws JSONException {
		return parseNotices(json);
	}

    public NoticeList parseNotices(JSONObject json) throws JSONException{
        NoticeList list = new NoticeList();
        if (json != null) {
            // getJSONArray throws JSONException if "noticeInfoList" is missing, which ends the
            // parse.
            list.notices = NoticeParser.parseNoticeList(json.getJSONArray("noticeInfoList"));
        }
        return list;
    }
}
