/*
 * Builds a POST to /user/modifyAccount. Its JSON body holds the common parameters, each profile
 * field the caller set, and a key signed from those fields. buildRequest casts the generic
 * parameter to ModifyAccountParam, so passing any other BaseParam fails with a ClassCastException.
 * The reply has no data to keep: parseModifyAccountResult returns null, so BaseResponse.data stays
 * null.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.base.EmptyResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.model.FavoriteMovie;
import com.cynotro.pingo.model.FavoriteMusic;
import com.cynotro.pingo.json.SubjectAuthoredJson;
import com.cynotro.pingo.json.SubjectBriefJson;
import com.cynotro.pingo.json.SubjectJson2;
import com.cynotro.pingo.json.UserProfileJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAccountRequest extends BaseRequest {

    private static final String className = ModifyAccountRequest.class.getSimpleName();

    @Override
    public ApiResult buildRequest(BaseParam param) {
        ModifyAccountParam modifyAccountParam = (ModifyAccountParam)param;

        return buildModifyAccountRequest(modifyAccountParam);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseModifyAccountResult(json);
    }


    public ApiResult buildModifyAccountRequest(ModifyAccountParam param) {
        ApiResult result = new ApiResult();
        result.method = 2; // POST

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ApiSigner.getBaseUrl());
        stringBuilder.append("/user/modifyAccount");

        JSONObject object = new JSONObject();

        try {
            ApiSigner.addCommonParams(AppContext.getContext(), object);

            // Only non-null fields are sent, so a field left null is omitted from the body. An
            // empty list is still sent as an empty array.
            if (param.nickname != null) {
                object.put("nickname", param.nickname);
            }
            if (param.headUrl != null) {
                object.put("headUrl", param.headUrl);
            }
            if (param.birthday != null) {
                object.put("birthday", param.birthday);
            }
            if (param.sex != null) {
                object.put("sex", param.sex);
            }
            if (param.photos != null) {
                object.put("photos", UserProfileJson.toJsonArray(param.photos));
            }
            if (param.tags != null) {
                object.put("tags", UserProfileJson.toJsonArray(param.tags));
            }
            if (param.signature != null) {
                object.put("signature", param.signature);
            }
            if (param.favoBooks != null) {
                object.put("favoBooks", SubjectJson2.toJsonArray(param.favoBooks));
            }
            if (param.favoMovies != null) {
                object.put("favoMovies", SubjectBriefJson.toJsonArray(param.favoMovies));
            }
            if (param.favoMusics != null) {
                object.put("favoMusics", SubjectAuthoredJson.toJsonArray(param.favoMusics));
            }

            // The key is built from the plain fields and the first entry of each list
            StringBuilder keyBuilder = new StringBuilder();
            // Fields are joined with no separator, and null or empty values add nothing. Tags come
            // before photos here, although the body lists photos first. Example: nickname "Ann",
            // sex "1" and tags ["x", "y"] with the rest null give the text "Ann1x".
            keyBuilder.append(param.nickname == null ? "" : param.nickname);
            keyBuilder.append(param.headUrl == null ? "" : param.headUrl);
            keyBuilder.append(param.birthday == null ? "" : param.birthday);
            keyBuilder.append(param.sex == null ? "" : param.sex);
            keyBuilder.append(param.tags == null || param.tags.isEmpty() ? "" : param.tags.get(0));
            keyBuilder.append(param.photos == null || param.photos.isEmpty() ? "" : param.photos.get(0));
            keyBuilder.append(param.signature == null ? "" : param.signature);
            keyBuilder.append(param.favoBooks == null || param.favoBooks.isEmpty() ? "" : param.favoBooks.get(0).id);
            keyBuilder.append(param.favoMovies == null || param.favoMovies.isEmpty() ? "" : param.favoMovies.get(0).id);
            keyBuilder.append(param.favoMusics == null || param.favoMusics.isEmpty() ? "" : param.favoMusics.get(0).id);

            // ApiSigner.signKey turns the joined text into the value sent under key. Changing the
            // order of the appends above changes that value.
            String md5key = ApiSigner.signKey(keyBuilder.toString());

            object.put("key", md5key);

            // url is set only after body. A JSON error anywhere above therefore skips both
            // assignments.
            result.body = object.toString();
            result.url = stringBuilder.toString();
        }
        catch (JSONException e) {
            // On a JSON error, body stays unset and url is empty; the exception is not rethrown.
            result.url = "";
        }

        return result;
    }

    public EmptyResult parseModifyAccountResult(JSONObject json) throws JSONException {
        return null;
    }


    /**
     * Every field is optional; null means the field is left out of both the body and the key.
     */
    public static class ModifyAccountParam extends BaseParam {

        public String       nickname;
        public String       headUrl;
        public String       birthday;
        public String       sex;
        public List<String> photos;
        public List<String> tags;
        public String       signature;
        /**
         * For each favourite list, only the id of its first entry feeds the key, while the whole
         * list goes into the body.
         */
        public ArrayList<FavoriteBook> favoBooks;
        public ArrayList<FavoriteMovie> favoMovies;
        public ArrayList<FavoriteMusic> favoMusics;
    }
}
