/*
 * Opens in-app web pages in SimpleWebviewActivity on top of the current top activity, each with
 * its own title. Most launchers read a URL from CacheConfig and fall back to the WebUrlProvider
 * default when that value is null or empty. Some also add query parameters or record a stats
 * event. initX5Kernel prepares the Tencent X5 web kernel through QbSdk and TbsDownloader.
 */
package com.cynotro.pingo.webview.logic;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.config.CacheConfig;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.web.WebUrlProvider;
import com.cynotro.pingo.stats.EventStats;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

public class SimpleWebviewUtil {
    public static void startActivityToRechage() {
        String url = CacheConfig.getString(CacheConfig.ConfigKey.RECHARGE_PAGE_URL);
        // TextUtils.isEmpty covers both null and "", so a missing or blank config value falls back
        // to the built-in recharge URL.
        if (TextUtils.isEmpty(url)) {
            url = WebUrlProvider.getRechargeUrl();
        }
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                ResourceUtils.getString(R.string.profile_center_score_title),
                url);
    }

    public static void startActivityToCash() {
        String url = CacheConfig.getString(CacheConfig.ConfigKey.CASH_PAGE_URL);
        if (TextUtils.isEmpty(url)) {
            url = WebUrlProvider.getCashUrl();
        }
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                ResourceUtils.getString(R.string.profile_center_income_title),
                url);
    }

    public static void startActivityToLevelPlus() {
        String url = CacheConfig.getString(CacheConfig.ConfigKey.LEVELPLUS_PAGE_URL);
        if (TextUtils.isEmpty(url)) {
            url = WebUrlProvider.getLevelPlusUrl();
        }
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                ResourceUtils.getString(R.string.profile_center_level_title),
                url);

        // The manage-center event is sent after the page is launched, tagged "level".
        EventStats.onEventManageCenterClick("level");
    }

    public static void startActivityToAuth() {
        String url = CacheConfig.getString(CacheConfig.ConfigKey.AUTH_PAGE_URL);
        if (TextUtils.isEmpty(url)) {
            url = WebUrlProvider.getAuthUrl();
        }
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                ResourceUtils.getString(R.string.profile_center_apply_famous_title),
                url);

        EventStats.onEventManageCenterClick("apply_famous");
    }

    public static void startActivityToRankList() {
        // Unlike the other launchers, this one records the click before the URL is resolved, and
        // it opens the page with an empty title.
        EventStats.onEventRankListClick();
        String url = CacheConfig.getString(CacheConfig.ConfigKey.TOPLIST_PAGE_URL);
        if (TextUtils.isEmpty(url)) {
            url = WebUrlProvider.getTopListUrl();
        }

        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                "",
                url);
    }

    public static void startActivityToLiveApply() {
        String title = ResourceUtils.getString(R.string.live_list_apply_title);
        String url = WebUrlProvider.getLiveApplyUrl();
        // The user id is joined with "?" whatever the base already holds, so a base of page gives
        // page?userID=42 for id 42.
        url = url + "?userID=" + AccountManager.getInstance().getUserId();

        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), title, url);
    }

    /**
     * 跳转到用户协议页面
     */
    public static void startActivityToUserProtocol() {
        // Loads a page bundled in the app's assets, so no config or provider lookup is made for
        // the URL.
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), ResourceUtils.getString(R.string.setting_user_protocol), "file:///android_asset/reg_protocol/protocol.html");
    }

    /**
     * 跳转到应用推荐页面
     */
    public static void startActivityToAppRecommend() {
        String title = ResourceUtils.getString(R.string.setting_recommend_app);
        // The recommend page has no config override; its URL always comes from the provider.
        String url = WebUrlProvider.getAppRecommendUrl();
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), title, url);
    }

    public static void startActivityToDiamondRank(String userId) {
        String title = ResourceUtils.getString(R.string.profile_diamond_rank);
        String config_url = CacheConfig.getString(CacheConfig.ConfigKey.DIAMOND_RANK_URL);
        if (TextUtils.isEmpty(config_url)) {
            config_url = WebUrlProvider.getDiamondRankUrl();
        }
        // The viewed user's id is added as queryUserID, so rank?x=1 with id 7 gives
        // rank?x=1&queryUserID=7.
        String url = appandUrlParam(config_url, "queryUserID", userId);
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), title, url);
    }

    /**
     * Picks the separator by looking for any "?" in preUrl: "&" if one is found, "?" otherwise.
     * Key and value go in unencoded, and a null preUrl makes the StringBuilder constructor throw.
     */
    private static String appandUrlParam(String preUrl, String key, String value) {
        StringBuilder urlBuilder = new StringBuilder(preUrl);
        if (preUrl.contains("?")) {
            urlBuilder.append("&").append(key).append("=").append(value);
        } else {
            urlBuilder.append("?").append(key).append("=").append(value);
        }

        return urlBuilder.toString();
    }

    /**
     * 跳转到邀请奖励页面
     */
    public static void startActivityToRecommendReward() {
        String url = CacheConfig.getString(CacheConfig.ConfigKey.RECOMMEND_REWARD_URL);
        if (TextUtils.isEmpty(url)) {
            url = WebUrlProvider.getRecommendRewardUrl();
        }
        SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(),
                ResourceUtils.getString(R.string.profile_center_recommend_reward_title),
                url);
    }

    public static void initX5Kernel() {
        TbsDownloader.needDownload(AppContext.getContext(), false);
        QbSdk.allowThirdPartyAppDownload(true);
        // Pre-initialisation runs only while the core reports itself uninitialised, so repeat
        // calls skip it.
        if (!QbSdk.isTbsCoreInited()) {
            //内核预初始化
            QbSdk.preInit(AppContext.getContext());
        }
    }
}
