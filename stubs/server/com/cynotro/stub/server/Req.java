package com.cynotro.stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.stub.server.Store.User;

/** One API call: the query parameters and the JSON body (a POST's fields win), and the caller's session user. */
class Req {

    final String rawQuery;
    final Map<String, String> query = new HashMap<>();
    final JSONObject body;
    User user;

    Req(String rawQuery, JSONObject body) {
        this.rawQuery = rawQuery;
        this.body = body != null ? body : new JSONObject();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** A parameter, or null when absent or sent as the text "null". */
    String str(String name) {
        Object v = body.opt(name);
        String s = v != null && v != JSONObject.NULL ? v.toString() : query.get(name);
        return s == null || s.equals("null") ? null : s;
    }

    String s(String name) {
        return Util.nz(str(name));
    }

    /** A value as the app's key text writes it: a list's first entry, and "null" for a missing value. */
    String text(String name) {
        JSONArray a = body.optJSONArray(name);
        return a != null ? (a.length() > 0 ? a.optString(0) : "null") : String.valueOf(str(name));
    }

    String need(String name) {
        String v = str(name);
        if (v == null || v.isEmpty()) {
            throw new Api.ApiError(1, "缺少参数 " + name);
        }
        return v;
    }

    int integer(String name, int def) {
        return (int) lng(name, def);
    }

    long lng(String name, long def) {
        return (long) dbl(name, def);
    }

    double dbl(String name, double def) {
        try {
            String v = str(name);
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Api.ApiError(1, "参数错误 " + name);
        }
    }

    JSONArray array(String name) {
        JSONArray a = body.optJSONArray(name);
        if (a == null && str(name) != null) {
            try {
                a = new JSONArray(str(name));
            } catch (Exception e) {
                a = new JSONArray().put(str(name));
            }
        }
        return a != null ? a : new JSONArray();
    }

    List<String> list(String name) {
        JSONArray a = array(name);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    String first(String name) {
        return array(name).optString(0, "");
    }

    String firstId(String name) {
        JSONObject o = array(name).optJSONObject(0);
        return o != null ? o.optString("id") : "";
    }

    /** locInfo as sent (GeoLocationJson), or null. */
    JSONObject loc() {
        JSONObject o = body.optJSONObject("locInfo");
        if (o == null && str("locInfo") != null) {
            try {
                o = new JSONObject(str("locInfo"));
            } catch (Exception e) {
                throw new Api.ApiError(1, "参数错误 locInfo");
            }
        }
        return o;
    }

    /** The logged-in caller; calls that need one are refused before their handler without it. */
    User me() {
        if (user == null) {
            throw new Api.ApiError(Api.RTN_SESSION, "请先登录", SignRule.SESSION_INVALID);
        }
        return user;
    }
}
