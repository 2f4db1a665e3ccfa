/*
 * Base for keyword searches: a subclass supplies the endpoint URL and a parser, and search() joins
 * them. search builds a query URL from SearchParams and hands it to a new HttpLoader.
 * SearchCallback later calls the subclass's parseResult on the response body and passes the result
 * to the SearchListener.
 */
package com.cynotro.pingo.api;

import com.cynotro.common.net.HttpLoader;
import com.cynotro.common.net.ApiResult;
import com.cynotro.pingo.model.MediaItem;
import com.cynotro.pingo.profile.remote.DoubanApi;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索接口的抽象类
 */
public abstract class SearchApi {

	public static class SearchParams {
        public String keyword;      // 关键字
        public int start;           // 开始索引
        public int count;			// 记录个数
	}

    public static class SearchResult {
        public static class SearchPaging {
            public int total;       // 搜索结果总数
            public int hasMore;     // 1 表示已到结尾
            public ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        }
        /**
         * Set by the subclasses' parseResult: 0 after the top-level fields are read, -1 on a
         * JSONException.
         */
        public int status;
        public String message;
        public SearchPaging paging = new SearchPaging();
    }

	public static interface SearchListener {
		/**
		 * Gets the loader's code and the parsed result, even when that result carries status -1.
		 */
		void onSuccess(int code, SearchResult result);
		void onFailure(int code);
	}

	/**
	 * Builds the request URL before sending it with a new HttpLoader. The response reaches the
	 * listener through SearchCallback.
	 */
	public void search(SearchParams params, SearchListener listener) {
		// 请求内容
        ApiResult request = this.buildSearchRequest(params);

        // 回调
        SearchCallback callback = new SearchCallback(this, listener);

        // 发送请求
        HttpLoader apiClient = new HttpLoader();
        apiClient.load(request, callback);
	}

	protected abstract String getBaseUrl();
    protected abstract SearchResult parseResult(String data);

	private ApiResult buildSearchRequest(SearchParams params) {
        String baseUrl = this.getBaseUrl();

		// The keyword is form-encoded, so a null keyword throws and a space becomes '+'. For
		// keyword "a b", start 0 and count 20, the URL is baseUrl?q=a+b&start=0&count=20& followed
		// by the API key parameter. start and count are written as plain integers.
		String urlParam1 = "q=" + URLEncoder.encode(params.keyword);
        String urlParam2 = "&start=" + params.start;
        String urlParam3 = "&count=" + params.count;
        String urlParam4 = "&" + DoubanApi.getApiKeyParam();

		String requ=baseUrl+"?"+urlParam1+urlParam2+urlParam3+urlParam4;

        ApiResult result = new ApiResult();
        result.method = 1;
        result.url = requ;
        return result;
	}
}
