/*
 * Shows the banner items of the opera selection type in a list that refreshes from the header, and
 * starts a refresh as soon as the screen is created. requestData sends a BannerApi request only
 * when none is in progress, guarded by the loading flag. onDataLoaded clears that flag, ends the
 * refresh indicator and switches the exception layout to an error or empty state. The title bar,
 * refresh and exception listeners each get a reference to this activity.
 */
package com.cynotro.pingo.discover.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.listview.JDPullToRefreshListView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.protocol.banner.BannerApi;

public class SubjectOperaSelectionActivity extends BaseActivity {
	
	public static void start(Activity from){
		Intent intent = new Intent(from, SubjectOperaSelectionActivity.class);
		from.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		initViews();
		
		// Starts the header refresh right after the views and listeners exist, so the screen loads
		// without the user pulling.
		listView.startRefresh();
	}

	private TitleBarMain titleBar;
	JDPullToRefreshListView listView;
	JDExceptionLayout exceptionLayout;
	
	private void initViews(){
		setContentView(R.layout.activity_subject_opera_selection);

		titleBar = (TitleBarMain) findViewById(R.id.subject_opera_selection_title);
		listView = (JDPullToRefreshListView) findViewById(R.id.subject_opera_selection_listview);
		exceptionLayout = (JDExceptionLayout) findViewById(R.id.subject_opera_selection_exceptionlayout);
		
		titleBar.setTitle(R.string.subject_opera_selection_title);
		titleBar.setListener(new OperaTitleBarListener(this));
		
		adapter = new SubjectOperaAdapter(BaseActivity.getTopActivity());
		listView.getListView().setAdapter(adapter);
		listView.setRefreshMode(PullToRefreshView.RefreshMode.HEADER);
		listView.getListView().setDividerHeight(0);
		// A blank footer as wide as the list and one com_space_unit tall adds space under the last
		// item.
		View emptyView = new View(BaseActivity.getTopActivity());
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.com_space_unit)));
		listView.getListView().addFooterView(emptyView);
		listView.setHeaderRefreshListener(new OperaRefreshListener(this));
		
		exceptionLayout.setState(JDExceptionLayout.State.Normal);
		exceptionLayout.setListener(new OperaExceptionListener(this));
	}
	
	SubjectOperaAdapter adapter;
	private boolean loading = false;
	
	final void requestData(){
		// While a request is in progress, further calls are dropped, so pulling again does not
		// send a second request. The flag is cleared only in onDataLoaded, so every request has to
		// end there.
		if (loading) {
			return;
		}
		loading = true;
		
		BannerApi.Request request = new BannerApi.Request();
		request.type = BannerApi.Request.TYPE_OPERA_SELECTION;
		
		BannerApi bannerApi = new BannerApi();
		bannerApi.send(request, new OperaLoadCallback(this));		
	}	
	
	final void onDataLoaded(boolean success){
		this.listView.onRefreshComplete();
		
		loading = false;
		
		// Failure shows the error state; success with no items shows the empty state. Success with
		// items leaves the layout's state as it is.
		if (!success) {
			exceptionLayout.setState(JDExceptionLayout.State.Error_Black);
		} else if (adapter.getCount() == 0) {
			exceptionLayout.setState(JDExceptionLayout.State.Empty_Black);
		}
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}
		
	final void closeActivity(){
		finish();
	}
}
