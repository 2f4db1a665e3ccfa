/*
 * Settings screen. initViews inflates the layout, fills it from the current account, SettingCache
 * and UpdateManager, and gives each row a listener object built with this activity. The
 * package-private final methods are the actions visible to those same-package listeners. The
 * toggles flip a view's selected state and save it; other actions open pages, share or check
 * updates. Logout is split into showLogoutDialog, logout, which sends one request, and
 * exitAccount, which closes the page and logs the account out. An account listener is registered
 * after the views exist and removed in onDestroy, and share results return through
 * onActivityResult.
 */
package com.cynotro.pingo.setting.ui;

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
import com.cynotro.pingo.AboutActivity;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.account.logic.LogoutService;
import com.cynotro.pingo.cache.prefs.CacheChecker;
import com.cynotro.pingo.cache.prefs.SettingCache;
import com.cynotro.pingo.request.RequestHelper;
import com.cynotro.pingo.update.UpdateManager;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

public class SettingActivity extends BaseActivity
{	
	private final static String TAG = BaseActivity.class.getSimpleName();
	
	private ImageView backImage;   // 返回键
    private TextView titleText;    // 标题
    private RelativeLayout myAccountLayout; // 我的账号布局
    private TextView myAccountText; // 我的账号
    EmojiTextView nicknameText;  // 账号昵称
    /**
     * Notice beside the account row, shown until CacheChecker marks the account alarm read for the
     * current user.
     */
    private TextView myAccountAlarmText;
    private TextView operationText;
    // 通知
    private TextView notifyText;
    // 声音提示开关
    private TextView notifyVoiceText;
    // 保存图片开关
    private TextView autoSavePhotoText;
    // 分享
    private TextView recommendText;
    // 反馈
    private TextView feedbackText;
    // 检查版本更新
    private TextView updateText;
    /**
     * Red dot shown when UpdateManager reports a newer version.
     */
    private ImageView updateRedPointImage;
    // 用户协议
    private TextView userProtocolText;
    // 关于
    private TextView aboutAppText;
    // 退出登录
    private TextView logoutText;

    /**
     * Set when a logout request is sent; while true, logout does nothing, so repeated taps send
     * one request.
     */
    boolean isLoggingOut = false;

    private AccountListener accountListener;

	/**
	 * Explicit intent with no extras.
	 */
	public static void start(Activity context) 
	{
		Intent startIntent = new Intent();
		startIntent.setClass(context, SettingActivity.class);
		context.startActivity(startIntent);
	}
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        initViews();
        // The account listener is registered only after initViews has bound every view.
        addAccountListener();
    }

	@Override
	protected void onDestroy()
	{
		AccountManager.getInstance().removeListener(accountListener);
		super.onDestroy();
	}
	 
	@Override
	public void onBackPressed() 
	{
		// Back goes through closePage, which only finishes.
		closePage();
	}

	final void closePage()
	{
		finish();
	}
	
	private void initViews()
	{
	 	// Must come first: every findViewById below depends on the inflated layout.
	 	setContentView(R.layout.activity_setting);
        backImage = (ImageView) findViewById(R.id.back_image);
	 	titleText = (TextView)findViewById(R.id.title_text);
	 	myAccountLayout = (RelativeLayout)findViewById(R.id.my_account_layout);
	 	myAccountText = (TextView)findViewById(R.id.my_account_text);
	 	nicknameText = (EmojiTextView)findViewById(R.id.nickname_text);
	 	notifyVoiceText = (TextView)findViewById(R.id.switch_notify_voice_text);
	 	autoSavePhotoText = (TextView)findViewById(R.id.switch_auto_save_photo_text);
	 	recommendText = (TextView)findViewById(R.id.recommend_text);
	 	feedbackText = (TextView)findViewById(R.id.feedback_text);
	 	updateText = (TextView)findViewById(R.id.update_text);
	 	updateRedPointImage = (ImageView)findViewById(R.id.update_red_point_image);
	 	userProtocolText = (TextView)findViewById(R.id.user_protocol_text);
	 	aboutAppText = (TextView)findViewById(R.id.about_app_text);
	 	logoutText = (TextView)findViewById(R.id.logout_text);
        myAccountAlarmText = (TextView) findViewById(R.id.my_account_new_function_alarm_text);
        operationText = (TextView) findViewById(R.id.operation_text);
        notifyText = (TextView) findViewById(R.id.notify_text);

	 	backImage.setOnClickListener(new SettingBackClickListener(this));
	 	titleText.setOnClickListener(new TitleClickListener(this));
	 	myAccountLayout.setOnClickListener(new MyAccountClickListener(this));

        // Needs a signed-in user, since getCurrentUser() is dereferenced directly.
        String nickname = AccountManager.getInstance().getCurrentUser().nickname;
        nicknameText.setText(nickname);

        refreshAccountAlarm();

        operationText.setOnClickListener(new OperationClickListener(this));

	 	// 声音开关
        notifyVoiceText.setSelected(SettingCache.isNotifyVoiceOn(AppContext.getContext()));
        // A selected switch means on. toggleNotifyVoice and toggleAutoSavePhoto keep the view and
        // SettingCache in step.
        notifyVoiceText.setOnClickListener(new NotifyVoiceClickListener(this));
        // 图片保存开关
        autoSavePhotoText.setSelected(SettingCache.isAutoSavePhotoOn(AppContext.getContext()));
        autoSavePhotoText.setOnClickListener(new AutoSavePhotoClickListener(this));

	 	recommendText.setOnClickListener(new RecommendClickListener(this));
	 	feedbackText.setOnClickListener(new FeedbackClickListener(this));
	 	updateText.setOnClickListener(new UpdateClickListener(this));
        // Shown once, at page creation.
        if (hasUpdate())
        {
            updateRedPointImage.setVisibility(View.VISIBLE);
        }
        else
        {
            updateRedPointImage.setVisibility(View.GONE);
        }
	 	userProtocolText.setOnClickListener(new UserProtocolClickListener(this));
	 	aboutAppText.setOnClickListener(new AboutClickListener(this));
	 	logoutText.setOnClickListener(new LogoutClickListener(this));
        notifyText.setOnClickListener(new NotifyClickListener(this));
	}

    private void addAccountListener()
    {
        accountListener = new AccountListener(this);
        // The listener keeps a reference to this activity until onDestroy removes it.
        AccountManager.getInstance().addListener(accountListener);
    }
	 
    final void toggleNotifyVoice()
    {
    	// The view holds the current value. A selected switch becomes false, is shown off and is
    	// saved off.
    	boolean isChecked = !notifyVoiceText.isSelected();
    	notifyVoiceText.setSelected(isChecked);
        SettingCache.setNotifyVoiceOn(AppContext.getContext(), isChecked);
    }

    final void toggleAutoSavePhoto()
    {
    	boolean isChecked = !autoSavePhotoText.isSelected();
    	autoSavePhotoText.setSelected(isChecked);
        SettingCache.setAutoSavePhotoOn(AppContext.getContext(), isChecked);
    }

    final void shareRecommend()
    {
		// All share text and URLs come from string resources.
		final ShareEvents.ShareContent shareContent = new ShareEvents.ShareContent();
		shareContent.title = ResourceUtils.getString(R.string.setting_recommend_share_title);
		shareContent.content = ResourceUtils.getString(R.string.setting_recommend_share_content);
		shareContent.pageUrl = ResourceUtils.getString(R.string.share_format_page_url);
		shareContent.imageUrl = ResourceUtils.getString(R.string.share_format_image_url);
		shareContent.weiboImageUrl = ResourceUtils.getString(R.string.share_format_image_url_weibo);
		shareContent.weixinContent = ResourceUtils.getString(R.string.setting_recommend_content_weixin);
		
		//分享
		ShareEvents.share(this, shareContent, null);
    }

    final void openFeedback()
    {
    	FeedbackLauncher.start(this);
    }

    final void checkUpdate()
    {
        UpdateManager.checkUpdate(this, false);
    }

    private boolean hasUpdate()
    {
        return UpdateManager.hasNewVersion();
    }

    final void openUserProtocol()
    {
		SimpleWebviewActivity.startActivity(this, ResourceUtils.getString(R.string.setting_user_protocol), "file:///android_asset/reg_protocol/protocol.html");
    }

    final void openAbout()
    {
        AboutActivity.start(this);
    }

    final void showLogoutDialog()
    {
        // Cancel is on the left and logout on the right; each button gets a listener bound to this
        // activity.
        JDDialog dialog = new JDDialog(this);
        dialog.setTitleText(ResourceUtils.getString(R.string.tips));
        dialog.setContent(ResourceUtils.getString(R.string.setting_tips_loguot));
        dialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
        dialog.setLeftButtonListener(new LogoutCancelListener(this));
        dialog.setRightButton(ResourceUtils.getString(R.string.logout));
        dialog.setRightButtonListener(new LogoutConfirmListener(this));
        dialog.show();
    }

    final void logout()
    {
        if (! isLoggingOut)
        {
            // RequestHelper.reset runs before the request is built and sent.
            RequestHelper.reset();
            LogoutService.LogoutRequest req = new LogoutService.LogoutRequest();
            LogoutCallback callback = new LogoutCallback(this);
            LogoutService logoutService = new LogoutService();
            logoutService.send(req, callback);

            isLoggingOut = true;
            // The loading dialog opens after sending; LogoutCallback is given this activity for
            // the follow-up.
            LoadingDialog.show(this);
        }
    }

    final void exitAccount()
    {
        // finish only asks for closing, so the activity still exists while AccountManager logs
        // out.
        finish();
        AccountManager.getInstance().logout();
    }
	
	// 分享回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the sharing SDK's single-sign-on handler for this request code; a code
		// without a handler is only passed to super.
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share")
				.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

    /**
     * Keyed by the current user's id. A read alarm clears the nickname's compound drawables and
     * hides the notice; otherwise a red dot is drawn at the nickname's right and the notice is
     * shown.
     */
    final void refreshAccountAlarm()
    {
        if (CacheChecker.isAccountAlarmRead(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().userId))
        {
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            myAccountAlarmText.setVisibility(View.GONE);
        }
        else
        {
            nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_dot, 0);
            myAccountAlarmText.setVisibility(View.VISIBLE);
        }
    }
 }
