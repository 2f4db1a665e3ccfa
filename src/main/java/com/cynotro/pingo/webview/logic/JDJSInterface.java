package com.cynotro.pingo.webview.logic;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.share.ShareEvents;
import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.operation.logic.OperationManager;
import com.cynotro.pingo.subject.SubjectInfoActivity;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

public class JDJSInterface {

    /**
     * Activity hosting the WebView; doOperationShare needs it to be a SimpleWebviewActivity.
     */
    public BaseActivity mJdShareActivity;
    // Js和webview交互的接口
    public static final String INTERFACE_NAME = "pingo_js";

    private WebView mWebView;

    public JDJSInterface(BaseActivity fase, WebView webview) {
        mJdShareActivity = fase;
        mWebView = webview;
    }

    @JavascriptInterface
    public void setTitle(String title) {

    }

    /**
     * 获取版本号
     */
    @JavascriptInterface
    public String getVersion() {
        return ResourceUtils.getString(R.string.version);
    }

    @JavascriptInterface
    public int getVersionCode() {
        return AppInfoUtils.getVersionCode(AppContext.getContext());
    }
    /**
     * 获取操作系统类型
     */
    @JavascriptInterface
    public String getSystemOS() {
        return "android";
    }

    /**
     * 获取渠道信息
     */
    @JavascriptInterface
    public String getChannelID() {
        return AppInfoUtils.getChannel(AppContext.getContext());
    }

    /**
     * 运营弹窗点击事件
     */
    @JavascriptInterface
    public void onOperationOpen(String operationId){
        OperationManager.markClicked(operationId);
    }

    /**
     * 告知外分享调用
     */
    @JavascriptInterface
    public void doOperationShare(String operationId) {
        // The cast throws ClassCastException if the constructor got an activity that is not a
        // SimpleWebviewActivity.
        OperationManager.shareOperation(operationId,(SimpleWebviewActivity)mJdShareActivity);
    }

    /**
     * 运营是否可用
     */
    @JavascriptInterface
    public boolean isOperationUseable(String operationId) {
        return OperationManager.shouldPromptAgain(operationId);
    }

    /**
     * 运营是否执行
     */
    @JavascriptInterface
    public void setExecuteOperation(String operationId) {
        OperationManager.resetShared(operationId);
    }

    /**
     * 是否允许分享
     */
    @JavascriptInterface
    public void notifyEnableShare(String content,String title,String shareURL, String imageURL) {
        // Subscribers on the default EventBus receive the page's share content.
        EventBus.getDefault().post(new ShareEvents.ShareContent(content, title, shareURL, imageURL));
    }

    /*
     * 页面跳转
     * */
    @JavascriptInterface
    public void jumpPage(String jumpUrl){
        if(!TextUtils.isEmpty(jumpUrl) && jumpUrl.startsWith("subject://")){
            String subId = jumpUrl.substring(10);
            if(!TextUtils.isEmpty(subId)){
                // Opens the subject from the activity on top of the stack rather than from
                // mJdShareActivity.
                SubjectInfoActivity.startById(BaseActivity.getTopActivity(),subId);
            }
        }
    }
}
