/*
 * Turns a book search response into a SearchResult. The paging figures go into result.paging, and
 * each entry of "books" becomes a FavoriteBook through SubjectJson2.parseSubject. getBaseUrl gives
 * the search URL built with the kind "book".
 */
package com.cynotro.pingo.api;

import com.cynotro.pingo.model.FavoriteBook;
import com.cynotro.pingo.json.SubjectJson2;

import com.cynotro.pingo.profile.remote.DoubanApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSearchParser extends SearchApi {
    public static final String TAG = BookSearchParser.class.getSimpleName();

    @Override
    protected String getBaseUrl() {
        return DoubanApi.getSearchUrl("book");
    }

    @Override
    public SearchResult parseResult(String response) {
        SearchResult result = new SearchResult();
        try {
            JSONObject json = new JSONObject(response);
            // status starts at 0 and is overwritten with -1 only when one of the top-level reads
            // below throws.
            result.status = 0;
            result.paging.total = json.getInt("total");
            int start = json.getInt("start");
            int count = json.getInt("count");
            // With total 50: start 20 and count 20 give 40 < 50, so isLast is 0. Start 40 and
            // count 10 give 50 >= 50, so isLast is 1.
            result.paging.hasMore = start + count >= result.paging.total ? 1 : 0;
            JSONArray array = json.getJSONArray("books");
            System.currentTimeMillis();
            // A malformed entry, or a null from the parser, drops only that entry, so five entries
            // with one bad one yield four books.
            for (int i = 0; i < array.length(); i++) {
                FavoriteBook book = null;
                try {
                    JSONObject bookJson = array.getJSONObject(i);
                    book = SubjectJson2.parseSubject(bookJson);
                    if (book == null) {
                        continue;
                    }
                    result.paging.items.add(book);
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.status = -1;
        }
        return result;
    }
}
