/*
 * Login screen. It either forwards a logged-in or restorable user onward, or shows WeChat, Weibo
 * and phone login options over a looping background video. onCreate picks the path: an active
 * login goes straight to enterMainOrProfile. A session not explicitly logged out is restored, and
 * forwarded only if the restore succeeds and the cached profile is complete. Otherwise the views
 * are built and the video plays. The player is rebuilt on every resume and released on pause and
 * destroy. enterMainOrProfile syncs the profile, opens the profile-completion or main screen,
 * releases the Weibo helper and finishes.
 */
package com.cynotro.pingo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.AccountMobileLayout;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.account.weibo.WeiboLogin;
import com.cynotro.pingo.account.wechat.WechatLogin;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.camera.VideoPlayer;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.BrotherApplication;
import com.cynotro.pingo.profile.remote.ProfileSyncer;
import com.cynotro.pingo.profile.remote.UserInfoUpdater;
import com.cynotro.pingo.profile.ui.BaseProfileComleteActivity;

public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    private RelativeLayout weixinLoginLayout;
    private RelativeLayout weiboLoginLayout;

    private TextureView backgroundVideo;

    private TextView testHostTips;
    private TextView debugTips;
    private VideoPlayer videoPlayer;

    LinearLayout bottomLayout;

    ImageView logoImage;
    ImageView pingoLogoImage;
    TextView pingoNowText;

    AccountMobileLayout mobileLoginLayout;
    AccountMobileLayout codeLoginLayout;

    TextView blackLayText;

    public static void start(Activity fromActivity) {
            Intent intent = new Intent();
            intent.setClass(fromActivity, LoginActivity.class);
            fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AccountManager.getInstance().isLogin()) {
            enterMainOrProfile();
        } else if (!AccountManager.getInstance().isLoggedOut()) {
            // Profile completeness is read for the current user's id whether or not the restore
            // succeeded.
            boolean result = AccountManager.getInstance().restoreLogin(true);
            boolean isProfileCompleted = ProfileCache.isProfileComplete(AppContext.getContext(),
                    AccountManager.getInstance().getCurrentUser().userId);

            if (result && isProfileCompleted) {
                enterMainOrProfile();

                UserInfoUpdater.refreshUserInfo(AccountManager.getInstance().getCurrentUser().userId);
                // Returning here skips view setup, because enterMainOrProfile has already finished
                // this activity.
                return;
            } else {
                // A failed restore or incomplete profile marks the account as not logged in before
                // the login views are shown.
                AccountManager.getInstance().setLoggedIn(false);
            }

            initViews();
            playBackgroundVideo();
        } else {
            initViews();
            playBackgroundVideo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        releaseVideo();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playBackgroundVideo releases any existing player first, so repeated resumes never leave
        // two players running.
        playBackgroundVideo();
    }

    @Override
    protected void onPause() {
        // releaseVideo nulls the field, so the extra call in onDestroy after onPause does nothing.
        releaseVideo();

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    private void exitApp() {
        // Finishes this activity before asking the application to restart its process.
        finish();
        ((BrotherApplication) getApplication()).restartProcess();
    }

    private void initViews() {
        setContentView(R.layout.activity_login);

        backgroundVideo = (TextureView) findViewById(R.id.bg_video);
        bottomLayout = (LinearLayout) findViewById(R.id.login_bottom_layout);
        weixinLoginLayout = (RelativeLayout) findViewById(R.id.weixin_login_rl);
        weiboLoginLayout = (RelativeLayout) findViewById(R.id.weibo_login_rl);

        logoImage = (ImageView) findViewById(R.id.logo_image);
        pingoLogoImage = (ImageView) findViewById(R.id.logo_image_pingo);
        pingoNowText = (TextView) findViewById(R.id.login_pingo_now);

        mobileLoginLayout = (AccountMobileLayout) findViewById(R.id.login_mobile_ly);
        codeLoginLayout = (AccountMobileLayout) findViewById(R.id.login_code_ly);

        testHostTips = (TextView) findViewById(R.id.test_host_tips_text);
        debugTips = (TextView) findViewById(R.id.debug_tips_text);
        blackLayText = (TextView) findViewById(R.id.black_lay_text);

        // The bottom layout starts hidden, and the two AccountMobileLayouts are set to their
        // phone-number and code modes.
        bottomLayout.setVisibility(View.GONE);
        mobileLoginLayout.setMode(AccountMobileLayout.AccountMode.Mobile);
        codeLoginLayout.setMode(AccountMobileLayout.AccountMode.Code);

        // Both callbacks are fields initialized at construction, so they are set by the time
        // onCreate reaches this point.
        WechatLogin.getInstance().bindLoginButton(weixinLoginLayout, weixinLoginCallback);
        WeiboLogin.getInstance(this).bindLoginButton(weiboLoginLayout, weiboLoginCallback);

        hideDebugTips();

        bindListeners();
    }

    private void hideDebugTips() {
        testHostTips.setVisibility(View.GONE);
        debugTips.setVisibility(View.GONE);
    }

    private void bindListeners() {

        // Each listener is given this activity; enterMainOrProfile and reportUserRegister are
        // package-private and reachable from these same-package classes.
        pingoNowText.setOnClickListener(new LoginSlideUpListener(this));
        mobileLoginLayout.setOnBackListener(new LoginSlideDownListener(this));
        mobileLoginLayout.setOnNextListener(new SwitchToRegisterListener(this));
        codeLoginLayout.setOnBackListener(new SwitchToLoginListener(this));
        codeLoginLayout.setOnNextListener(new SendSmsCodeListener(this));

    }

    final void enterMainOrProfile() {
        completeLogin();

        // Checks the profile cache for the current user's id; an incomplete profile goes to the
        // completion screen instead of the main one.
        if (!ProfileCache.isProfileComplete(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId)) {
            BaseProfileComleteActivity.start(this, AccountManager.getInstance().getCurrentUser());
        } else {
            MainActivity.launch(this);
        }

        WeiboLogin.release();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Weibo helper, whatever the request code.
        WeiboLogin.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    private void completeLogin() {
        ProfileSyncer.sync();
    }

    private void playBackgroundVideo() {
        // Builds an android.resource URI from this app's package name and a raw resource id.
        Uri videoUri = Uri.parse("android.resource://"+getPackageName()+"/2131034117");
        releaseVideo();
        videoPlayer = new VideoPlayer(backgroundVideo, videoUri);
        videoPlayer.setLooping(true);
        videoPlayer.start();
    }

    private void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * Each callback receives this activity at construction, before initViews binds it to a login
     * button.
     */
    private WechatLogin.WechatLoginCallback weixinLoginCallback = new LoginWeixinListener(this);
    private WeiboLogin.LoginCallback weiboLoginCallback = new LoginWeiboListener(this);

    /**
     * Only users the account manager flags as new produce a registration event, so returning users
     * who log in report nothing.
     */
    void reportUserRegister(EventReporter.RegisterPlatform platform) {
        if (AccountManager.getInstance().isNewUser()) {
            EventReporter.onEventUserRegister(platform);
        }
    }
}
