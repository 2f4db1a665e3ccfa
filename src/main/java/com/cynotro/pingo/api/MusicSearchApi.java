/*
 * Turns a JSON music search response into a SearchResult and names the music search endpoint for
 * SearchApi's request URL. It follows the same path as the movie search: SearchCallback passes the
 * body here, status is 0 after the top-level reads and -1 on a JSONException, and entries come
 * from the musics array through SubjectAuthoredJson.
 */
package com.cynotro.pingo.api;

import com.cynotro.pingo.json.SubjectAuthoredJson;
import com.cynotro.pingo.model.FavoriteMusic;

import com.cynotro.pingo.profile.remote.DoubanApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicSearchApi extends SearchApi {

	public static final String TAG = MusicSearchApi.class.getSimpleName();

    @Override
    public SearchResult parseResult(String data) {
        SearchResult result = new SearchResult();
        try {
            JSONObject json_all = new JSONObject(data);

            // A JSONException after this point sets status to -1 but leaves any total, hasMore or
            // items read so far. For example, a missing musics array leaves total and hasMore
            // filled but items empty.
            result.status = 0;
            result.paging.total = json_all.getInt("total");            // 总条数
            int start = json_all.getInt("start");               // 开始索引
            int count = json_all.getInt("count");               // 本次返回的搜索结果长度
            // For example, start 0, count 20 and total 20 give 20 >= 20, so hasMore is 1. With
            // total 21 or 50 it is 0.
            result.paging.hasMore = start + count >= result.paging.total ? 1 : 0;

            JSONArray array = json_all.getJSONArray("musics");   // 搜索结果数组

            long curTime = System.currentTimeMillis();

            for (int i = 0; i < array.length(); i++) {
                // One bad entry does not fail the search: an exception or a null parse only skips
                // that entry, so items may be shorter than count while status stays 0.
                try {
                    FavoriteMusic item = SubjectAuthoredJson.parseSubjectAuthored(array.getJSONObject(i));
                    if (item == null) {
                        continue;
                    }
                    result.paging.items.add(item);
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.status = -1;
        }
        return result;
    }

    @Override
    protected String getBaseUrl() {
        return DoubanApi.getSearchUrl("music");
    }

}
