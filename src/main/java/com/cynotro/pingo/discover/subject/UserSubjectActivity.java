/*
 * Shows a user's subjects, taken from the user ID in the intent, in a two-column grid that pages
 * by cursor and loads more from the footer. requestData asks for the first page with cursor "0" on
 * refresh, or the next page with the stored cursor. onDataLoaded saves the next cursor, passes the
 * items to the adapter and ends the matching indicator. Between onCreate and onDestroy the
 * activity is registered on the default EventBus. When the shown user is the current user, it
 * edits the adapter's list in place on favorite changes and subject edits.
 */
package com.cynotro.pingo.discover.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.cynotro.common.util.DensityUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.listview.JDPullToRefreshGridView;
import com.cynotro.common.view.listview.PullToRefreshView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.bean.SubjectInfo;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.event.SubjectChangeEvent;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.protocol.base.ApiResult;
import com.cynotro.pingo.protocol.subject.UserSubjectApi;
import com.cynotro.pingo.subject.SubjectUtils;

import java.util.List;
import de.greenrobot.event.EventBus;

public class UserSubjectActivity extends BaseActivity {
	
	private static final String EXTRA_USER_ID = "userID";
	
	public static void start(Activity from, String userID){
		
		Intent intent = new Intent(from, UserSubjectActivity.class);
		intent.putExtra(EXTRA_USER_ID, userID);
		from.startActivity(intent);	
	}
	
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		loadExtras();
		initViews();
		
		// The first load starts before EventBus registration, so change events are handled only
		// after register has run. unregister in onDestroy stops delivery once the screen is gone.
		gridView.startRefresh();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}	
	
	private void loadExtras(){
		Intent intent = getIntent();
		userId = intent.getStringExtra(EXTRA_USER_ID);
	}
	
	private TitleBarMain titleBar;
	JDPullToRefreshGridView gridView;
	JDExceptionLayout exceptionLayout;
	
	private void initViews(){
		setContentView(R.layout.activity_user_subject);
		titleBar = (TitleBarMain)findViewById(R.id.user_subject_title);
		gridView = (JDPullToRefreshGridView) findViewById(R.id.user_subject_favo_gridview);
		exceptionLayout = (JDExceptionLayout) findViewById(R.id.user_subject_exceptionlayout);
		
		titleBar.setTitle(R.string.user_subject_title);
		titleBar.setListener(new UserTitleBarListener(this));
		
		gridView.setRefreshMode(PullToRefreshView.RefreshMode.FOOTER);
		adapter = new SubjectCategoryAdapter(BaseActivity.getTopActivity());
		adapter.setUserMode(true);
		gridView.getGridView().setNumColumns(2);
		gridView.getGridView().setHorizontalSpacing(DensityUtils.dpToPx(this, 8.0F));
		gridView.getGridView().setVerticalSpacing(DensityUtils.dpToPx(this, 8.0F));
		
		// A blank footer as wide as the grid and one com_space_unit tall adds space under the last
		// row.
		View emptyView = new View(this);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.com_space_unit)));				
		gridView.getGridView().addFooterView(emptyView);		
		gridView.setAdapter(adapter);
		gridView.setHeaderRefreshListener(new UserRefreshListener(this));
		gridView.setRefreshListener(new UserLoadMoreListener(this));

		exceptionLayout.setState(JDExceptionLayout.State.Normal);
		exceptionLayout.setListener(new UserExceptionListener(this));
	}
	
	private SubjectCategoryAdapter adapter;
	
	private String cursor;
	
	final void requestData(boolean isRefresh){
		UserSubjectApi.Request request = new UserSubjectApi.Request();
		request.flag = 0;
		request.userId = userId;
		// A refresh always restarts from cursor "0". Load-more resumes from the cursor saved by
		// the last successful response, which is null before any success.
		if(isRefresh) {
			request.cursor = "0";
		} else {
			request.cursor = cursor;
		}		
		
		UserSubjectApi userSubjectApi = new UserSubjectApi();
		userSubjectApi.send(request, new UserLoadCallback(this, isRefresh));
	}
	
	final void onDataLoaded(boolean isRefresh, boolean isSucc, ApiResult.ApiPayload<UserSubjectApi.Response> payload) {
		if(isSucc){
			// The cursor only advances on success, so a failed load-more asks for the same page
			// next time. Any hasMore other than 1 marks the end; for example, 0 stops further
			// footer loads.
			cursor = payload.data.nextCursor;
			gridView.setNoMoreData(payload.data.hasMore != 1);
			adapter.updateData(payload.data.subjectList,isRefresh);
			
			if (adapter.getCount() == 0) {
				exceptionLayout.setState(JDExceptionLayout.State.Empty_Black);
			}
		} else {
			// Failure shows the error state only when nothing is listed, so a failed load-more
			// keeps the items already shown.
			if (adapter.getCount() == 0) {
				exceptionLayout.setState(JDExceptionLayout.State.Error_Black);
			} 
		}
		
		// Each kind of request ends its own indicator; load-more also passes whether it succeeded.
		if(isRefresh){
			gridView.onRefreshComplete();
		} else {
			gridView.onLoadMoreComplete(isSucc);
		}
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}
		
	final void closeActivity(){
		finish();
	}
	
	/**
	 * EventBus calls this on the main thread for each posted SubjectChangeEvent, such as the one
	 * SubjectModifyActivity posts after a save. Changes are applied only when the shown user ID
	 * equals the current user's ID, ignoring case.
	 */
	public void onEventMainThread(SubjectChangeEvent event) {

		if (adapter == null) {
			return;
		}
		
		if (!userId.equalsIgnoreCase(AccountManager.getInstance().getCurrentUser().userId)) {
			return;
		}
		
		// The list returned by getData is edited in place, and the adapter is told afterwards with
		// notifyDataSetChanged.
		List<SubjectInfo> subjectInfoList = adapter.getData();

		switch (event.type) {
		case FAVO_STATUS_CHANGE:
			// unfavored: remove it from the list
			if (event.subjectInfo.favoStatus == 0) {
				SubjectInfo targetSubjectInfo = null;
				for (SubjectInfo subjectInfo : subjectInfoList) {
					if (event.subjectInfo.subjectId.equals(subjectInfo.subjectId)) {
						targetSubjectInfo = subjectInfo;
						break;
					}
				}

				if (targetSubjectInfo != null) {
					subjectInfoList.remove(targetSubjectInfo);
					if (!gridView.isRefreshing() && adapter.getCount() == 0) {
						exceptionLayout.setState(JDExceptionLayout.State.Empty_Black);
					}
				}
			}
			// favored: insert it, after the subjects the current user created unless it is one of them
			else {
				String localUserId = AccountManager.getInstance().getCurrentUser().userId;
				int insertIndex = 0;

				// A subject the current user created goes to index 0. Any other subject goes after
				// the leading run of the user's own subjects: for a list of mine, mine, other, it
				// lands at index 2, ahead of the other one. If the list holds only the user's
				// subjects, it goes to the end.
				if (event.subjectInfo.creator == null || !SubjectUtils.isCreatedBy(localUserId, event.subjectInfo)) {
					for (; insertIndex < subjectInfoList.size(); insertIndex++) {
						if (!SubjectUtils.isCreatedBy(localUserId, subjectInfoList.get(insertIndex))) {
							break;
						}
					}
					
				}
				
				subjectInfoList.add(insertIndex, event.subjectInfo);
				
			}

			// Notifies in both branches, including when no entry was removed.
			adapter.notifyDataSetChanged();

			break;
		case MODIFY:
			// modifiedIndex counts the entries before the match, and the entry at that index is
			// replaced by the event's object, keeping its position. With no match find stays false
			// and nothing changes.
			int modifiedIndex = 0;
			boolean find = false;
			for(SubjectInfo tempSubjectInfo : subjectInfoList){
				if(event.subjectInfo.subjectId.equals(tempSubjectInfo.subjectId)){
					find = true;
					break;
				}
				
				modifiedIndex++;
			}
			
			if(find){
				subjectInfoList.remove(modifiedIndex);
				subjectInfoList.add(modifiedIndex, event.subjectInfo);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}	
}
