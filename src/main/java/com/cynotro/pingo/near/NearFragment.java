/*
 * Loads and shows nearby users for one gender filter. Each load posts a message to FilterHandler
 * with a 1.5 second delay. The handler calls loadUsers, which sends a UserMapApi request, and
 * NearUsersCallback puts the reply into mainLayout. Before each load the filter listener is told
 * that loading has started, and the callback later tells it that loading has ended. The filter
 * survives recreation through the saved-instance bundle.
 */
package com.cynotro.pingo.near;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.UserMapApi;
import com.cynotro.pingo.commonview.sexfilter.Gender;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.LocationInfo;
import com.cynotro.pingo.near.ui.NearMainLayout;

public class NearFragment extends BaseFragment {

	private View rootView;

	/** 筛选条件 */
	private Gender sexFilter ;

	/**
	 * Bundle key for the filter. The filter is stored as the enum's name so valueOf can read it
	 * back.
	 */
	private final String filterKey = "key_type";

	/**
	 * 筛选结果
	 */
	public interface NearFilterListener {
		void onFilterResult(boolean isStart) ;
	}

	/**
	 * Set by NearActivity after the fragment is committed; both load paths and NearUsersCallback
	 * check it for null.
	 */
	NearFragment.NearFilterListener filterListener ;

	Handler handler = new FilterHandler(this) ;

	NearMainLayout mainLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			String saveState = savedInstanceState.getString(filterKey);
			if (!TextUtils.isEmpty(saveState)) {
				// valueOf pairs with the name() written in onSaveInstanceState. A missing or empty
				// value leaves the filter as setFilter gave it.
				sexFilter = Gender.valueOf(saveState);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = LayoutInflater.from(BaseActivity.getTopActivity()).inflate(R.layout.fragment_near, null);

		initViews();
		// Views are looked up first because loadNearUsers uses mainLayout.
		loadNearUsers();
		initListeners();

		return rootView;
	}

	private void initViews() {
		mainLayout = (NearMainLayout) rootView.findViewById(R.id.near_main_layout);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (sexFilter != null) {
			outState.putString(filterKey, sexFilter.name());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void loadNearUsers() {
		// 判断网络
		if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
			ToastUtils.show(R.string.near_net_err);
			return ;
		}
		mainLayout.setLoading(false);

		// 发送请求
		Message message = handler.obtainMessage(0, sexFilter);
		// The load runs 1500 ms later through the handler and carries the filter as it is now.
		handler.sendMessageDelayed(message, 1500);

		// 设置进度
		if (filterListener != null) {
			filterListener.onFilterResult(true);
		}
	}

	private void initListeners() {
	}

	/**
	 * 配置筛选条件
	 *
	 * @param filter
	 */
	public void changeSexFilter(Gender filter) {

		// 门禁
		if (mainLayout.hasUsers() && filter == this.sexFilter) {
			// Skips the reload only when mainLayout reports users and the filter is unchanged. For
			// example, choosing Female twice reloads the second time only if the first load left
			// no users.
			return ;
		}

		// Stored before the network check, so the field changes even when no load is sent.
		this.sexFilter = filter;


		// 判断网络
		if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
			ToastUtils.show(R.string.near_net_err);
			return ;
		}
		mainLayout.setLoading(true);

		// 发送请求
		Message message = handler.obtainMessage(0, filter);
		handler.sendMessageDelayed(message, 1500);

		// 设置进度
		if (filterListener != null) {
			filterListener.onFilterResult(true);
		}
	}

	public void setFilter(Gender filter) {
		this.sexFilter = filter;
	}

	final void loadUsers(Gender filter) {

		// 没有筛选条件时不请求
		if (filter == null) {
			// A null filter, for example when none was saved or set, sends no request.
			return ;
		}

		LocationInfo info = LocationInfo.currentLocation();
		UserMapApi api = new UserMapApi() ;
		UserMapApi.UserMapRequest request = new UserMapApi.UserMapRequest() ;
		request.type = 0 ;
		request.location = info ;
		// Maps the filter to the request's sex code: Male 0, Female 1, All 2. Any other value
		// leaves sex as the request was built.
		switch (filter) {
			case Male:
				request.sex = 0 ;
				break;
			case Female:
				request.sex = 1 ;
				break;
			case All:
				request.sex = 2;
				break;
			default:
				break;
		}
		// The request is handed to the callback so its report uses the same type and sex.
		api.sendRequest(request, new NearUsersCallback(this, request));

	}

	/**
	 * 设置监听
	 *
	 * @param listener
	 */
	public void setFilterListener(NearFilterListener listener) {
		filterListener = listener ;
	}

}
