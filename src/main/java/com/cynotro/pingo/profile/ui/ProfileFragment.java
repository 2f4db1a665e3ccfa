/*
 * Shows a profile, either another user's or the signed-in user's own, and carries out follow,
 * chat, ban, unban and report actions from it. onCreateView first reads the relation to the target
 * from local caches. With no target or no login it backs out; otherwise it builds the view, binds
 * the small listener classes, requests the full profile and registers on EventBus. Those listener
 * and callback classes call back into package-private methods and flip the shared fields
 * favorited, banned and favoriteInProgress, and updateButtons turns that state into visible
 * buttons. onDestroyView detaches the listeners and unregisters.
 */
package com.cynotro.pingo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.user.BanUserApi;
import com.cynotro.pingo.api.user.ComplainUserApi;
import com.cynotro.pingo.api.user.UserDetailApi;
import com.cynotro.pingo.cache.dao.BanUserCache;
import com.cynotro.pingo.cache.dao.chat.FriendCache;
import com.cynotro.pingo.chat.ChatActivity;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.profile.event.FavoEvent;
import com.cynotro.pingo.profile.remote.FavoriteManager;
import com.cynotro.pingo.profile.ui.ProfileConstants.EntrySource;

import de.greenrobot.event.EventBus;

public class ProfileFragment extends BaseFragment {
	private static final String TAG = ProfileFragment.class.getSimpleName();

	private static final int ACTION_FAVORITE = 1;
	private static final int ACTION_UNFAVORITE = 2;

	/**
	 * Opens ProfileActivity, passing the user and entry source as extras under the same keys that
	 * loadFromIntent reads back; a null user opens nothing.
	 */
	public static void start(Activity activity, UserInfo userInfo, EntrySource profileSource) {
		if (userInfo != null) {
			Intent intent = new Intent(activity, ProfileActivity.class);
			intent.putExtra("extra_user_info", userInfo);
			intent.putExtra("extra_browser_type", profileSource);
			activity.startActivity(intent);
		}
	}
	
	private View rootView;
	private ImageView backImage;
	private TextView editText;
	private ImageView menuImage;
	private View paddingBottomView;
	private View topBackground;
	private TextView topUserName;
	private ViewGroup bottomLayout;
	private ViewGroup chatLayout;
	private ViewGroup applyFavoLayout;
	private ViewGroup banLayout;
	private TextView banText;
	private View bottomDivider;
	private ScrollView scrollView;
	private ViewTreeObserver.OnScrollChangedListener scrollChangeListener;
	
	private TextView completionPercent;
	
	ProfileUserInfoLayout userInfoLayout;
	private ProfileUserInfoLayout.Listener userInfoListener;

	ProfileConstants.EntrySource profileSource;
	
	UserInfo userInfo;
	private FavoriteManager favoriteController;

	UserProfile profileInfo;
	boolean isSelf;
	boolean favorited;
	boolean favoriteInProgress;
	boolean banned;
	private boolean loadPending = false;

	boolean firstLoad = true;

	OperaMenuDialog actionDialog;
	
	/**
	 * Needs to run before onCreateView, which backs out while userInfo is still null.
	 */
	public void loadFromIntent(Intent intent) {
		EntrySource from = (EntrySource) intent.getSerializableExtra("extra_browser_type");
		UserInfo userInfo = (UserInfo) intent.getSerializableExtra("extra_user_info");

		setArguments(from, userInfo);
	}
	
	/**
	 * Each call also reports an analytics event keyed by the entry source's string form, which is
	 * "null" when the source is absent.
	 */
	public void setArguments(EntrySource profileSource, UserInfo userInfo) {
		this.profileSource = profileSource;
		this.userInfo = userInfo;
		trackProfileClick(this.profileSource);
	}
	
	/**
	 * When updateRelationState fails this calls goBack and returns null, so no views or listeners
	 * exist; detachUserInfoListener and cleanup check their views for null, which covers this
	 * case.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;

		if (!updateRelationState()) {
			goBack();			
		} else {
			// createContentView has to run first, because bindClickListeners and setupUserInfo
			// look up views in rootView, and loadUserInfo may bind to the userInfoLayout that
			// setupUserInfo sets.
			v = createContentView();
			bindClickListeners();
			setupUserInfo();
			loadUserInfo();
			initFavoriteController();
			// Registration lets onEvent receive FavoEvent posts, including the one
			// cancelFavoriteOnBan sends from this same fragment.
			EventBus.getDefault().register(this);
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshIfNeeded();
	}

	/**
	 * While profileInfo is null, loadUserInfo sends a request only if firstLoad is true, so once
	 * onCreateView has run, a resume sends nothing further.
	 */
	public void refreshIfNeeded() {
		if (profileInfo == null) {
			loadUserInfo();
		}
	}

	@Override
	public void onDestroyView() {
		detachUserInfoListener();
		cleanup();
		super.onDestroyView();
	}
	
	private void trackProfileClick(EntrySource profileSource) {
		EventReporter.onEventProfileClick_2(String.valueOf(profileSource));
	}
	
	/**
	 * Returns false without a target user or a login. Otherwise it fills isSelf, favorited and
	 * banned, all keyed by uid, which serves as the user identity throughout this class.
	 */
	private boolean updateRelationState() {
		boolean valid = false;

		if (null != userInfo && AccountManager.getInstance().isLogin()) {
			String myUid = AccountManager.getInstance().getCurrentUser().uid;
			String targetUid = userInfo.uid;
			// isSelf decides in updateButtons whether the edit text or the bottom action row
			// appears.
			isSelf = myUid.equals(targetUid);
			favorited = FriendCache.isFriend(targetUid);
			banned = BanUserCache.getInstance().isBanned(targetUid);
			valid = true;
		}
		
		return valid;
	}

	private View createContentView() {
		// Inflated with no parent, so the root view's layout_ attributes have no parent to apply
		// against.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_profile_new, null);

		paddingBottomView = rootView.findViewById(R.id.bottle_listview_padding_bottom);
		backImage = (ImageView) rootView.findViewById(R.id.back_image);
		editText = (TextView) rootView.findViewById(R.id.edit_text);
		menuImage = (ImageView) rootView.findViewById(R.id.menu_image);
		topBackground = rootView.findViewById(R.id.top_ly_bg);
		topUserName = (TextView) rootView.findViewById(R.id.top_user_name_text);
		bottomLayout = (ViewGroup) rootView.findViewById(R.id.bottom_ly);
		chatLayout = (ViewGroup) rootView.findViewById(R.id.chat_ly);
		applyFavoLayout = (ViewGroup) rootView.findViewById(R.id.apply_favo_ly);
		banLayout = (ViewGroup) rootView.findViewById(R.id.ban_ly);
		banText = (TextView) rootView.findViewById(R.id.ban_text);
		bottomDivider = rootView.findViewById(R.id.bottom_ly_divider);
		completionPercent = (TextView) rootView.findViewById(R.id.completion_percent);
		// Runs after the view lookups because it touches most of these views, and it relies on
		// isSelf, banned and favorited having been set already by updateRelationState.
		updateButtons();
		// On the home tab's own profile the back icon becomes a settings icon, which matches
		// BackClickListener opening settings there.
		if (profileSource == EntrySource.FROM_HOMEPAGE_TAB_PROFILE) {
			backImage.setImageResource(R.drawable.ic_setting);
		}

		return rootView;
	}
	
	// 添加“关注”成功后需要显示"...", 并且隐藏"关注",
	final void updateButtons() {
		// Reruns after each change of banned or favorited, so each branch sets visibility
		// explicitly. The checks run in the order self, robot, banned, followed, plain user: a
		// banned robot still gets the robot layout, with no unban button.
		if (isSelf) { // 自己
			if (profileSource == EntrySource.FROM_HOMEPAGE_TAB_PROFILE) {// 底部tab profile <基本信息>Edit显示
				editText.setVisibility(View.VISIBLE);
			} else { // 来自<基本信息>详情，Edit没有显示
				editText.setVisibility(View.GONE);
			}
			// "..."总是隐藏
			menuImage.setVisibility(View.GONE);
			// 底部和Profile的边界线总是隐藏
			bottomLayout.setVisibility(View.GONE);
			bottomDivider.setVisibility(View.GONE);
			paddingBottomView.setVisibility(View.GONE);
		} else { // 非自己
			// Edit总是隐藏
			editText.setVisibility(View.GONE);
			// 不管什么情况都是底部和Profile的边界线总是显示
			bottomLayout.setVisibility(View.VISIBLE);
			bottomDivider.setVisibility(View.VISIBLE);

			if (RobotUser.isRobotUser(userInfo.uid)) {
				// 机器人 -> 隐藏了"..."	"关注"	"拉黑"
				menuImage.setVisibility(View.GONE);
				chatLayout.setVisibility(View.VISIBLE);
				applyFavoLayout.setVisibility(View.GONE);
				banLayout.setVisibility(View.GONE);
			} else if (banned) {
				// 拉黑(隐藏了"..."	"发消息"	"关注")--(显示了"解除拉黑")
				menuImage.setVisibility(View.GONE);
				chatLayout.setVisibility(View.GONE);
				applyFavoLayout.setVisibility(View.GONE);
				banLayout.setVisibility(View.VISIBLE);
				// banLayout serves as the unban button here; BanClickListener checks banned to
				// choose between unban and the block menu.
				banText.setText(R.string.profile_unban);
			} else if (favorited) {
				// 加了好友(显示了"..."	"发消息")
				menuImage.setVisibility(View.VISIBLE);
				chatLayout.setVisibility(View.VISIBLE);
				applyFavoLayout.setVisibility(View.GONE);
				banLayout.setVisibility(View.GONE);
			} else {
				// 普通用户(隐藏了"...", 显示了"发消息"	"关注"	"拉黑/举报")
				menuImage.setVisibility(View.GONE);
				chatLayout.setVisibility(View.VISIBLE);
				applyFavoLayout.setVisibility(View.VISIBLE);
				banLayout.setVisibility(View.VISIBLE);
				banText.setText(R.string.profile_ban_complain);
			}
		}
	}
	
	/**
	 * Each listener holds only this fragment and calls its package-private methods.
	 */
	private void bindClickListeners() {

		backImage.setOnClickListener(new BackClickListener(this));
		editText.setOnClickListener(new EditClickListener(this));
		menuImage.setOnClickListener(new MoreClickListener(this));
		chatLayout.setOnClickListener(new ChatClickListener(this));
		applyFavoLayout.setOnClickListener(new FavoriteClickListener(this));
		banLayout.setOnClickListener(new BanClickListener(this));
	}
	
	/**
	 * The layout receives isSelf and favorited as they are at this moment; later follow changes
	 * reach it through changeFansCount in onEvent.
	 */
	private void setupUserInfo() {
		userInfoListener = new ImageCallbackAdapter(this);

		userInfoLayout = (ProfileUserInfoLayout) rootView.findViewById(R.id.layout_userinfo);
		userInfoLayout.setUserInfo(userInfo, isSelf, favorited);
		userInfoLayout.setListener(userInfoListener);

		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_layout_userinfo);
		scrollChangeListener = new ScrollChangeListener(this);
		// Kept in a field so that cleanup can remove this same instance again.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangeListener);
	}
	
	private void detachUserInfoListener() {
		// Clears the listener set in setupUserInfo; this is skipped when onCreateView backed out
		// and no layout exists.
		if (null != userInfoLayout) {
			userInfoListener = null;
			userInfoLayout.setListener(null);
		}
	}
	
	private void cleanup() {
		if (null != userInfoLayout) {
			userInfoLayout.release();
		}

		if (null != scrollView && null != scrollChangeListener) {
			scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangeListener);
			scrollChangeListener = null;
		}

		// 关闭显示在本地的dialog
		if (null != actionDialog && actionDialog.isShowing()) {
			actionDialog.dismiss();
		}
		
		EventBus.getDefault().unregister(this);
	}
	
	final void goBack() {
		// Delegates to the host activity's back handling rather than removing the fragment itself.
		getActivity().onBackPressed();
	}
	
	/**
	 * A null profile, or one without a user, keeps the earlier userInfo, so the title still shows
	 * a nickname. Needs the view created, since it uses userInfoLayout and topUserName directly.
	 */
	public void setProfileInfo(UserProfile profileInfo) {
		this.profileInfo = profileInfo;
		if (null != this.profileInfo && null != this.profileInfo.user) {
			this.userInfo = this.profileInfo.user;
		}

		userInfoLayout.bindProfile(this.profileInfo);
		topUserName.setText(userInfo.nickname);
		if (isSelf && profileSource == EntrySource.FROM_HOMEPAGE_TAB_PROFILE) {
			completionPercent.setVisibility(View.VISIBLE);
			completionPercent.setText(String.format(AppContext.getInstance().getString(R.string.profile_completion_percent), ProfileHelper.getCompletionPercent(profileInfo)));
		}
	}

	/**
	 * The request uses the uid captured before a cached profile replaces userInfo. A cached
	 * profile is rebound at once, and the network request is sent at most once per fragment
	 * instance.
	 */
	private void loadUserInfo() {
		String targetUserId = userInfo.uid;
		if (null != profileInfo) { // 有缓存情况下
			if (null != profileInfo.user) {
				userInfo = profileInfo.user;
			}
			userInfoLayout.bindProfile(profileInfo);
		}

		// firstLoad is cleared before the request is sent, so refreshIfNeeded does not resend it
		// if the request fails.
		if (firstLoad) {
			firstLoad = false;

			// 加载用户的profile信息
			UserDetailApi api = new UserDetailApi();
			UserDetailApi.UserDetailParams params = new UserDetailApi.UserDetailParams();
			params.targetUserId = targetUserId;
			api.sendRequest(params, new UserInfoFetchCallback(this));
		}
	}
	
	private void initFavoriteController() {
		favoriteController = new FavoriteManager();
		// FavoriteCallback writes favorited and favoriteInProgress back into this fragment.
		favoriteController.setListener(new FavoriteCallback(this));
	}
	
	/**
	 * Action 1 follows and 0 unfollows, as passed by FavoriteClickListener and FollowMenuListener;
	 * the call is ignored while userInfo is null.
	 */
	final void toggleFavorite(int action) {
		if (null != userInfo) {
			favoriteController.favorite(userInfo, action, "profile");
		}
	}
	
	final void openChat() {
		ChatActivity.startChatWithUser(getActivity(), userInfo);
	}
	
	/**
	 * When already banned it only shows a toast; otherwise confirming in the dialog leads to
	 * ban(1). The dialog is attached to BaseActivity's top activity, not to getActivity().
	 */
	final void showBanDialog() {
		if (banned) {
			ToastUtils.show("已将对方拉黑");
		} else {
			JDDialog dialog = new JDDialog(BaseActivity.getTopActivity());
			dialog.setTitleText(ResourceUtils.getString(R.string.tips));
			dialog.setContent(ResourceUtils.getString(R.string.profile_dialog_ban_tips));
			dialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
			dialog.setLeftButtonListener(new BanCancelListener(this, dialog));
			dialog.setRightButton(ResourceUtils.getString(R.string.ok));
			dialog.setRightButtonListener(new BanConfirmListener(this, dialog));
			dialog.show();
		}
	}
	
	/**
	 * Confirming leads to sendReport, and ReportCallback then calls ban(2) on success, so the
	 * report and the ban go out as two requests in sequence.
	 */
	final void showReportDialog() {
		JDDialog dialog = new JDDialog(BaseActivity.getTopActivity());
		dialog.setTitleText(ResourceUtils.getString(R.string.tips));
		dialog.setContent(ResourceUtils.getString(R.string.profile_dialog_ban_report_tips));
		dialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
		dialog.setLeftButtonListener(new ReportCancelListener(this, dialog));
		dialog.setRightButton(ResourceUtils.getString(R.string.ok));
		dialog.setRightButtonListener(new ReportConfirmListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * ReportCallback dismisses this loading dialog before ban shows it again for the second
	 * request. The reason is fixed to "其他", and the analytics event is recorded when the request
	 * is sent, not when it succeeds.
	 */
	final void sendReport() {
		LoadingDialog.show(getActivity());

		ComplainUserApi.ComplainUserParams params = new ComplainUserApi.ComplainUserParams();
		params.userId = userInfo.uid;
		params.reason = "其他";
		ReportCallback callback = new ReportCallback(this);
		new ComplainUserApi().sendRequest(params, callback);
		EventReporter.reportUserBanComplain();
	}
	
	/**
	 * Sends a request only while banned, using the same BanUserApi as ban but with flag 0; on
	 * success UnbanCallback clears banned and redraws the buttons.
	 */
	final void unban() {
		if (!banned) {
			ToastUtils.show("已将解除拉黑");
		} else {
			LoadingDialog.show(getActivity());

			BanUserApi.BanUserParams params = new BanUserApi.BanUserParams();
			params.userId = userInfo.uid;
			params.setFlag = 0; // 1-ban, 0-unban
			UnbanCallback callback = new UnbanCallback(this);
			new BanUserApi().sendRequest(params, callback);
			EventReporter.reportUserBan();
		}
	}
	
	/**
	 * action is passed through to BanCallback only to pick its toast: 1 for a plain ban, 2 for
	 * report then ban.
	 */
	final void ban(int action) {
		LoadingDialog.show(getActivity());

		BanUserApi.BanUserParams params = new BanUserApi.BanUserParams();
		params.userId = userInfo.uid;
		params.setFlag = 1; // 1-ban, 0-unban
		BanCallback callback = new BanCallback(this, action);
		new BanUserApi().sendRequest(params, callback);
		EventReporter.reportUserBan();
	}
	
	/**
	 * Called from BanCallback while favorited is true. If the cache still lists the user as a
	 * friend, it posts a FavoEvent of type 0, which this fragment's own onEvent receives to clear
	 * favorited and adjust the fans count, and then it removes the friend from the cache.
	 */
	final void cancelFavoriteOnBan() {
		if (FriendCache.isFriend(userInfo.uid)) {
			EventBus.getDefault().post(new FavoEvent(0, userInfo));
			FriendCache.removeFriend(userInfo);
		}
	}
	
	/**
	 * Kept in actionDialog so that cleanup can dismiss it; FollowMenuListener handles the choices.
	 */
	final void showMoreMenu() {
		OperaMenuDialog menu = new OperaMenuDialog(this.getActivity());
		menu.setTitle("执行操作");
		menu.addItem("取消关注");
		menu.addItem("拉黑");
		menu.addItem("举报拉黑");
		menu.setItemListener(new FollowMenuListener(this));
		menu.show();
		actionDialog = menu;
	}

	// 页面滑动, 标题改变背景色
	final void updateTitleAlpha() {
        // scrollHeight is scrollY in density-independent units. For example, scrollY 60 at density
        // 3 gives 20, so alpha is 1 and the name shows; scrollY 1 at density 3 gives about 0.33,
        // so alpha is 0.33 and the name stays hidden.
        float density = ScreenUtils.getDensity(AppContext.getInstance());
        float scrollHeight = scrollView.getScrollY() / density;
        if (scrollHeight > 0 && scrollHeight < 0.4) {
            topBackground.setAlpha(scrollHeight);
        } else if (scrollHeight > 0.4) {
            topBackground.setAlpha(1);
        } else {
			topBackground.setAlpha(0);
        }
        if (scrollHeight >= 0.4) {
            topUserName.setVisibility(View.VISIBLE);
        } else {
            topUserName.setVisibility(View.GONE);
        }
	}

	/**
	 * Works as a toggle: a tap while the menu shows closes it and clears actionDialog. Otherwise
	 * it builds a fresh block menu in the same field that showMoreMenu uses, so cleanup dismisses
	 * whichever menu was shown last.
	 */
	final void showBlockMenu() {
		if (null != actionDialog && actionDialog.isShowing()) {
			actionDialog.dismiss();
			actionDialog = null;
		} else {
			actionDialog = new OperaMenuDialog(getActivity());
			actionDialog.setTitle("执行操作");
			actionDialog.addItem("拉黑");
			actionDialog.addItem("拉黑并举报");
			actionDialog.addItem("取消");
			actionDialog.setItemListener(new BlockMenuListener(this));
			actionDialog.show();
		}
	}

	/**
	 * Only events for the displayed uid apply. Type 1 means followed, any other value means
	 * unfollowed, and the type is passed on to changeFansCount.
	 */
	public void onEvent(FavoEvent event) {
		if (event.getUserInfo().uid.equals(userInfo.uid)) {
			int changeType = event.getType();
			if (changeType == 1) {
				favorited = true;
			} else {
				favorited = false;
			}
			// banned is left unchanged, so a banned user keeps the unban layout even after a
			// follow event.
			updateButtons();
			userInfoLayout.changeFansCount(changeType);
		}
	}
}
