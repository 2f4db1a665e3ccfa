/*
 * Shows one topic with its comments and a comment box. The topic arrives either as a TopicInfo or
 * as an id alone, in which case loadTopic fetches it. Comments load 50 at a time through
 * ListCommentsRequest, gated by the shared loading flag. A sent comment is posted and also
 * prepended to the adapter at once, and it carries the current reply target. onCreate must run
 * readIntent, initViews, initData and bindListeners in that order, because each uses fields the
 * one before it set.
 */
package com.cynotro.pingo.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.request.comment.ListCommentsRequest;
import com.cynotro.pingo.request.comment.ListCommentsRequest.ListCommentsParam;
import com.cynotro.pingo.request.comment.PostCommentRequest;
import com.cynotro.pingo.request.comment.PostCommentRequest.PostCommentParam;
import com.cynotro.pingo.request.topic.MultiTopicRequest;
import com.cynotro.pingo.request.topic.MultiTopicRequest.MultiTopicParams;
import com.cynotro.pingo.cache.flags.TopicDetailCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.feed.CommentAdapter;
import com.cynotro.pingo.homepage.ui.CommentInputLayout;
import com.cynotro.pingo.homepage.ui.TopicDetailHeadLayout;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.share.ShareActivity;
import com.cynotro.pingo.share.ShareDialog;

import java.util.ArrayList;

public class TopicDetailActivity extends ShareActivity
{
	private static final String EXTRA_TOPIC_ID = "extra_topic_id";
	private static final String EXTRA_TOPIC_INFO = "extra_topicinfo";
	private static final String EXTRA_FOR_COMMENT = "extra_for_comment";
	private static final String EXTRA_TO_USER_ID = "extra_to_userid";
	private static final String EXTRA_TO_USER_NAME = "extra_to_username";

	private static final int MODE_REFRESH = 0;
	private static final int MODE_LOAD_MORE = 1;
	private static final int MODE_LOAD_NEW = 2;

	// UI组件
	private TitleBarMain titleBar;
	ListView listView;
	TopicDetailHeadLayout headLayout;
	CommentInputLayout commentInput;

	CommentAdapter adapter;

	Handler handler = new CommentScrollHandler(this);

	TopicInfo topicInfo;
	String topicId;
	/**
	 * Reply target: when set, sendComment addresses the comment to this user, and saveDraft clears
	 * it so later comments go to the topic.
	 */
	String toUserId;
	String toUserName;
	boolean forComment;

	// 列表加载相关
	protected String cursor;
	/**
	 * Passed to the adapter footer after a send; loadMoreComments does nothing while it equals
	 * MODE_LOAD_MORE.
	 */
	protected int listMode;
	/**
	 * Set when a comment page request goes out; while it is true, loadComments and
	 * loadMoreComments send nothing.
	 */
	boolean loading;

	OperaMenuDialog deleteDialog;


	/**
	 * 展示帖子
	 */

	public static void start(Activity act, TopicInfo topicInfo)
	{
		Intent intent = new Intent(act, TopicDetailActivity.class);
		intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
		act.startActivity(intent);
	}

	public static void startById(Activity act, String topicId)
	{
		Intent intent = new Intent(act, TopicDetailActivity.class);
		intent.putExtra(EXTRA_TOPIC_ID, topicId);
		act.startActivity(intent);
	}

	/**
	 * Sets forComment, so initData sends handler message 1 and the placeholder update, and passes
	 * the reply target, which makes initData send message 2 as well.
	 */
	public static void startReply(Activity act, String topicId, String toUserId, String toUserName)
	{
		Intent intent = new Intent(act, TopicDetailActivity.class);
		intent.putExtra(EXTRA_TOPIC_ID, topicId);
		intent.putExtra(EXTRA_TO_USER_ID, toUserId);
		intent.putExtra(EXTRA_TO_USER_NAME, toUserName);
		intent.putExtra(EXTRA_FOR_COMMENT, true);
		act.startActivity(intent);
	}

	public static void startComment(Activity act, TopicInfo topicInfo)
	{
		Intent intent = new Intent(act, TopicDetailActivity.class);
		intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
		intent.putExtra(EXTRA_FOR_COMMENT, true);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		readIntent();
		initViews();
		initData();
		bindListeners();

		refreshHead();
	}

	@Override
	protected void onDestroy()
	{
		releaseHead();

		super.onDestroy();
	}

	private void readIntent()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
			topicInfo = (TopicInfo) intent.getSerializableExtra(EXTRA_TOPIC_INFO);
			forComment = intent.getBooleanExtra(EXTRA_FOR_COMMENT, false);

			toUserId = intent.getStringExtra(EXTRA_TO_USER_ID);
			toUserName = intent.getStringExtra(EXTRA_TO_USER_NAME);

			// With neither a TopicInfo nor an id there is nothing to show, so the activity
			// finishes. When a TopicInfo is given, its id replaces any id extra.
			if (topicInfo == null && TextUtils.isEmpty(topicId))
			{
				finish();
			}
			else if (topicInfo != null)
			{
				topicId = topicInfo.topicId;
			}
		}
	}

	private void initViews()
	{
		// title bar
		setContentView(R.layout.activity_topic_detail_3);
		titleBar = (TitleBarMain) findViewById(R.id.title_bar);
		titleBar.setTitleText(ResourceUtils.getString(R.string.topic_detail_title));
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar.setRightVisibility(View.VISIBLE);
		titleBar.setRightText(ResourceUtils.getString(R.string.more));

		listView = (ListView) findViewById(R.id.topic_detail_list);

		headLayout = new TopicDetailHeadLayout(getApplicationContext());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.MATCH_PARENT);
		headLayout.setLayoutParams(params);

		commentInput = (CommentInputLayout) findViewById(R.id.topic_comment_input_layout);
		commentInput.setHint(ResourceUtils.getString(R.string.comment_input));
	}

	/**
	 * Uses adapter, so this must run after initData creates it.
	 */
	private void bindListeners()
	{
		adapter.setListener(new TopicReplyCallback(this));
		listView.setOnTouchListener(new TopicTouchListener(this));
		titleBar.setLeftClickListener(new TopicBottomClickListener(this));
		titleBar.setRightClickListener(new TopicSendClickListener(this));
		commentInput.setInputListener(new TopicCommentInputCallback(this));
		headLayout.setOnClickListener(new TopicNoopClickListener(this));
	}

	final void saveDraft()
	{
		// Stores the unsent text under this topic and reply target before the box is cleared, so
		// the text survives the activity stopping.
		TopicDetailCache.setTopicDetail(topicId, toUserId, commentInput.getText());

		commentInput.setText("");

		commentInput.clearReplyHint();
		commentInput.resetState();

		// Dropping the reply target means the next comment goes to the topic unless a reply is
		// chosen again.
		toUserId = null;
		toUserName = null;
	}

	/**
	 * Picks the menu items from who owns the topic and who wrote the comment. The topic owner may
	 * delete any comment, anyone may delete their own, and complain is offered only on other
	 * users' comments. For example, a non-owner tapping someone else's comment gets complain only.
	 */
	void showCommentOptions(ArticleInfo commentInfo, int position)
	{
		if (topicInfo == null)
			return;
		String topicOwnerId = topicInfo.userInfo.userId;
		String selfUid = AccountManager.getInstance().getCurrentUser().userId;

		if (TextUtils.isEmpty(selfUid) || TextUtils.isEmpty(topicOwnerId))
			return;

		String commentUid = commentInfo.author.userId;

		if (topicOwnerId.equals(selfUid))
		{
			if (commentUid.equals(selfUid))
			{
				showOptionsDialog(commentInfo, position, true, false);
			}
			else
			{
				showOptionsDialog(commentInfo, position, true, true);
			}
		}
		else
		{
			if (commentUid.equals(selfUid))
			{
				showOptionsDialog(commentInfo, position, true, false);
			}
			else
			{
				showOptionsDialog(commentInfo, position, false, true);
			}
		}
	}

	private void showOptionsDialog(ArticleInfo commentInfo, int position, boolean delEnable, boolean complainEnable)
	{
		// Works as a toggle: if the menu is already open, this call only closes it and shows
		// nothing new.
		if (deleteDialog != null && deleteDialog.isShowing())
		{
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		else
		{
			deleteDialog = new OperaMenuDialog(BaseActivity.getTopActivity());
			deleteDialog.setTitle(R.string.tips);

			String delText = ResourceUtils.getString(R.string.comment_delete);
			String complainText = ResourceUtils.getString(R.string.comment_complain);

			// Complain is added before delete, so when both appear complain is the first item. The
			// callback receives both labels, the comment and its position.
			if (complainEnable)
				deleteDialog.addItem(complainText);
			if (delEnable)
				deleteDialog.addItem(delText);
			deleteDialog.setItemListener(new TopicMenuActionCallback(this, complainText, commentInfo, delText, position));

			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.show();
		}
	}

	/**
	 * 列表相关操作
	 */
	private void initData()
	{
		if (topicInfo != null)
		{
			headLayout.bindPost(topicInfo);
		}
		else
		{
			// TODO我们应该设置一个默认值给headLayout，要给用户提示，帖子正在加载
			loadTopic(topicId);
		}
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set. As row 0, the header shifts every comment down by
		// one.
		listView.addHeaderView(headLayout);

		adapter = new CommentAdapter();
		listView.setAdapter(adapter);

		adapter.initLoadingView();

		loadComments();

		adapter.updatePlaceholder(forComment);

		// Both messages are handled by CommentScrollHandler after a 100 ms delay. Message 1 is
		// sent when the comment box was requested and message 2 when a reply target was given.
		if (forComment)
		{
			handler.sendEmptyMessageDelayed(1, 100);
		}

		if (!TextUtils.isEmpty(toUserId))
		{
			handler.sendEmptyMessageDelayed(2, 100);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		saveDraft();

		super.onStop();
	}

	private void loadTopic(String topicId)
	{
		MultiTopicParams param = new MultiTopicParams();
		param.topicIds = new ArrayList<String>();
		param.topicIds.add(topicId);
		MultiTopicRequest request = new MultiTopicRequest();
		request.sendRequest(param, new TopicInfoCallback(this));
	}


	final void loadComments()
	{
		// Always starts from sort value "0". loading is set before the request goes out, so a
		// second call before it ends sends nothing.
		if (!loading)
		{
			ListCommentsParam param = new ListCommentsParam();
			param.baseSortValue = "0";
			param.order = 1;
			param.requestCount = 50;
			param.topicId = topicId;
			loading = true;

			ListCommentsRequest task = new ListCommentsRequest();
			task.sendRequest(param, new TopicListFirstPageCallback(this));
		}
	}

	final void loadMoreComments()
	{
		// Continues from cursor rather than "0"; skipped while a load is running or while listMode
		// is MODE_LOAD_MORE.
		if (listMode != MODE_LOAD_MORE && !loading)
		{
			loading = true;
			ListCommentsParam param = new ListCommentsParam();
			param.baseSortValue = cursor;
			param.order = 1;
			param.requestCount = 50;
			param.topicId = topicId;
			ListCommentsRequest task = new ListCommentsRequest();
			task.sendRequest(param, new TopicListLoadCallback(this));
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			return handleBack();
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	final void closeActivity()
	{
		// 强制重置软键盘弹出状态
		commentInput.hideKeyboard();
		if (commentInput.isInputActive())
		{
			commentInput.resetState();
		}
		finish();
	}

	/**
	 * While the input is active, Back only collapses it and returns false. With the input idle,
	 * Back finishes the activity and returns true.
	 */
	private boolean handleBack()
	{
		commentInput.hideKeyboard();

		boolean bStatus = true;
		// 软键盘收起
		if (commentInput.isInputActive())
		{
			bStatus = false;
			commentInput.resetState();
		}
		else
		{
			bStatus = true;
			finish();
		}
		return bStatus;
	}

	/**
	 * 分享
	 */
	final void showShareDialog()
	{
		if (topicInfo == null)
			return;
		ShareDialog shareDlg = new ShareDialog(BaseActivity.getTopActivity());
		TopicShareCallback shareCallback = new TopicShareCallback(this);
		TopicActionListener dialogAction = new TopicActionListener(this, shareCallback);
		shareDlg.setListener(dialogAction);

		// The topic's author gets delete in the share dialog; everyone else gets report.
		if (topicInfo.userInfo.userId.equals(AccountManager.getInstance().getCurrentUser().userId))
		{
			shareDlg.setReportVisible(false);
			shareDlg.setDelVisible(true);
		}
		else
		{
			shareDlg.setReportVisible(true);
			shareDlg.setDelVisible(false);
		}
		shareDlg.show();
	}

	/**
	 * Returns null for null or empty input; otherwise returns the text trimmed as by String.trim,
	 * which strips spaces, CR and LF at both ends. For example, "  hi\n" becomes "hi", and "   "
	 * becomes "", which sendComment treats as empty.
	 */
	private String trimText(String commentContent)
	{
		String text = null;
		if (!TextUtils.isEmpty(commentContent))
		{
			text = commentContent.trim();
			char tempChar = 0;
			while (true)
			{
				if (text.length() > 0)
				{
					tempChar = text.charAt(0);
					if (tempChar == ' ' || tempChar == '\r' || tempChar == '\n')
					{
						text = text.substring(1);
						continue;
					}
					break;
				}
				break;
			}
			while (true)
			{
				if (text.length() > 0)
				{
					tempChar = text.charAt(text.length() - 1);
					if (tempChar == ' ' || tempChar == '\r' || tempChar == '\n')
					{
						text = text.substring(0, text.length() - 1);
						continue;
					}
					break;
				}
				break;
			}
		}
		return text;

	}

	final void sendComment(String commentContent)
	{
		String commentStr = trimText(commentContent);
		if (TextUtils.isEmpty(commentStr))
		{
			ToastUtils.show(R.string.comment_chat_empty);
		}
		else if (commentStr.length() > 140)
		{
			ToastUtils.show(R.string.comment_chat_too_long);
		}
		else
		{
			ArticleInfo commentInfo = new ArticleInfo();
			commentInfo.content = commentStr;
			commentInfo.createdTime = System.currentTimeMillis();
			commentInfo.topicId = topicId;
			commentInfo.toUserId = toUserId;
			commentInfo.toUserNickname = toUserName;
			commentInfo.author = AccountManager.getInstance().getCurrentUser();

			PostCommentParam param = new PostCommentParam();
			param.content = commentStr;
			param.topicId = topicId;
			param.toUserId = toUserId;

			PostCommentRequest request = new PostCommentRequest();
			// The comment appears in the list before the server answers, and TopicCommentCallback
			// holds the same commentInfo object that the adapter shows.
			request.sendRequest(param, new TopicCommentCallback(this, commentInfo));

			commentInput.setText("");
			commentInput.resetState();

			adapter.prependComment(commentInfo);
			headLayout.increaseCommentCount();

			adapter.updateFooterState(listMode);
			// Position 1 is the newest comment because the header view holds position 0.
			listView.smoothScrollToPositionFromTop(1, 0, 100);

			EventReporter.reportTopicCommentSend();
		}
	}

	public void refreshHead()
	{
		headLayout.registerListener();
	}

	public void releaseHead()
	{
		headLayout.unregisterListener();
	}
}
