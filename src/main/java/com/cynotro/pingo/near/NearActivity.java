/*
 * Hosts the nearby-people screen: two tabbed containers, one holding NearFragment and one holding
 * NearFragment2, plus a gender filter they share. On create it loads the saved filter and sends a
 * config request. On each resume it checks for a current city and, once one exists, creates each
 * fragment once. Title bar and dialog listeners call back into applyFilter, showFilterDialog,
 * requestNearUsers and close, and the fragments' loading callbacks toggle the filter button.
 * onStop writes the filter back to SexFilterCache, which is where initFilter reads it on the next
 * open.
 */
package com.cynotro.pingo.near;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.config.SetUserConfigRequest;
import com.cynotro.pingo.cache.flags.SexFilterCache;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.AppConfig;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.model.MapSearchConfig;
import com.cynotro.pingo.near.ui.TitleBarNear;

public class NearActivity extends BaseActivity {

	/** 性别选择框 */
	OperaMenuDialog filterDialog ;

	/** 当前的性别 */
	protected Gender sexFilter ;

	/** 获取view*/
	TitleBarNear titleBar ;
	/**
	 * The visibility of the two containers tells applyFilter which fragment is active; the tab
	 * listeners flip it.
	 */
	FrameLayout nearContainer ;
	FrameLayout throughContainer ;

	NearFragment2 throughFragment ;

	/** 门禁逻辑 */
	private LinearLayout gpsTipsLayout ;
	
	/**
	 * Created lazily in showNearFragment; it stays null until a city is known.
	 */
	private NearFragment nearFragment;

	/**
	 * 开启附近的人页面
	 *
	 * @param context
	 */
	public static void start(Activity context) {
		Intent intent = new Intent(context, NearActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first, because initListeners attaches to titleBar and gpsTipsLayout.
		initViews();

		initFilter(); // 初始化筛选条件

		initListeners();

		// On open the search config is reset with hideSelf 0. The quit item sends the same
		// request with 1.
		requestNearUsers(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the screen unlocks once a location arrives after the page has
		// opened.
		refreshContent();
	}

	/**
	 * Without a city, the tips layout is shown, the filter button is disabled and no fragment is
	 * created. With a city, each fragment is added the first time and left alone afterwards.
	 */
	private void refreshContent() {
		// 门禁：需要有位置信息才行
		String city = LocationInfo.currentLocation().city;
		if (TextUtils.isEmpty(city)) {
			gpsTipsLayout.setVisibility(View.VISIBLE);
			titleBar.setRightEnabled(false);
			return ;
		}

		gpsTipsLayout.setVisibility(View.GONE);
		titleBar.setRightEnabled(true);

		showNearFragment();
		showThroughFragment();
	}

	private void initViews() {
		setContentView(R.layout.activity_near);

		titleBar = (TitleBarNear) findViewById(R.id.title_bar);
		titleBar.setRightText(R.string.more);
		nearContainer = (FrameLayout) findViewById(R.id.near_near_fl) ;
		throughContainer = (FrameLayout) findViewById(R.id.near_through_fl) ;

		// 无GPS服务提示
		gpsTipsLayout = (LinearLayout) findViewById(R.id.near_not_gps_tips_rly);
	}

	/*
	 * 初始化筛选条件
	 */
	private void initFilter() {
		// Reads the filter that onStop stored. It may be null, in which case
		// NearFragment.loadUsers sends no request.
		sexFilter = SexFilterCache.getSexFilter(SexFilterCache.FilterPage.NEAR_THROUGH);

	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		titleBar.setLeftClickListener(new BackClickListener(this)); // 返回

		titleBar.setRightClickListener(new MoreClickListener(this)); // 筛选

		titleBar.setLeftSideListener(new NearTabClickListener(this)); // 附近的人

		titleBar.setRightSideListener(new ThroughTabClickListener(this)); // 偶遇

		// 门禁无法点击
		gpsTipsLayout.setOnTouchListener(new TouchBlockListener(this));
	}

	/**
	 * 配置筛选器UI
	 */
	void applyFilter(Gender filter) {
		// Only the visible container's fragment is told. The other one picks the filter up when
		// its tab is clicked, since both tab listeners call this method again. If neither
		// container is visible, only the field changes.
		sexFilter = filter;

		if (nearContainer.getVisibility() == View.VISIBLE) {
			if (nearFragment != null) {
				nearFragment.changeSexFilter(filter);
			}
		} else if (throughContainer.getVisibility() == View.VISIBLE) {
			if (throughFragment != null) {
				throughFragment.onFilterChanged(filter);
			}
		}
	}

	private void showNearFragment() {
		if (nearFragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction mTransaction = fragmentManager.beginTransaction();
			nearFragment = new NearFragment();
			// Set before the fragment's views exist, because the first load in onCreateView posts
			// this filter.
			nearFragment.setFilter(sexFilter);
			mTransaction.replace(R.id.near_near_fl, nearFragment);
			// The commit runs later on the main thread, so the listener set just after it is in
			// place before the fragment's first load.
			mTransaction.commitAllowingStateLoss();

			// 配置回调
			nearFragment.setFilterListener(new NearFragmentListener(this));
		}
	}

	private void showThroughFragment() {
		if (throughFragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction mTransaction = fragmentManager.beginTransaction();
			throughFragment = new NearFragment2();
			mTransaction.replace(R.id.near_through_fl, throughFragment);
			mTransaction.commitAllowingStateLoss();

			// 配置回调
			throughFragment.setCallback(new ThroughFragmentListener(this));
		}
	}

	/**
	 * 退出页面
	 */
	final void close() {
		finish();
	}

	@Override
	protected void onStop() {
		// 同步到数据库
		SexFilterCache.setSexFilter(SexFilterCache.FilterPage.NEAR_THROUGH, sexFilter);

		super.onStop();
	}

	/**
	 * 显示弹窗
	 */
	final void showFilterDialog() {
		// 弹出性别选择框
		if (filterDialog != null && filterDialog.isShowing()) {
			// A second tap while the dialog is open closes it instead of stacking another.
			filterDialog.dismiss();
			filterDialog = null ;
			return ;
		}
		// Built fresh on the top activity each time; a dismissed dialog is replaced rather than
		// reused.
		filterDialog = new OperaMenuDialog(BaseActivity.getTopActivity());
		filterDialog.setTitle(R.string.tips);

		String femaleText = ResourceUtils.getString(R.string.near_only_female);
		String maleText = ResourceUtils.getString(R.string.near_only_male);
		String othersText = ResourceUtils.getString(R.string.near_all);
		String quitText = ResourceUtils.getString(R.string.near_quit_and_clear);

		filterDialog.addItem(femaleText);
		filterDialog.addItem(maleText);
		filterDialog.addItem(othersText);
		filterDialog.addItem(quitText);
		// The listener matches taps by title text, so it must receive the same four strings that
		// were added above.
		filterDialog.setItemListener(new SexFilterDialogListener(this, femaleText, maleText, othersText, quitText));
		filterDialog.setCanceledOnTouchOutside(true);
		filterDialog.show();
	}

	/**
	 * 发送重置在附近的消息
	 */
	void requestNearUsers(final boolean isQuit) {
		// Only the quit request shows a progress dialog; FilterRequestCallback dismisses it on
		// either outcome.
		if (isQuit) {
			LoadingDialog.show(this);
		}

		SetUserConfigRequest.SetUserConfigParams params = new SetUserConfigRequest.SetUserConfigParams();
		params.userConfig = new AppConfig();
		params.userConfig.searchConfig = new MapSearchConfig();
		params.userConfig.searchConfig.hideSelf = isQuit?1:0;

		SetUserConfigRequest request = new SetUserConfigRequest();
		request.sendRequest(params, new FilterRequestCallback(this, isQuit));
	}
}
