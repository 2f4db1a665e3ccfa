/*
 * Decides where the app opens: when AccountManager reports a logged-in user, or an unverified user
 * whose profile and cached avatar are both ready, onCreate hands off to proceed() without showing
 * any UI. Otherwise it builds the login screen, with the Weixin and Weibo entries disabled and at
 * zero alpha, and attaches a GuideRotationListener to the swipe guide. Weibo activity results are
 * forwarded to WeiboLoginManager, and back press ends the whole application.
 */
package com.cynotro.pingo.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.BrotherApplication;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.account.weibo.WeiboLoginManager;
import com.cynotro.pingo.account.weixin.WeixinLoginManager;
import com.cynotro.pingo.cache.store.CacheChecker;
import com.cynotro.pingo.historybottle.cache.BottleCache;
import com.cynotro.pingo.profile.ui.BaseProfileComleteActivity;

public class LoginActivity extends BaseActivity {
	private static final String TAG = LoginActivity.class.getSimpleName();

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// proceed() finishes this activity, so the return keeps the view setup below from running
		// on a finishing activity.
		if (AccountManager.getInstance().isLogin()) {
			proceed();
			return;
		}

		// An unverified user is let through only when both checks pass; if either fails, the login
		// flag is cleared and the login UI is shown.
		if (!AccountManager.getInstance().isVerified()) {
			boolean isProfileInfoReady = AccountManager.getInstance().isProfileReady();
			boolean isAvatarReady = CacheChecker.isCached(AppContext.getContext(), AccountManager.getInstance().getCurrentUser().id);
			if (isProfileInfoReady && isAvatarReady) {
				proceed();
				// Runs after proceed() has started the next screen and called finish(), so loading
				// this user's bottle cache does not hold up navigation.
				BottleCache.load(AccountManager.getInstance().getCurrentUser().id);
				return;
			} else {
				AccountManager.getInstance().setLoggedIn(false);
			}
		}

		initViews();

		// Both entries start disabled and invisible; the two fields are package-visible, so other
		// classes in this package that receive this activity can change them.
		weiboLoginLayout.setEnabled(false);
		weixinLoginLayout.setEnabled(false);

		weiboLoginLayout.setAlpha(0);
		weixinLoginLayout.setAlpha(0);

		guideListener = new GuideRotationListener(this);
		loginGuideView.setListener(guideListener);
	}

	@Override
	protected void onDestroy() {
		// The guide view is still null when onCreate returned early through proceed(), because
		// initViews() never ran.
		if(loginGuideView != null) {
			loginGuideView.recycle();
			if(guideListener != null) {
				loginGuideView.setListener(null);
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * Finishes this activity, then asks the application object to exit, so back does not return to
	 * an earlier activity.
	 */
	private void exit() {
		finish();
		((BrotherApplication) getApplication()).exit();
	}

	private void initViews() {
		setContentView(R.layout.activity_login);
		loginGuideView = (LoginGuideView)findViewById(R.id.login_guide_view);
		weixinLoginLayout = (RelativeLayout) findViewById(R.id.weixin_login_rl);
		weiboLoginLayout = (RelativeLayout) findViewById(R.id.weibo_login_rl);
		logoImage = (ImageView) findViewById(R.id.logo_image);
		testHostTipsText = (TextView) findViewById(R.id.test_host_tips_text);
		debugTipsText = (TextView) findViewById(R.id.debug_tips_text);

		WeixinLoginManager.getInstance().bind(weixinLoginLayout, weixinLoginListener);
		WeiboLoginManager.getInstance(this).bind(weiboLoginLayout, weiboLoginListener);

		testHostTipsText.setVisibility(View.GONE);
		debugTipsText.setVisibility(View.GONE);
	}

	/**
	 * An incomplete profile goes to profile completion; otherwise MainActivity opens, and this
	 * intent is passed on only when it has a non-empty "key_push_message" extra. In every case the
	 * Weibo manager is released and this activity finishes.
	 */
	final void proceed() {
		Intent intent = getIntent();
		if (!AccountManager.getInstance().isProfileComplete()) {
			BaseProfileComleteActivity.start(this, AccountManager.getInstance().getCurrentUser());
		} else {
			if(TextUtils.isEmpty(intent.getStringExtra("key_push_message"))) {
				MainActivity.start(this);
			} else {
				MainActivity.startWithPush(this, intent);
			}
		}

		WeiboLoginManager.release();

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WeiboLoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both handlers are built in field initialisers holding this activity, before onCreate runs,
	 * and are bound to the buttons in initViews().
	 */
	private WeixinLoginManager.WeixinLoginListener weixinLoginListener = new WeixinLoginHandler(this);

	private WeiboLoginManager.WeiboLoginListener weiboLoginListener = new WeiboLoginHandler(this);

	RelativeLayout weixinLoginLayout;
	
	RelativeLayout weiboLoginLayout;

    private LoginGuideView loginGuideView;

	private ImageView logoImage;

	private TextView testHostTipsText;

	private TextView debugTipsText;

    private LoginGuideView.RotationListener guideListener;

}
