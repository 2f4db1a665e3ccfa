/*
 * Lists the users who praised a topic, paged from TopicPraiseRequest 50 at a time. PraiseAdapter
 * keeps one extra footer row, and each time the list draws that row while more pages remain it
 * calls loadNextPage, so scrolling to the end drives paging. canLoad limits paging to one request
 * at a time, and onLoadFinished allows the next one. When nothing has loaded at all, the exception
 * layout is shown, and its clicks go to TopicPraiseRefreshListener.
 */
package com.cynotro.pingo.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDLoadingView;
import com.cynotro.pingo.R;
import com.cynotro.pingo.request.topic.TopicPraiseRequest;
import com.cynotro.pingo.request.topic.TopicPraiseRequest.TopicPraiseParams;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.ui.TopicPraiseItemView;
import com.cynotro.pingo.model.SocialNotice;

import java.util.ArrayList;
import java.util.List;

public class TopicPraiseActivity extends BaseActivity
{

	public static final String TAG = TopicPraiseActivity.class.getSimpleName();

	public static final String KEY_TOPIC_ID = "key_praise_topic_id";
	public static final String KEY_BASE_VALUE = "key_base_value";
	public static final String KEY_IS_END = "key_is_end";

	private TitleBarMain titleBar;
	private ListView listView;
	JDExceptionLayout exceptionLayout;


	PraiseAdapter adapter;

	public static void start(Activity act, String topicId, String baseValue, boolean isEnd)
	{
		Intent intent = new Intent(act, TopicPraiseActivity.class);
		intent.putExtra(KEY_TOPIC_ID, topicId);
		intent.putExtra(KEY_BASE_VALUE, baseValue);
		intent.putExtra(KEY_IS_END, isEnd);
		act.startActivity(intent);
	}

	/**
	 * initData runs first because initViews hands the adapter that initData creates to the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initData();
		initViews();
	}

	private void initViews()
	{
		setContentView(R.layout.activity_topic_praise);
		titleBar = (TitleBarMain) findViewById(R.id.topic_praise_title);
		listView = (ListView) findViewById(R.id.topic_praise_list);
		exceptionLayout = (JDExceptionLayout) findViewById(R.id.topic_praise_exception_view);

		listView.setAdapter(adapter);
		titleBar.setLeftClickListener(new TopicPraiseBackListener(this));
		titleBar.setTitleText(ResourceUtils.getString(R.string.topic_praise_user));
		exceptionLayout.setExceptionClickListener(new TopicPraiseRefreshListener(this));
	}

	private void initData()
	{
		adapter = new PraiseAdapter();
		Intent intent = getIntent();
		String topicId = intent.getStringExtra(KEY_TOPIC_ID);
		String baseValue = intent.getStringExtra(KEY_BASE_VALUE);
		boolean isEnd = intent.getBooleanExtra(KEY_IS_END, false);

		adapter.setParams(topicId, baseValue, isEnd);
	}

	@Override
	public void onBackPressed()
	{
		closeSelf();
	}

	final void closeSelf()
	{
		finish();
	}

	public class PraiseAdapter extends BaseAdapter{

		final TopicPraiseActivity activity = TopicPraiseActivity.this;
		private String topicId;
		JDLoadingView loadingView;
		private JDLoadingView.LoadingListener loadingListener;

		private ArrayList<SocialNotice> praiseList = new ArrayList<SocialNotice>();

		/**
		 * Starting sort value for the next page; it stays "0" unless start passes a non-empty
		 * value.
		 */
		String baseValue = "0";
		boolean isEnd = false;
		/**
		 * Cleared when a page request is sent and set again by onLoadFinished; while it is false,
		 * loadNextPage sends nothing.
		 */
		boolean canLoad = true;

		@Override
		public int getCount()
		{
			// One more than the item count, for the footer row. With 3 praises the list has 4
			// rows: 0 to 2 for users and 3 for the loading footer. With no praises it still has
			// the footer.
			return praiseList.size() + 1;
		}

		public SocialNotice getItemAt(int position){

			if(position < praiseList.size()){
				return praiseList.get(position);
			}

			return null;
		}

		@Override
		public Object getItem(int position)
		{
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View view = null;
			// Every row but the last shows a praise. A recycled view is reused only if it is
			// already an item view, so the footer view is never filled with a praise.
			if(position != getCount() - 1){
				SocialNotice notice = getItemAt(position);

				if(convertView == null || !(convertView instanceof TopicPraiseItemView)){
					view = new TopicPraiseItemView(TopicPraiseActivity.this);
				}else{
					view = convertView;
				}

				((TopicPraiseItemView)view).setItem(notice);

			}else {
				// The footer is created once and reused each time the last row is drawn.
				if(loadingView == null){
					loadingView = new JDLoadingView(TopicPraiseActivity.this);
					loadingListener = new PraiseLoadingListener(this);
					loadingView.setLoadingListener(loadingListener);
				}

				// Drawing the footer while isEnd is false starts the next page; when isEnd is true
				// it shows the no-more state and requests nothing.
				if(!isEnd){
					loadingView.showLoading();
					loadNextPage();
				}else{
					loadingView.showNoMore();
				}

				view = loadingView;
			}

			return view;
		}

		void appendItems(List<SocialNotice> arrays)
		{
			// A null or empty page adds nothing but still refreshes the list.
			if(arrays != null && !arrays.isEmpty()){
				praiseList.addAll(arrays);
			}

			notifyDataSetChanged();
		}

		public void setParams(String topicId, String baseValue, boolean isEnd)
		{
			this.topicId = topicId;
			this.isEnd = isEnd;
			if (!TextUtils.isEmpty(baseValue))
			{
				this.baseValue = baseValue;
			}
		}

		final void loadNextPage()
		{
			if (!isEnd && canLoad)
			{
				canLoad = false;
				TopicPraiseParams params = new TopicPraiseParams();
				params.baseSortValue = baseValue;
				params.order = 1;
				params.requestCnt = 50;
				params.topicId = topicId;

				TopicPraiseRequest request = new TopicPraiseRequest();
				request.sendRequest(params, new PraiseDataCallback(this));
			}
		}

		/**
		 * Allows loading again. If the list is still empty the error layout is shown; otherwise
		 * the footer spinner is stopped.
		 */
		final void onLoadFinished()
		{
			canLoad = true;
			if (praiseList.isEmpty())
			{
				exceptionLayout.setVisibility(View.VISIBLE);
				exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_Black);
			}
			else
			{
				loadingView.stopLoading();
			}
		}
	}
}
