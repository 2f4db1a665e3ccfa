/*
 * Main tabbed screen: a non-swipeable pager holds four lazily built fragments (homepage, discover,
 * messages, profile) under a bar of five tab views, where the fifth sits visually in the middle
 * and opens the camera post screen instead of a page. switchTab keeps currentTab, the tab
 * highlights and the pager in step, and tab clicks, the back key, selectTab and the helper
 * listeners all go through it. onCreate builds the views, selects tab 0, starts background work
 * and registers the account and message listeners that onDestroy removes. onResume sends a
 * logged-out user to login, otherwise refreshing session, location, push routing and the operation
 * overlay.
 */
package com.cynotro.pingo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.backstage.log.NotificationIds;
import com.cynotro.pingo.cache.flags.GuidePrefs;
import com.cynotro.pingo.cache.flags.OperationCache;
import com.cynotro.pingo.commonview.JDViewPager;
import com.cynotro.pingo.discover.DiscoverFragment;
import com.cynotro.pingo.frame.BaseFragment;
import com.cynotro.pingo.guide.MainGuide;
import com.cynotro.pingo.homepage.HomepageFragment;
import com.cynotro.pingo.homepage.HomepageTabView;
import com.cynotro.pingo.model.UserProfile;
import com.cynotro.pingo.json.RobotUser;
import com.cynotro.pingo.msg.MsgIndexFragment;
import com.cynotro.pingo.notify.LocationUpdater;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.notify.PushIntentRouter;
import com.cynotro.pingo.operation.logic.OperationManager;
import com.cynotro.pingo.operation.ui.OperationShowView;
import com.cynotro.pingo.profile.ui.ProfileConstants;
import com.cynotro.pingo.profile.ui.ProfileFragment;
import com.cynotro.pingo.setting.notice.SettingSyncHelper;
import com.cynotro.pingo.share.ShareActivity;
import com.cynotro.pingo.cache.ConversationManager;
import com.cynotro.pingo.cache.PraiseMessageHandler;
import com.cynotro.pingo.topic.post.sticker.StickerManager;
import com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity;
import com.cynotro.pingo.backstage.service.BackstageClient;
import com.cynotro.pingo.update.UpdateHelper;
import com.cynotro.pingo.util.StartupHelper;

public class MainActivity extends ShareActivity {

    /**
     * Starts this activity with only FLAG_ACTIVITY_CLEAR_TOP, so any activities stacked above an
     * existing instance in the task are closed.
     */
    public static void launch(Activity startFrom) {
        Intent intent = new Intent(startFrom, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startFrom.startActivity(intent);
    }

    /**
     * Reuses the caller's intent, keeping its action and extras, and retargets it at this
     * activity. A null intent is ignored. setFlags replaces whatever flags the intent had with
     * clear-top alone.
     */
    public static void launchWithIntent(Activity startFrom, Intent it) {
        if (it == null)
            return;

        it.setClass(startFrom, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startFrom.startActivity(it);
    }

    ////////////////////////////////////////

    /**
     * 主界面可跳转的页面
     */
    public enum TabTarget {
        HOME_SELECTION,     // 首页精选页面
        HOME_FAVO,          // 首页关注页面
        DISCOVER_SUBJECT,   // 发现主题页面
        DISCOVER_SQUARE,    // 发现广场页面
        MSG_CHAT,           // 消息聊天页面
        MSG_NOTIFY,         // 消息通知页面
        PROFILE             // 个人资料页面
    }

    ////////////////////////////////////////
    // models

    // listeners
    private AccountManager.AccountListener loginStateListener;
    /**
     * Both listeners are kept in fields so unregisterListeners can remove the exact instances that
     * registerListeners added.
     */
    private MessageNotifier.MessageListener homeDataListener;

    ////////////////////////////////////////
    // views

    // root view
    private FrameLayout rootView;

    // adapter
    MainPagerAdapter pagerAdapter;

    // viewpager
    private JDViewPager viewPager;

    // tabs
    private LinearLayout tabContainer;
    /**
     * Slots 0 to 3 map to pager pages. Slot 4 is the camera tab, which has no page and is placed
     * at child index 2 of the bar.
     */
    private HomepageTabView[] tabViews = new HomepageTabView[5];

    // exit dialog
    JDDialog exitDialog;

    // operation view
    OperationShowView operationView;

    ////////////////////////////////////////
    // vars

    private long lastTabClickTime;
    /**
     * -1 means nothing is selected yet. After the first switch it holds 0 to 3, because switching
     * to tab 4 never changes it.
     */
    private int currentTab = -1;

    ////////////////////////////////////////
    // init ui

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before switchTab(0), because switchTab reads the tabViews and pager
        // that initViews creates.
        super.onCreate(savedInstanceState);

        // init main views
        this.initViews();

        // select first tab
        this.switchTab(0);

        RobotUser.initRobotUser();

        // check update
        UpdateHelper.checkUpdate(this, true);

        StickerManager.getInstance().refreshAsync();

        // request operation info
        OperationManager.fetchOperations(AccountManager.getInstance().getCurrentUser().userId);

        // Deferred work is posted on the root view's queue and runs on the UI thread three seconds
        // later.
        rootView.postDelayed(new MainActivityDeferredRunnable(this), 3000);

        // init listeners
        this.registerListeners();

        MainGuide.showCameraAnimation(this, rootView);

        // The backstage client is given the application context rather than this activity.
        BackstageClient.getInstance().start(getApplicationContext());

        // start the startup task
        this.initServices();

        // A push payload carried by the launching intent is handled only after views, listeners
        // and services are set up.
        PushIntentRouter.getInstance().handleIntent(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Every new intent first returns the user to the home selection page, then the push router
        // handles it.
        this.selectTab(TabTarget.HOME_SELECTION);
        PushIntentRouter.getInstance().handleIntent(intent);
    }

    ////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();

        // logged in first
        if (!AccountManager.getInstance().isLogin()) {
            // A logged-out user goes to the login screen. This activity finishes and returns
            // early, so nothing below runs without a current user.
            LoginActivity.start(this);
            this.finish();
            return;
        }

        AccountManager.getInstance().refreshSession();
        LocationUpdater.getInstance().refreshIfStale();

        // Each resume posts another 20-second check. Earlier posts are not removed, so several
        // quick resumes queue several checks.
        this.scheduleDelayedLogoutCheck();

        // Pending push intents are dispatched only here, after the login check has passed.
        if (PushIntentRouter.getInstance().hasPendingIntent()) {
            PushIntentRouter.getInstance().dispatchPending();
        }
        // when enter home, clear notifier
        NotificationIds.cancelSystemNotifications();
        this.showOperationIfNeeded();
    }

    @Override
    protected void onPause() {
        // Location work stops whenever the screen leaves the foreground. onResume calls
        // refreshIfStale again on return.
        LocationUpdater.getInstance().stopLocating();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners drops the singletons' references to them, and through them to
        // this activity.
        this.unregisterListeners();
        super.onDestroy();
    }

    /**
     * Returns whatever GuidePrefs reports for the camera-animation key. showOperationIfNeeded
     * needs it to be true.
     */
    private boolean shouldShowCameraAnimation() {
        return GuidePrefs.isGuideShown("key_show_camera_animation");
    }

    private void initViews () {
        this.setContentView(R.layout.activity_main);

        this.rootView = (FrameLayout) this.findViewById(R.id.rootview);
        // main pager
        viewPager = (JDViewPager) this.findViewById(R.id.activity_main_viewpager);
        // With four pages and an offscreen limit of four, every page that has been created stays
        // alive while another is shown.
        viewPager.setOffscreenPageLimit(4);
        // Swiping is off, so pages change only through setCurrentItem in switchTab.
        viewPager.setSwipeEnabled(false);

        tabContainer = (LinearLayout) this.findViewById(R.id.activity_main_tab_ll);

        // add adapter
        FragmentManager fm = this.getSupportFragmentManager();
        pagerAdapter = new MainPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        this.initTabs();
    }

    private void initTabs() {
        // Zero width with weight 1 splits the bar equally among all five tab views.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        tabParams.weight = 1;

        // 0, 1, 2, 3
        for (int i = 0; i < 4; ++i) {
            HomepageTabView view = new HomepageTabView(this);
            // Each view gets its slot index. Its click passes that same index to switchTab.
            view.setSelectedTab(i);
            view.setOnClickListener(new TabClickListener(this, i));
            this.tabViews[i] = view;
            this.tabContainer.addView(view, tabParams);
        }

        // camera
        HomepageTabView view = new HomepageTabView(this);
        view.setSelectedTab(4);
        view.setOnClickListener(new PublishClickListener(this));
        // Inserted at child index 2, so the bar reads 0, 1, camera, 2, 3, while the camera's array
        // slot is 4. Child order and array index differ from here on.
        this.tabContainer.addView(view, 2, tabParams);
        this.tabViews[4] = view;
    }

    /**
     * Reselecting a tab counts as a tap on the current tab. Example for tab 0: a tap at t=1000
     * records 1000, a tap at t=1300 (gap 300 < 500) refreshes the homepage, and a tap at t=1800
     * only records its time again. Reselecting tab 2 notifies the message fragment. Reselecting 1
     * or 3 only resets the timer. Moving to a different tab leaves the timer as it is.
     */
    void switchTab(int newTab) {
        if (this.currentTab == newTab) {
            if (this.currentTab == 0) {
                // a second tap within 500 ms refreshes the homepage
                if (System.currentTimeMillis() - this.lastTabClickTime < 500) {
                    Fragment fragment = this.pagerAdapter.getItem(0);
                    if (null != fragment && fragment instanceof HomepageFragment)
                        ((HomepageFragment)fragment).refreshCurrent();
                    // Resetting to 0 makes the next tap start a new pair instead of refreshing
                    // again.
                    this.lastTabClickTime = 0;
                } else {
                    this.lastTabClickTime = System.currentTimeMillis();
                }
            } else {
                this.lastTabClickTime = 0;
                if (this.currentTab == 2) {
                    Fragment fragment = this.pagerAdapter.getItem(2);
                    if (null != fragment && fragment instanceof MsgIndexFragment)
                        ((MsgIndexFragment)fragment).onTabReselected();
                }
            }
        } else {
            if (newTab == 4) {
                PostTopicCameraActivity.start(this);
            } else {
                // The guard avoids indexing tabViews[-1] on the very first switch.
                if (this.currentTab != -1)
                    this.tabViews[this.currentTab].setHighlighted(false);

                this.currentTab = newTab;
                this.tabViews[this.currentTab].setHighlighted(true);

                // false skips the scroll animation. The pager still reports the selection to
                // PageChangeListener when the page actually changes.
                this.viewPager.setCurrentItem(this.currentTab, false);
            }
        }
    }

    /**
     * Maps a target to a pager page plus a sub-tab inside that page's fragment. Only
     * HOME_SELECTION, DISCOVER_SUBJECT and DISCOVER_SQUARE are handled, and any other target
     * leaves the screen unchanged. Because it goes through switchTab, calling it while already on
     * tab 0 counts as a home tap for the double-tap refresh timer.
     */
    public void selectTab(TabTarget target) {
        switch (target) {
            case HOME_SELECTION: {
                this.switchTab(0);
                Fragment fragment = this.pagerAdapter.getItem(0);
                if (null != fragment && fragment instanceof HomepageFragment)
                    ((HomepageFragment)fragment).onTitleTabSelected(1);
                break;
            }
            case DISCOVER_SUBJECT: {
                this.switchTab(1);
                Fragment fragment = this.pagerAdapter.getItem(1);
                if (null != fragment && fragment instanceof DiscoverFragment)
                    ((DiscoverFragment)fragment).showTab(0);
                break;
            }
            case DISCOVER_SQUARE: {
                this.switchTab(1);
                Fragment fragment = this.pagerAdapter.getItem(1);
                if (null != fragment && fragment instanceof DiscoverFragment)
                    ((DiscoverFragment)fragment).showTab(1);
                break;
            }
        }
    }

    private void initServices() {
        // Startup requests are fired once per activity creation: user settings, topic replies,
        // praise sync, then StartupHelper.init.
        SettingSyncHelper.fetchUserSettings();

        ConversationManager.getInstance().sendTopicReplyRequest();

        PraiseMessageHandler.getInstance().requestPraiseSync();

        StartupHelper.init();
    }

    /**
     * 如果有必要，则展示操作提示浮层
     */
    final void showOperationIfNeeded() {
        // The overlay appears only when the camera guide flag is true, OperationManager allows it
        // for this user and no overlay is already up. operationView stays set until
        // OperationDismissListener clears it, so repeated resumes do not stack overlays.
        String userid = AccountManager.getInstance().getCurrentUser().userId;
        // show if neccessary
        if (this.shouldShowCameraAnimation()
                && OperationManager.shouldShow(userid)
                && null == this.operationView) {
            this.operationView = new OperationShowView(this.rootView.getContext());
            this.operationView.setDismissListener(new OperationDismissListener(this));
            this.operationView.show(this.rootView, OperationManager.findOperation(userid));
            // The show time is recorded per user at the moment the overlay appears, not when it is
            // dismissed.
            OperationCache.setLastNotifyTime(AppContext.getContext(), userid, System.currentTimeMillis());
        }
    }

    ////////////////////////////////////////

    /**
     * 注册不同的监听器
     */
    private void registerListeners() {
        // account
        this.loginStateListener = new LoginStateListener(this);
        // Registered once from onCreate and paired with unregisterListeners in onDestroy.
        AccountManager.getInstance().registerAccountListener(this.loginStateListener);

        // home data listener
        this.homeDataListener = new HomeDataListener(this);
        MessageNotifier.getInstance().addListener(this.homeDataListener);
    }

    /**
     * The null checks skip any listener that was never created.
     */
    private void unregisterListeners() {
        // account
        if (null != this.loginStateListener)
            AccountManager.getInstance().unregisterAccountListener(this.loginStateListener);

        // home data listener
        if (null != this.homeDataListener)
            MessageNotifier.getInstance().removeListener(this.homeDataListener);
    }

    /**
     * new Handler() binds to the calling thread's looper, here the UI thread from onResume. The
     * check runs 20 000 ms later even if the activity has since paused.
     */
    private void scheduleDelayedLogoutCheck() {
        Runnable debugInfo = new DelayedLogoutTask(this);
        Handler handler = new Handler();
        handler.postDelayed(debugInfo, 20 * 1000);
    }

    ///////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key down is consumed and sent to handleBack without calling the superclass, so
        // the framework's own back handling does not run for it. MENU and all other keys go to the
        // superclass unchanged.
        boolean ret;
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.handleBack();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        this.handleBack();
    }

    /**
     * Back from any tab other than home returns to home. Back on home toggles the exit dialog.
     */
    private void handleBack() {
        if (this.currentTab != 0) {
            this.switchTab(0);
        } else {
            this.showExitDialog();
        }
    }

    private void showExitDialog() {
        // Works as a toggle: a showing dialog is dismissed and dropped, otherwise a new one is
        // built. Its left button is cancel (ExitDialogListener) and its right is exit
        // (MainDialogDismissListener).
        if (null != this.exitDialog && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
            this.exitDialog = null;
        } else {
            this.exitDialog = new JDDialog(this);
            this.exitDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            this.exitDialog.setContent(ResourceUtils.getString(R.string.main_activity_exit_tips));
            this.exitDialog.setLeftButton(ResourceUtils.getString(R.string.cancel));
            this.exitDialog.setLeftButtonListener(new ExitDialogListener(this));
            this.exitDialog.setRightButton(ResourceUtils.getString(R.string.exit));
            this.exitDialog.setRightButtonListener(new MainDialogDismissListener(this));
            this.exitDialog.show();
        }
    }

    /**
     * Finishes this activity first, then after 600 ms runs an AppStartRunnable built with this
     * activity, on a Handler of the calling thread.
     */
    final void finishAndRelaunch() {
        this.finish();

        Runnable startApp = new AppStartRunnable(this);
        Handler handler = new Handler();
        handler.postDelayed(startApp, 600);
    }

    ///////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 is handled. On RESULT_OK, a UserProfile extra under
        // user_detail_info with a non-null user is pushed into the profile page. getItem(3) builds
        // the profile fragment if it doesn't exist yet, and the cast relies on slot 3 holding a
        // ProfileFragment.
        switch (requestCode) {
            case 1001: {
                if (resultCode == RESULT_OK) {
                    UserProfile profile = (UserProfile)data.getSerializableExtra("user_detail_info");
                    if (null != profile && null != profile.user && null != this.pagerAdapter.getItem(3)) {
                        ((ProfileFragment)this.pagerAdapter.getItem(3)).setProfileInfo(profile);
                    }
                }
                break;
            }
        }
    }

    ///////////////////////////////////////
    // inner class

    public class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Lazily filled cache of the four pages. Its length fixes getCount at 4.
         */
        private Fragment[] fragments = new Fragment[4];

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Activity code calls getItem directly to reach a page's fragment, so each slot is
            // created once and the same instance is returned after that.
            if (null == fragments[position]) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new HomepageFragment();
                        break;
                    case 1:
                        fragment = new DiscoverFragment();
                        break;
                    case 2:
                        fragment = new MsgIndexFragment();
                        break;
                    case 3:
                        ProfileFragment profileFragment = new ProfileFragment();
                        fragment = profileFragment;
                        // The profile page is bound to the user who is current when the fragment
                        // is first built.
                        profileFragment.setArguments(ProfileConstants.EntrySource.FROM_HOMEPAGE_TAB_PROFILE, AccountManager.getInstance().getCurrentUser());
                        break;
                }
                fragments[position] = fragment;
            }

            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
