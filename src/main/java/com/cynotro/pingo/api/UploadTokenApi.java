/*
 * Asks the server for upload tokens and parses them. buildSignUrl sends the requested token group
 * and count as the "type" and "num" query parameters. parseUploadToken reads one token and one
 * name as plain strings when "num" is 1, or as arrays when it is greater. It then reads the
 * bucket, the size limit and the deadline.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.json.UserProfileJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTokenApi extends BaseRequest {

    private static final String TAG12 = UploadTokenApi.class.getSimpleName();

    public static class UploadToken extends BaseResult {

        public static final int STATUS_OK = 0;
        public static final int STATUS_PENDING = 1;
        public static final int STATUS_FAILED = -1;

        public String uploadToken;
        public String uploadName;
        public String bucket;               // 用来上传的bucket空间
        public String sizeLimit;
        public String deadline;
        public int count;
        /**
         * The two lists hold the tokens and names for any count, the single-token case included.
         */
        public List<String> uploadTokens;
        public List<String> uploadNames;

        public UploadToken() {
            uploadTokens = new ArrayList<String>();
            uploadNames = new ArrayList<String>();
        }
    }

    public static class UploadRequest extends BaseParam {

        public static final int TYPE_ZERO = 0;
        public static final int TYPE_ONE =  1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;

        public int count;           // 生成多少个上传token
        public int type;            // 生成不同组的七牛token
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        return buildSignUrl((UploadRequest)param);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseUploadToken(json);
    }

    public ApiResult buildSignUrl(UploadRequest uploadRequest) {
        StringBuilder builder = new StringBuilder();
        builder.append(ApiSigner.getBaseUrl());
        builder.append("/resource/getQiniuSign");
        builder.append("?");
        builder.append(ApiSigner.getCommonParams(AppContext.getCommonParams()));
        // type and num are appended before signing, so sign receives them as part of the query;
        // type 2 and count 3 add "&type=2&num=3".
        builder.append("&type=").append(uploadRequest.type);
        builder.append("&num=").append(uploadRequest.count);

        String url = ApiSigner.sign(builder.toString());

        ApiResult result = new ApiResult();
        result.method = 1;  // parameters go in the url
        result.url = url;
        return result;
    }

    public UploadToken parseUploadToken(JSONObject json) throws JSONException {
        UploadToken uploadToken = new UploadToken();
        // A reply without "num" counts as one token.
        uploadToken.count = json.optInt("num", 1);

        if (uploadToken.count == 1) {
            uploadToken.uploadToken = json.getString("uptoken");
            uploadToken.uploadName = json.getString("uploadName");

            // a single token is also put into the lists
            uploadToken.uploadTokens = new ArrayList<String>();
            uploadToken.uploadTokens.add(uploadToken.uploadToken);
            uploadToken.uploadNames = new ArrayList<String>();
            uploadToken.uploadNames.add(uploadToken.uploadName);
        } else if (uploadToken.count > 1) {
            uploadToken.uploadTokens = UserProfileJson.parseStringList(json.getJSONArray("uptoken"));
            uploadToken.uploadNames = UserProfileJson.parseStringList(json.getJSONArray("uploadName"));
        }

        // A "num" of 0 or below sets no token and leaves both lists empty from the constructor.
        // The three keys below are required in every case and throw JSONException when absent.
        uploadToken.bucket = json.getString("bucket");
        uploadToken.sizeLimit = json.getString("uploadSizeLimit");
        uploadToken.deadline = json.getString("deadLine");

        return uploadToken;
    }


}
