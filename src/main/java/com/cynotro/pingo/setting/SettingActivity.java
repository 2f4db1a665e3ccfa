/*
 * Main settings screen. onCreate inflates the layout, gives each row a small package-private
 * listener that calls back into one of the final methods here, and registers an account listener,
 * which onDestroy removes. Switch rows keep their state in the view's selected flag and write it
 * through SettingCache. requestLogout sends the logout request once, guarded by logoutPending;
 * performLogout closes the screen and clears the account. Cache cleaning goes showCleanDialog,
 * then CleanDialogConfirmListener, then CleanTaskRunnable on a worker thread.
 */
package com.cynotro.pingo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.common.app.AppContext;
import com.cynotro.common.share.ShareEvents;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.api.user.LogoutApi;
import com.cynotro.pingo.cache.flags.ProfileCache;
import com.cynotro.pingo.cache.flags.SettingCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.update.UpdateHelper;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class SettingActivity extends BaseActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private TitleBarMain titleBar;
    private RelativeLayout myAccountLayout;
    private TextView myAccountText;
    /**
     * Package-visible so other classes in this package can reach it; updateAlarmState adds or
     * removes its trailing red dot.
     */
    EmojiTextView nicknameText;
    private TextView switchNotifyVoiceText;
    private TextView switchAutoSavePhotoText;
    private TextView recommendText;
    private TextView feedbackText;
    private TextView updateText;
    private ImageView updateRedPointImage;
    private TextView userProtocolText;
    private TextView aboutAppText;
    private TextView logoutText;
    private TextView myAccountNewFunctionAlarmText;
    private TextView operationText;
    private TextView notifyText;
    private TextView blacklistText;
    /**
     * Package-visible because CleanTaskRunnable posts its success toast through this view.
     */
    TextView cleanText;
    private TextView recommendAppText;
    /**
     * Created and registered in bindAccount and unregistered in onDestroy; the same instance must
     * be used for both calls.
     */
    private AccountStateListener accountListener;

    /**
     * Plain startActivity, so no result comes back to the caller.
     */
    public static void start(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, SettingActivity.class);
        act.startActivity(intent);
    }
    
    /**
     * Set once requestLogout sends the request, so repeated taps send only one LogoutApi call.
     */
    boolean logoutPending = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        bindAccount();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener from bindAccount so the AccountManager instance no longer holds
        // this finished activity.
        AccountManager.getInstance().unregisterAccountListener(accountListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity instead of the default handling; closeActivity only
        // calls finish.
        closeActivity();
    }

    final void closeActivity() {
        finish();
    }

    private void initViews() {
        // All findViewById lookups must follow setContentView, and each cast assumes the layout's
        // view types.
        setContentView(R.layout.activity_setting);

        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        myAccountLayout = (RelativeLayout) findViewById(R.id.my_account_layout);
        myAccountText = (TextView) findViewById(R.id.my_account_text);
        nicknameText = (EmojiTextView) findViewById(R.id.nickname_text);
        switchNotifyVoiceText = (TextView) findViewById(R.id.switch_notify_voice_text);
        switchAutoSavePhotoText = (TextView) findViewById(R.id.switch_auto_save_photo_text);
        recommendText = (TextView) findViewById(R.id.recommend_text);
        feedbackText = (TextView) findViewById(R.id.feedback_text);
        updateText = (TextView) findViewById(R.id.update_text);
        updateRedPointImage = (ImageView) findViewById(R.id.update_red_point_image);
        userProtocolText = (TextView) findViewById(R.id.user_protocol_text);
        aboutAppText = (TextView) findViewById(R.id.about_app_text);
        logoutText = (TextView) findViewById(R.id.logout_text);
        myAccountNewFunctionAlarmText = (TextView) findViewById(R.id.my_account_new_function_alarm_text);
        operationText = (TextView) findViewById(R.id.operation_text);
        notifyText = (TextView) findViewById(R.id.notify_text);
        blacklistText = (TextView) findViewById(R.id.blacklist_text);
        cleanText = (TextView) findViewById(R.id.clean_text);
        recommendAppText = (TextView) findViewById(R.id.recommend_app_text);

        titleBar.setTitleText(R.string.setting_title);
        titleBar.setLeftClickListener(new SettingFirstItemListener(this));
        myAccountLayout.setOnClickListener(new SettingProfileListener(this));

        // Assumes getCurrentUser returns a user. The nickname is read once here and is not re-read
        // on resume.
        String nickname = AccountManager.getInstance().getCurrentUser().nickname;
        nicknameText.setText(nickname);
        operationText.setOnClickListener(new OperationClickListener(this));
        // Each switch starts from the stored SettingCache value; after that, the toggle methods
        // read the view's selected flag as the current state.
        switchNotifyVoiceText.setSelected(SettingCache.isNotifyVoice(AppContext.getContext()));
        switchNotifyVoiceText.setOnClickListener(new NotifyVoiceToggleListener(this));
        switchAutoSavePhotoText.setSelected(SettingCache.isAutoSavePhoto(AppContext.getContext()));
        switchAutoSavePhotoText.setOnClickListener(new AutoSavePhotoToggleListener(this));
        recommendText.setOnClickListener(new ShareClickListener(this));
        feedbackText.setOnClickListener(new FeedbackClickListener(this));
        updateText.setOnClickListener(new UpdateClickListener(this));
        // The red dot beside the update row is decided once at creation from
        // UpdateHelper.isUpdateAvailable.
        if (this.hasNewVersion()) {
            updateRedPointImage.setVisibility(View.VISIBLE);
        } else {
            updateRedPointImage.setVisibility(View.GONE);
        }
        userProtocolText.setOnClickListener(new UserProtocolClickListener(this));
        aboutAppText.setOnClickListener(new SettingSecondItemListener(this));
        logoutText.setOnClickListener(new SettingThirdItemListener(this));
        notifyText.setOnClickListener(new SettingNotifyItemListener(this));
        blacklistText.setOnClickListener(new SettingBlackListItemListener(this));
        cleanText.setOnClickListener(new SettingFourthItemListener(this));
        recommendAppText.setOnClickListener(new SettingLogoutItemListener(this));
    }

    private void bindAccount() {
        accountListener = new AccountStateListener(this);
        AccountManager.getInstance().registerAccountListener(accountListener);
    }

    final void toggleNotifyVoice() {
        // Reads the state from the view, not from SettingCache, inverts it, shows it, then stores
        // it: a selected switch becomes unselected and false is written.
        boolean isNotifyVoiceSelected = !switchNotifyVoiceText.isSelected();
        switchNotifyVoiceText.setSelected(isNotifyVoiceSelected);
        SettingCache.setNotifyVoice(AppContext.getContext(), isNotifyVoiceSelected);
    }
    
    final void toggleAutoSavePhoto() {
        // Same read, invert and store order as toggleNotifyVoice, applied to the auto-save switch.
        boolean isAutoSavePhotoSelected = !switchAutoSavePhotoText.isSelected();
        switchAutoSavePhotoText.setSelected(isAutoSavePhotoSelected);
        SettingCache.setAutoSavePhoto(AppContext.getContext(), isAutoSavePhotoSelected);
    }

    final void shareApp() {
        // All text and links come from string resources; weiboImageUrl and weixinContent supply
        // per-platform variants to ShareEvents.
        ShareEvents.ShareContent shareContent = new ShareEvents.ShareContent();
        shareContent.title = ResourceUtils.getString(R.string.setting_recommend_share_title);
        shareContent.content = ResourceUtils.getString(R.string.setting_recommend_share_content);
        shareContent.pageUrl = ResourceUtils.getString(R.string.share_format_page_url);
        shareContent.imageUrl = ResourceUtils.getString(R.string.share_format_image_url);
        shareContent.weiboImageUrl = ResourceUtils.getString(R.string.share_format_image_url_weibo);
        shareContent.weixinContent = ResourceUtils.getString(R.string.setting_recommend_content_weixin);
        
        ShareEvents.share(this, shareContent, null);
    }

    final void openFeedback() {
        UmengFeedbackHelper.openFeedback(this);
    }

    final void checkUpdate() {
        UpdateHelper.checkUpdate(this, false);
    }

    private boolean hasNewVersion() {
        return UpdateHelper.isUpdateAvailable();
    }

    final void openUserProtocol() {
        final String title = ResourceUtils.getString(R.string.setting_user_protocol);
        // A bundled asset path, so the protocol page loads from the APK without network access.
        final String url = "file:///android_asset/reg_protocol/protocol.html";
        SimpleWebviewActivity.startActivity(this, title, url);
    }

    final void openAbout() {
        AboutActivity.start(this);
    }

    final void showLogoutDialog() {
        // Cancel sits on the left and Logout on the right, and each button gets its own listener
        // built around this activity.
        final JDDialog dialog = new JDDialog(this);
        dialog.setTitleText(ResourceUtils.getString(R.string.tips));
        dialog.setContent(ResourceUtils.getString(R.string.setting_tips_loguot));
        dialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
        dialog.setLeftButtonListener(new SettingDialogCancelListener(this));
        dialog.setRightButton(ResourceUtils.getString(R.string.logout));
        dialog.setRightButtonListener(new SettingDialogConfirmListener(this));
        dialog.show();
    }

    final void requestLogout() {
        // Only a call made while no request is pending does anything; the analytics report, the
        // request and the loading dialog all sit inside this guard.
        if (false == logoutPending) {
        	EventReporter.reportUserLogout();
        	
            LogoutApi logoutApi = new LogoutApi();
            logoutApi.sendRequest(new EmptyParam(), new SettingLoadListener(this));
            // Set right after sending and before any response arrives, so taps during the request
            // are ignored.
            logoutPending = true;
            
            LoadingDialog.show(this);
        }
    }

    final void performLogout() {
        // finish runs before AccountManager.logout, so the screen is already closing when the
        // account is cleared.
        finish();
        final AccountManager accountManager = AccountManager.getInstance();
        accountManager.logout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Asks the Umeng social service for the SSO handler matching this request code; the result
        // is forwarded to complete authorization only when a handler exists.
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    final void updateAlarmState() {
        // Reads the profile flag for the current user's id. When it is false, the nickname gets a
        // trailing red-dot drawable and the new-function hint is shown; when true, both are
        // removed.
        final boolean isCheckInProfile = ProfileCache.isCheckInProfile(AppContext.getContext(),
                AccountManager.getInstance().getCurrentUser().userId);
        if (!isCheckInProfile) {
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_dot, 0);
            myAccountNewFunctionAlarmText.setVisibility(View.VISIBLE);
        } else { 
            // All zeros clear every compound drawable, including the red dot set in the other
            // branch.
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            myAccountNewFunctionAlarmText.setVisibility(View.GONE);
        }
    }

    final void showCleanDialog() {
        final JDDialog dialog = new JDDialog(this);
        dialog.setTitle(R.string.tips);
        dialog.setContent(R.string.setting_clean_alarm);
        dialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
        // Both listeners receive the dialog so their clicks can dismiss it; the confirm listener
        // then starts the clean.
        dialog.setLeftButtonListener(new CleanDialogCancelListener(this, dialog));
        dialog.setRightButton(ResourceUtils.getString(R.string.setting_clean_perform));
        dialog.setRightButtonListener(new CleanDialogConfirmListener(this, dialog));

        dialog.show();
    }
}
