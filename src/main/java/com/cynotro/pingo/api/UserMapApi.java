/*
 * Requests the users shown on a map around a location and parses them. buildMapRequest sends a
 * JSON body with the common parameters, the location converted by GeoLocationJson, the sex and
 * type filters, an optional through-location id and a key signed over sex and type. parseUserMap
 * reads the through-location name and id and the user list built by UserLocationJson.
 */
package com.cynotro.pingo.api;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.net.ApiResult;
import com.cynotro.common.log.Logger;
import com.cynotro.pingo.api.base.BaseParam;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.BaseResult;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.UserNote;
import com.cynotro.pingo.json.GeoLocationJson;
import com.cynotro.pingo.json.UserLocationJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMapApi extends BaseRequest {

    private static final String TAG34 = UserMapApi.class.getSimpleName();

    public static class UserMapRequest extends BaseParam{
        public LocationInfo location;
        public int type;
        public int sex;
        public String locationName;
        public String throughLocationId;
    }

    public static class UserMapList extends BaseResult{
        public String throughLocation;
        public String throughLocationId;
        public List<UserNote> users;

        public UserMapList() {
            users = new ArrayList<UserNote>();
        }
    }

    @Override
    public ApiResult buildRequest(BaseParam param) {
        return buildMapRequest((UserMapRequest)param);
    }

    @Override
    public BaseResult parseData(JSONObject json) throws JSONException {
        return parseUserMap(json);
    }

    public ApiResult buildMapRequest(UserMapRequest request) {
        ApiResult result = new ApiResult();
        result.method = 2;  // parameters go in the JSON body

        String path = ServerUrls.getApiUrl() + "/map/listUserInMap";
        result.url = path;
        Logger.log(TAG34, "response : " + result.url);

        JSONObject json = new JSONObject();
        try {
            ApiSigner.addCommonParams(AppContext.getCommonParams(), json);
            json.put("locInfo", GeoLocationJson.toJson(request.location));
            json.put("sex", request.sex);
            json.put("type", request.type);
            // TextUtils.isEmpty covers both null and "", so either one leaves the key out of the
            // body.
            if(!TextUtils.isEmpty(request.throughLocationId)) {
                json.put("throughLocationID", request.throughLocationId);
            }
            // sex 1 and type 0 give "10" as the key input; the location and the through-location
            // id are not part of it.
            json.put("key", ApiSigner.signKey("" + request.sex + request.type));
            result.body = json.toString();
        } catch (JSONException e) {
            // On failure the url is empty and no body is set.
            result.url = "";
            return result;
        }

        return result;
    }

    public UserMapList parseUserMap(JSONObject json) throws JSONException {
        UserMapList mapList = new UserMapList();
        // "throughLocation" and "userDetailMapInfoList" are required and throw when missing,
        // whereas a missing "throughLocationID" becomes an empty string through optString.
        mapList.throughLocation = json.getString("throughLocation");
        mapList.users = UserLocationJson.parseUserLocations(json.getJSONArray("userDetailMapInfoList"));
        mapList.throughLocationId = json.optString("throughLocationID");

        return mapList;
    }
}
