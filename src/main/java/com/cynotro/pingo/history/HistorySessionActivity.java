/*
 * Shows the message history with one other user, whose id and favorite flag arrive as intent
 * extras. onCreate loads that user's topics into a SessionListFragment, builds the views and
 * listeners, and registers with EventCenter and BottleStore, so that any event reloads the list
 * and people changes refresh the 48-hour countdown. A reply goes through a camera fragment added
 * after a short delay or through a text popup, and both are refused once a non-favorite user's 48
 * hours have passed. onPause syncs the shown topics, cancels any queued camera add and removes the
 * camera fragment; onDestroy unregisters the listeners.
 */
package com.cynotro.pingo.history;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.TimeUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.database.util.TopicDbUtil;
import com.cynotro.pingo.cache.database.util.TopicQuery;
import com.cynotro.pingo.commonview.CircleHeadImageView;
import com.cynotro.pingo.event.EventCenter;
import com.cynotro.pingo.media.CameraHelper;
import com.cynotro.pingo.media.ImageDisplayer;
import com.cynotro.pingo.model.BottleMessageItem;
import com.cynotro.pingo.model.Topic;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.store.BottleDataSaver;
import com.cynotro.pingo.store.BottleEventListener;
import com.cynotro.pingo.store.BottleStore;
import com.cynotro.pingo.topic.post.common.PostCallback;
import com.cynotro.pingo.topic.post.common.PostMode;
import com.cynotro.pingo.topic.post.ui.CameraFragment;
import com.cynotro.pingo.topic.post.ui.PostManager;
import com.cynotro.pingo.topic.post.ui.ReplyPopup;

import java.util.ArrayList;
import java.util.List;

public class HistorySessionActivity extends BaseActivity {

	private static final String TAG = HistorySessionActivity.class.getSimpleName();

	private static final String FRIEND_ID_KEY = "EXTRA_FRIEND_ID_KEY";
	private static final String FAVOR_KEY = "EXTRA_FAVOR_KEY";

	private RelativeLayout rootLayout;
	View replyLayout;
	private ImageView replyPhotoImage;
	private ImageView replyTextImage;
	private ImageView backImage;
	private FrameLayout cameraLayout;

	private CircleHeadImageView headImage;
	
	private TextView timerText;

	private ReplyPopup replyPopup;

	SessionListFragment sessionFragment;
	CameraFragment cameraFragment;
	/**
	 * Bound to the main looper, so the delayed camera add commits its fragment transaction on the
	 * UI thread.
	 */
	private final Handler cameraHandler = new Handler(Looper.getMainLooper());
	/**
	 * Non-null only while a delayed camera add is queued; showCameraFragment checks it to avoid
	 * queuing a second add, and onPause uses it to cancel the add.
	 */
	private Runnable pendingCameraTask;

	String friendId;
	Topic topicInfo;
	boolean favor;
	
	/**
	 * Set by onPhotoClick; nothing in this class sets it back to false, so every later onResume
	 * reopens the camera.
	 */
	boolean reopenPending = false;

	/**
	 * Packs the friend id and favor flag under the keys that onCreate reads back.
	 */
	public static void start(BaseActivity activity, String friendId, boolean favor) {
		
		Intent intent = new Intent(activity, HistorySessionActivity.class);
		intent.putExtra(FRIEND_ID_KEY, friendId);
		intent.putExtra(FAVOR_KEY, favor);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		friendId = intent.getStringExtra(FRIEND_ID_KEY);
		favor = intent.getBooleanExtra(FAVOR_KEY, false);

		// loadData must run before initViews, because initViews reads topicInfo for the head
		// image; setListeners needs sessionFragment, which loadData creates.
		loadData();
		initViews();

		setListeners();
		
		EventCenter.getInstance().addListener(eventListener);
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// onPause always removes the camera fragment, so it is rebuilt here once the user has
		// opened the camera.
		if (reopenPending) {
			// 重新打开相机界面
			showCameraFragment();
		}
		
		// 更新定时器
		updateTimer();
		
		// The avatar is looked up in the favorites first, then in the people pool; if the user is
		// in neither, the activity closes and headImageUrl stays null, so nothing is displayed.
		if (null != topicInfo) {
			String headImageUrl = null;
			if (BottleStore.getInstance().isFavorite(friendId)) {
				headImageUrl = BottleStore.getInstance().getFavoriteUser(friendId).headUrl;
			} else if (BottleStore.getInstance().containsPeople(friendId)) {
				headImageUrl = BottleStore.getInstance().getPeopleUser(friendId).headUrl;
			} else {
				// 该用户不存在话瓶池里面了
				close();
			}
			
			if (!TextUtils.isEmpty(headImageUrl)) {
				ImageDisplayer.display(headImageUrl, headImage, R.drawable.ic_default_head);
			}
		}
	}

	/**
	 * Hidden for favorites and for users missing from the people pool; otherwise shows 48 h minus
	 * the time since user.startTime. Example: started 47 h ago gives 172,800,000 − 169,200,000 =
	 * 3,600,000 ms; anything past 48 h clamps to 0.
	 */
	final void updateTimer() {

		if (favor) {
			timerText.setVisibility(View.GONE);
		} else if (BottleStore.getInstance().isFavorite(friendId)) {
			timerText.setVisibility(View.GONE);
		} else {
			UserInfo user = BottleStore.getInstance().getPeopleUser(friendId);
			if (user != null) {
				timerText.setVisibility(View.VISIBLE);

				// 48*60*60*1000 = 172,800,000, which fits in an int, so the product does not
				// overflow before it widens to long.
				final long FAVICON_LIMIT_TIME_IN_MS = 48 * 60 * 60 * 1000;
				long timeLeft = FAVICON_LIMIT_TIME_IN_MS - (System.currentTimeMillis() - user.startTime);
				timeLeft = timeLeft > 0 ? timeLeft : 0;
				timerText.setText(TimeUtils.formatDuration(timeLeft));
			} else {
				timerText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does nothing while isBusy() reports true, leaving both the fragment and the layout visible;
	 * the callback is cleared before removal so the detached fragment keeps no callback into this
	 * activity.
	 */
	final void hideCameraFragment() {

		if (null != cameraFragment && !cameraFragment.isBusy()) {

			cameraFragment.setPostCallback((PostCallback) null);

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(cameraFragment);
			fragmentTransaction.commit();
			cameraFragment = null;
			
			cameraLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_history_session);

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		headImage = (CircleHeadImageView) findViewById(R.id.head_image);

		replyLayout = findViewById(R.id.reply_layout);
		replyPhotoImage = (ImageView) findViewById(R.id.reply_photo_image);
		replyTextImage = (ImageView) findViewById(R.id.reply_text_image);
		backImage = (ImageView) findViewById(R.id.back_image);

		cameraLayout = (FrameLayout) findViewById(R.id.history_camera_fl);

		timerText = (TextView) findViewById(R.id.timer_text);
		// Only a first guess from the flag; updateTimer in onResume refines visibility from the
		// store.
		if (favor) {
			timerText.setVisibility(View.GONE);
		}else {
			timerText.setVisibility(View.VISIBLE);
		}

		if (null != topicInfo && null != topicInfo.user) {
			ImageDisplayer.display(topicInfo.user.headUrl, headImage, R.drawable.ic_default_head);
		}
	}

	/**
	 * On show, the layout becomes visible before animating; on hide, it becomes INVISIBLE only
	 * when the animation ends, so the dismiss animation is seen and the layout keeps its space.
	 */
	private void setReplyVisible(boolean isShow) {

		if (isShow) {

			replyLayout.setVisibility(View.VISIBLE);

			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.history_reply_show);
			replyLayout.startAnimation(anim);
		} else {

			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.history_reply_dismiss);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					replyLayout.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			replyLayout.startAnimation(anim);
		}
	}

	/**
	 * Adds the session list, loads the friend's topics and picks topicInfo, which later serves the
	 * avatar, the profile and the reply target.
	 */
	private void loadData() {

		sessionFragment = new SessionListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.history_seesion_fly, sessionFragment);
		fragmentTransaction.commit();
		
		List<Topic> listTopic = TopicQuery.queryByUser(friendId);
		if (listTopic != null) {
			for (Topic topic : listTopic) {
				long sendTime = topic.sendTime;
				// A topic still in postState 2 with a sendTime more than 60,000 ms old is changed
				// to postState 1 in memory before display; for example, one sent 90 s ago becomes
				// 1.
				if (topic.postState == 2 && System.currentTimeMillis() - sendTime > 60000)
					topic.postState = 1;
			}
		}
		sessionFragment.setTopics(listTopic);

		if (null != listTopic && !listTopic.isEmpty()) {
			syncMessages(listTopic, friendId);
		}
		
		Topic topic = null;
		// Takes the first topic whose user id equals friendId; every record must have a non-null
		// user.
		if (null != listTopic && !listTopic.isEmpty()) {
			int count = listTopic.size();
			for (int i = 0; i < count; i++) {
				Topic record = listTopic.get(i);
				if (friendId.equals(record.user.userId)) {
					topic = record;
					break;
				}
			}
		}

		if (null != topic) {
			topicInfo = topic;
		} else {
			// Fallback with an empty topicId, taken from the favorites or the people pool
			// according to the favor flag; the user may be null, which initViews checks.
			topicInfo = new Topic();
			topicInfo.topicId = "";
			topicInfo.postType = 1;
			topicInfo.direction = 1;
			if (favor) {
				topicInfo.user = BottleStore.getInstance().getFavoriteUser(friendId);
			} else {
				topicInfo.user = BottleStore.getInstance().getPeopleUser(friendId);
			}
		}
	}

	/**
	 * Syncs the user record in the store that currently holds the user, then passes only topics
	 * with readFlag 1 to syncTopics; runs from loadData and again from onPause.
	 */
	private void syncMessages(List<Topic> topicList, String userId) {

		if (null == topicList) {
			return;
		} 

		if (BottleStore.getInstance().isFavorite(userId)) {
			BottleDataSaver.syncFavorite(userId);
		} else {
			BottleDataSaver.syncPeople(userId);
		}

		List<Topic> messageList = new ArrayList<Topic>();
		for (Topic topic : topicList) {
			if (topic.readFlag == 1) {
				messageList.add(topic);
			}
		}

		BottleDataSaver.syncTopics(messageList);
	}

	private void setListeners() {

		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				openProfile();
			}
		});

		replyPhotoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				onPhotoClick();
			}
		});

		replyTextImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				showReplyPopup();
			}
		});
		
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		sessionFragment.setContentListener(new SessionContentListener() {

			@Override
			public void onShowReplyLayout(boolean isShow) {

				setReplyVisible(isShow);
			}

			@Override
			public void onBtnClick() {

				hideCameraFragment();
			}
		});
		
		// 计时时间的点击响应
		timerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimerDialog();
			}
		});
		
		// Removed again in onDestroy.
		BottleStore.getInstance().addListener(cacheListener);
	}
	
	/**
	 * Informational only: all three callbacks are empty.
	 */
	final void showTimerDialog() {
		
		JDDialog dialog = new JDDialog(this);
		dialog.setContent(R.string.history_timer_dialog_content);
		dialog.setRightButton(ResourceUtils.getString(R.string.ok));
		dialog.setCallback(new JDDialog.DialogCallback() {
			@Override
			public void onClickPositive() {
			}

			@Override
			public void onClickNegative() {
			}

			@Override
			public void onDismiss() {
			}
		});
		dialog.show();
	}

	final void openProfile() {
		
		ProfileActivity.start(this, friendId, topicInfo, ProfileActivity.ProfileMode.BROWSER_USER_RECOED);
	}

	/**
	 * isExpired shows its own dialog, so an expired click just does nothing here.
	 */
	final void onPhotoClick() {

		if (!isExpired()) {
			
			showCameraFragment();
			reopenPending = true;
		}
	}
	
	/**
	 * With no fragment yet, the add is queued for 100 ms and repeat calls return early until it
	 * runs; with an existing fragment, any camera result URI is handed to it instead.
	 */
	private void showCameraFragment() {
		
		cameraLayout.setVisibility(View.VISIBLE);
		
		if (cameraFragment == null) {
			if (pendingCameraTask != null) {
				return;
			}
			pendingCameraTask = new Runnable() {
				@Override
				public void run() {
					pendingCameraTask = null;
					cameraFragment = new CameraFragment();
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.history_camera_fl, cameraFragment);
					fragmentTransaction.commit();
				}
			};
			cameraHandler.postDelayed(pendingCameraTask, 100);
		} else {
			Uri mediaUri = CameraHelper.getResultUri();
			if (mediaUri != null) {
				cameraFragment.handleMedia(mediaUri);
			}
		}
	}

	/**
	 * The popup is created once and reused. The reply is addressed to friendId, with direction 0
	 * for the current user's outgoing post, and replyTopicId is an empty string when no topic was
	 * found.
	 */
	final void showReplyPopup() {
		if (!isExpired()) {
			if (null == replyPopup) {
				replyPopup = new ReplyPopup(this);
			}

			Topic info = new Topic();
			info.toUserId = friendId;
			info.replyTopicId = topicInfo.topicId;
			info.postType = 1;
			info.direction = 0;
			info.user = AccountManager.getInstance().getCurrentUser();

			replyPopup.setTopic(info);
			replyPopup.setReplyCallback(null);
			replyPopup.setMode(PostMode.MODE_REPLY_CHAT);
			replyPopup.show(rootLayout, Gravity.TOP, 0, 0);
		}
	}
	

	/**
	 * Favorites never expire. For a people-pool user, expired means more than 48 h since
	 * startTime, for example 49 h = 176,400,000 > 172,800,000; a missing user counts as 0 elapsed
	 * and is not expired. When expired, the dialog is shown as a side effect.
	 */
	private boolean isExpired() {
		
		boolean expired = false;
		if (!BottleStore.getInstance().isFavorite(friendId)) {
			UserInfo user = BottleStore.getInstance().getPeopleUser(friendId);
			final long FAVICON_LIMIT_TIME_IN_MS = 48 * 60 * 60 * 1000;
			long timeLeft = user != null ? System.currentTimeMillis() - user.startTime : 0;
			if (timeLeft > FAVICON_LIMIT_TIME_IN_MS) {
				showExpiredDialog();
				expired = true;
			}
		}
		
		return expired;
	}
	
	private void showExpiredDialog() {
		
		// Uses the top activity as the dialog's context; OK finishes this activity.
		JDDialog dialog = new JDDialog(BaseActivity.getTopActivity());
		dialog.setContent(R.string.favicon_timeout_content);
		dialog.setRightButton(ResourceUtils.getString(R.string.ok));
		dialog.setCallback(new JDDialog.DialogCallback() {
			@Override
			public void onClickPositive() {
				close();
			}

			@Override
			public void onClickNegative() {
			}

			@Override
			public void onDismiss() {
			}
		});
		dialog.show();
	}

	private BottleEventListener cacheListener = new BottleEventListener() {

		@Override
		public void bottleChanged(List<BottleMessageItem> bottleList) {
		}

		@Override
		public void peopleSworn(List<String> newPeopleIds) {
		}

		// Only people changes matter here, since they can move the start time or the favorite
		// status that the countdown reads.
		@Override
		public void peopleChanged(List<String> peopleIdList) {
			// 更新定时器
			updateTimer();
		}
	};
	
	EventCenter.EventListener eventListener = new EventCenter.EventListener() {
		
		@Override
		public void onEventHappened(int eventType, Object param1, Object param2, Object param3) {
			// 刷新话题列表
			List<Topic> listTopic = TopicQuery.queryByUser(friendId);
			sessionFragment.setTopics(listTopic);
		}
	};

	@Override
	protected void onPause() {

		// Syncs the shown topics first; then a queued camera add is cancelled so no fragment
		// commit runs after pause, and the camera is removed.
		syncMessages(sessionFragment.getTopics(), friendId);

		if (pendingCameraTask != null) {
			cameraHandler.removeCallbacks(pendingCameraTask);
			pendingCameraTask = null;
		}

		hideCameraFragment();
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		BottleStore.getInstance().removeListener(cacheListener);
		
		EventCenter.getInstance().removeListener(eventListener);
		
		// Releases the shared PostManager along with this screen.
		PostManager.getInstance().release();
		
		super.onDestroy();
	}

	final void close() {
		
		finish();
	}
	
	@Override
	public void onBackPressed() {

		// The camera fragment gets first chance at back; the activity closes when there is no
		// camera or the camera did not consume it.
		if (cameraFragment != null ? !cameraFragment.handleBackPressed() : true) {
			close();
		}
	}
	
	/**
	 * A null id returns at once; otherwise the session is removed from whichever store holds the
	 * user, and that user record is saved through TopicDbUtil.
	 */
	private void removeSession(String userId) {
		if (null == userId) {
			return;
		}

		UserInfo user;
		if (BottleStore.getInstance().isFavorite(userId)) {
			BottleStore.getInstance().removeFavoriteSession(userId);
			
			user = BottleStore.getInstance().getFavoriteUser(userId);
			TopicDbUtil.saveUser(user);
		} else {
			BottleStore.getInstance().removePeopleSession(userId);
			
			user = BottleStore.getInstance().getPeopleUser(userId);
			TopicDbUtil.saveUser(user);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// CameraHelper must process the result first so that getResultUri reflects it; the URI is
		// forwarded only while sIsActivityActive from BaseActivity is true.
		CameraHelper.onActivityResult(requestCode, resultCode, data);
		if (sIsActivityActive) {
			Uri mediaUri = CameraHelper.getResultUri();
			if (null != mediaUri) {
				cameraFragment.handleMedia(mediaUri);
			}			
		}
	}
}
