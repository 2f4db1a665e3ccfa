/*
 * Static entry points for in-app operation popups, keyed by a position string. fetchOperations
 * requests the list, and OperationListCallback caches the usable entries per position.
 * findOperation then picks the first cached entry that has started and not expired, and shouldShow
 * further gates it on the notify flag, the show interval, the last browse time and an already
 * loaded image. showOperation puts an OperationShowView over a parent, openWebPage opens a signed
 * link, and the share and browse flags live in OperationCache.
 */
package com.cynotro.pingo.operation.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.log.Logger;
import com.cynotro.common.share.ShareEvents;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.OperationListApi;
import com.cynotro.pingo.api.util.ApiSigner;
import com.cynotro.pingo.cache.flags.OperationCache;
import com.cynotro.pingo.model.Opera;
import com.cynotro.pingo.operation.ui.OperationShowView;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class OperationManager {

    private static final String TAG = OperationManager.class.getSimpleName();

    public static final String deviceId = ServerUrls.getOperaListUrl();

    /**
     * 86,400,000 ms; the long suffix makes the product a long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000l;

    /**
     * Returns true only when a current operation exists, its notifications are not disabled for
     * the position, enough time has passed since the last notification, at least a day has passed
     * since the browse time, and its image is already loaded.
     */
    public static boolean shouldShow(String position) {
        Opera opera = findOperation(position);
        if (opera != null &&
                !OperationCache.isNotifyDisabled(AppContext.getContext(), position, opera.id)) {
            long lastTime = OperationCache.getLastNotifyTime(AppContext.getContext(), position);
            long browseTime = OperationCache.getBrowseTime(AppContext.getContext(), position, opera.id);
            // A showInterval of 0 or less falls back to one day, so a last notification ten hours
            // ago still blocks the popup.
            long notifyGap = opera.showInterval > 0 ? opera.showInterval : ONE_DAY_MILLIS;
            return System.currentTimeMillis() - lastTime >= notifyGap &&
                    System.currentTimeMillis() - browseTime >= ONE_DAY_MILLIS &&
                    ImageLoader.getInstance().getBitmap(opera.imageUrl) != null;
        }
        return false;
    }

    /**
     * 查找指定位置的运营活动
     *
     * @param position 位置
     * @return 活动
     */
    public static Opera findOperation(String position) {
        List<Opera> operaList = OperationCache.getOperationList(AppContext.getContext(), position);
        if (operaList == null || operaList.isEmpty()) return null;
        for (Opera opera : operaList) {
            // Entries are tried in cached order; startTime must be strictly before now, so an
            // entry starting at this very millisecond is skipped.
            if (opera.startTime < System.currentTimeMillis() && !isExpired(opera)) {
                return opera;
            }
        }
        return null;
    }

    /**
     * 拉取运营活动列表
     *
     * @param position 位置
     */
    public static void fetchOperations(String position) {
        // A null or empty position is dropped, since it would become the cache key in the
        // callback.
        if (TextUtils.isEmpty(position)) return;
        OperationListApi.OperationRequest operationRequest = new OperationListApi.OperationRequest();
        OperationListApi api = new OperationListApi();
        api.sendRequest(operationRequest, new OperationListCallback(position));
    }

    /**
     * Only logs; the previously cached list for the position stays in place.
     */
    static void handleUpdateFail() {
        Logger.debug(TAG, "handleUpdateFail");
    }

    public static boolean isExpired(Opera opera) {
        // A null opera counts as expired. Example: startTime 1,000 and duration 500 expire once
        // now passes 1,500; at exactly 1,500 the entry is still live.
        return opera == null || opera.startTime + opera.duration < System.currentTimeMillis();
    }

    /**
     * 跳转到WebView打开链接
     *
     * @param activity 当前页面
     * @param title    页面标题
     * @param url      链接地址
     * @param id       运营活动id
     */
    public static void openWebPage(Activity activity, String title, String url, String id) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        StringBuilder sb = new StringBuilder(url);
        // Picks the joiner so the common parameters extend an existing query string: "page?x=1"
        // becomes "page?x=1&", while "page" becomes "page?".
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append(ApiSigner.getCommonParams(AppContext.getContext()));

        if (!TextUtils.isEmpty(id)) {
            sb.append("&operaID=").append(id);
        }
        // The operation id and timestamp are appended before signing, so the signature covers
        // them.
        sb.append("&timeStamp=").append(System.currentTimeMillis());
        SimpleWebviewActivity.startActivity(activity, title, ApiSigner.sign(sb.toString()));
    }

    /**
     * 显示运营活动界面
     *
     * @param opera  活动
     * @param parent 父容器
     */
    public static void showOperation(Opera opera, ViewGroup parent) {
        if (opera == null || parent == null) return;
        OperationShowView operationShowView = new OperationShowView(parent.getContext());
        operationShowView.show(parent, opera);
    }

    /**
     * Stores a single web-type operation for the position that starts now and lasts one day, then
     * preloads its image, so the popup path can run without a server reply.
     */
    public static void saveTestOperation(String position) {
        Opera opera = new Opera();
        opera.id = "12345";
        opera.url = "www.163.com?123";
        opera.startTime = System.currentTimeMillis();
        opera.duration = ONE_DAY_MILLIS;
        opera.imageUrl = "http://b.hiphotos.baidu.com/image/pic/item/b64543a98226cffc8fdde7b3bb014a90f603ea38.jpg";
        opera.title = "测试";
        // 1: 网页活动
        opera.type = 1;
        ArrayList<Opera> operationList = new ArrayList<>();
        operationList.add(opera);
        OperationCache.setOperationList(AppContext.getContext(), position, operationList);
        opera = operationList.get(0);
        ImageLoader.getInstance().loadImage(opera.imageUrl, (ImageLoadListener) null);
    }

    /**
     * Js接口，mark点击事件
     */
    @JavascriptInterface
    public static void markClicked(String opera) {
        // Records the browse time under the current user's id and the given operation string;
        // getCurrentUser must return a user here.
        OperationCache.setBrowseTime(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId, opera);
    }

    /**
     * 分享运营活动
     */
    public static void shareOperation(String position, SimpleWebviewActivity webviewActivity) {
        ShareEvents.ShareContent shareContent = new ShareEvents.ShareContent();
        shareContent.title = ResourceUtils.getString(R.string.setting_recommend_share_title);
        shareContent.content = ResourceUtils.getString(R.string.setting_recommend_share_content);
        shareContent.pageUrl = ResourceUtils.getString(R.string.share_format_page_url);
        shareContent.imageUrl = ResourceUtils.getString(R.string.share_format_image_url);
        shareContent.weiboImageUrl = ResourceUtils.getString(R.string.share_format_image_url_weibo);
        shareContent.weixinContent = ResourceUtils.getString(R.string.setting_recommend_content_weixin);
        // On success the listener marks the position as shared for the current user and reloads
        // the page.
        ShareEvents.share(webviewActivity, shareContent, new OperationShareListener(position, webviewActivity));
    }

    public static boolean shouldPromptAgain(String position) {
        String userId = AccountManager.getInstance().getCurrentUser().userId;
        // True when more than a full day has passed since the browse time recorded for this user
        // and position, or when the user has already shared it.
        return System.currentTimeMillis() - OperationCache.getBrowseTime(AppContext.getContext(), userId, position) > ONE_DAY_MILLIS
                || OperationCache.isShared(AppContext.getContext(), userId, position);
    }

    public static void resetShared(String position) {
        String userId = AccountManager.getInstance().getCurrentUser().userId;
        // Clears the shared flag, so shouldPromptAgain falls back to the browse-time check alone.
        OperationCache.setShared(AppContext.getContext(), userId, position, false);
    }


}
