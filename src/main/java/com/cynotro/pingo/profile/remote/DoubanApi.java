package com.cynotro.pingo.profile.remote;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

/**
 * Constants for search requests. The type codes run from 0 to 3, and TYPE_ALL covers the other
 * three.
 */
public class DoubanApi {

    public static final int TYPE_BOOK = 0;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_ALL = 3;

    public static final String BOOK_SEARCH_URL = "https://api.douban.com/v2/book/search";
    public static final String MOVIE_SEARCH_URL = "https://api.douban.com/v2/movie/search";
    public static final String MUSIC_SEARCH_URL = "https://api.douban.com/v2/music/search";

    /**
     * The search URL of a kind (book, movie, music) under the base from the setting pingo.douban.url,
     * by default the base of the URLs above.
     */
    public static String getSearchUrl(String kind) {
        return System.getProperty("pingo.douban.url", "https://api.douban.com/v2") + "/" + kind + "/search";
    }

    public static final int PAGE_SIZE = 50;
    /**
     * Read from resources once, when the class is first loaded, so resources must be available by
     * then.
     */
    public static final int FAVO_ITEM_NUM = ResourceUtils.getInteger(R.integer.profile_favo_item_num);

    // 豆瓣API KEY
    public final static String API_KEY = "YOUR_DOUBAN_API_KEY";
    /**
     * Returns the bare "apikey=..." pair with no leading '?' or '&'. The caller adds the
     * separator.
     */
    public static String getApiKeyParam() {
        return "apikey=" + API_KEY;
    }
}
