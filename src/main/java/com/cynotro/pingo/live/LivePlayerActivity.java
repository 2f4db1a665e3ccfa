/*
 * Plays a live stream from a list of lives, or from a single id and poster, switching between
 * entries and showing a finish page when playback ends. onCreate builds the views and controller,
 * reads the intent, creates the player and adds its view, binds listeners, requests room details
 * for the current live id and registers an account listener. Request callbacks and a SafeHandler
 * fed with the MSG_ codes drive later steps. Network requests tagged with TAG can all be dropped
 * by cancelRequests on a switch or on destroy. Lifecycle callbacks pause and resume the player,
 * hold a screen wake lock while started, and keep the room connection and finish-page flag in
 * step.
 */
package com.cynotro.pingo.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ImageUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.view.widget.LoadingLayout;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.model.ExtraInfo;
import com.cynotro.pingo.model.LiveInfo2;
import com.cynotro.pingo.model.LiveItem;
import com.cynotro.pingo.model.LiveStatus;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.event.EventMessage;
import com.cynotro.pingo.net.core.RequestManager;
import com.cynotro.pingo.net.request.LiveDetailRequest;
import com.cynotro.pingo.net.request.LiveRoomRequest;
import com.cynotro.pingo.net.request.LiveStateRequest;
import com.cynotro.pingo.stats.EventStats;
import com.cynotro.pingo.util.IdQueue;
import com.cynotro.pingo.live.control.LiveController;
import com.cynotro.pingo.live.control.RoomManager;
import com.cynotro.pingo.live.control.ShareHelper;
import com.cynotro.pingo.live.player.LivePlayer;
import com.cynotro.pingo.live.player.PlayerFactory;
import com.cynotro.pingo.live.ui.LiveControlLayout;
import com.cynotro.pingo.share.ShareActivity;

import java.io.Serializable;
import java.util.ArrayList;
import de.greenrobot.event.EventBus;

/**
 * 播放端Activity
 */

public class LivePlayerActivity extends ShareActivity {

    private static final String LIVE_INFOS_KEY = "live_liveInfos";
    private static final String POSITION_KEY = "live_position";
    private static final String POSTER_KEY = "live_poster";
    private static final String LIVE_ID_KEY = "live_liveID";


    /**
     * Message codes sent to the handler below and handled by messageCallback; MSG_REFRESH is
     * protected so subclasses can use it.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_PLAY = 2;
    private static final int MSG_NEXT = 3;
    private static final int MSG_RESERVED = 4;

    protected static final int MSG_REFRESH = 5;

    protected LoadingLayout loadingLayout;


    // UI相关
    private FrameLayout rootLayout;
    private View playerView;
    private JDExceptionLayout exceptionLayout;
    LiveController controller;

    // 当前直播间
    ArrayList<LiveInfo2> liveList;  //直播列表
    private int position;
    LiveInfo2 currentLive;
    String currentLiveId;

    // 播放器
    static final String TAG = LivePlayerActivity.class.getSimpleName();
    /**
     * Passed to PlayerFactory.create in initPlayer; changing it swaps the player implementation
     * for every instance.
     */
    private PlayerFactory.PlayerType playerType = PlayerFactory.PlayerType.Qiniu;
    LivePlayer livePlayer;

    // 网络消息
    private RoomManager roomManager;

    // 其它
    private AccountManager.AccountListener accountListener;
    long startTime;
    boolean playStarted;

    private ShareHelper shareHelper;
    private PowerManager.WakeLock wakeLock;

    /**
     * Set when playback has ended or the user exits, and cleared again on each switchTo.
     */
    boolean playbackStopped;
    /**
     * Toggled by showFinishFragment and saved across recreation, so the finish page is shown only
     * while the activity is started.
     */
    private boolean showFinishFragment;
    /**
     * Guards so stopPlayer runs once per start/stop cycle and releaseResources runs once per
     * instance.
     */
    private boolean stopped = false;
    private boolean destroyed = false;

    ExtraInfo extraInfo;
    private ArrayList<LiveItem> pendingItems;
    /**
     * Cleared on each switch and on release so ids from one live do not carry into the next.
     */
    IdQueue<String> pendingIds = new IdQueue<>();

    private RoomManager.RoomListener roomListener = new PlayerRoomListener(this);

    private Handler.Callback messageCallback = new MessageCallbackImpl(this);

    /**
     * Every delayed action (play, next, refresh) goes through this handler, which lets
     * releaseResources drop them all at once.
     */
    Handler handler = new SafeHandler(messageCallback);


    public static void startById(Activity activity, String liveId, String poster) {
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra(LIVE_ID_KEY, liveId);
        intent.putExtra(POSTER_KEY, poster);
        activity.startActivity(intent);
    }

    public static void startWithList(Activity activity, ArrayList<LiveInfo2> liveList, int position) {
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(LIVE_INFOS_KEY, liveList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live_player);
        roomManager = new RoomManager();

        // Order matters: initViews creates the controller used by initIntentData, rootLayout must
        // exist before initPlayer adds the player view, and bindListeners needs livePlayer to be
        // set.
        initViews();
        initIntentData();
        initPlayer();
        bindListeners();
        fetchLiveDetail();
        registerAccountListener();

    }

    private void initIntentData() {
        Intent intent = getIntent();
        Serializable lives = intent.getSerializableExtra(LIVE_INFOS_KEY);
        if (lives != null) {
            liveList = (ArrayList<LiveInfo2>) lives;
        }
        position = intent.getIntExtra(POSITION_KEY, 0);

        // Without a list, a one-item list is built from the id and poster, so the rest of the
        // class can always index liveList.
        if (liveList == null) {
            currentLiveId = intent.getStringExtra(LIVE_ID_KEY);
            String poster = intent.getStringExtra(POSTER_KEY);
            liveList = new ArrayList<>();
            LiveInfo2 info = new LiveInfo2();
            info.liveId = currentLiveId;
            info.posterUrl = poster;
            liveList.add(info);
        } else {
            // position is taken modulo the list size; for example position 5 with 3 lives selects
            // index 2.
            currentLiveId = liveList.get(position % liveList.size()).liveId;
        }
        controller.setLiveList(liveList, position);
    }

    private void initPlayer() {
        livePlayer = PlayerFactory.create(playerType);
        playerView = livePlayer.createView(this, true);
        // Index 0 puts the player view first among the root layout's children, so views added
        // earlier are drawn over it.
        rootLayout.addView(playerView, 0);
    }

    private void initViews() {
        rootLayout = (FrameLayout) findViewById(R.id.live_player_root_layout);
        exceptionLayout = (JDExceptionLayout) findViewById(R.id.live_exception_view);

        controller = new LiveController(this);
        controller.attach(rootLayout);
    }

    /**
     * Moves to another entry: stops activity on the current live, reports leaving it, then loads
     * the new one.
     */
    private void switchTo(int targetPosition) {
        position = targetPosition;

        if (livePlayer != null) {
            livePlayer.pause();
        }
        handler.removeMessages(MSG_NEXT);
        handler.sendEmptyMessage(MSG_REFRESH);
        roomManager.close();
        pendingIds.clear();

        playbackStopped = false;
        // Pending tagged requests for the old live are cancelled before the leave report, so the
        // report sent next is not dropped.
        cancelRequests();

        if (!TextUtils.isEmpty(currentLiveId)) {
            // This runs before currentLiveId is reassigned, so the mode 1 report names the live
            // being left.
            requestLive(currentLiveId, 1);
        }

        currentLiveId = liveList.get(position % liveList.size()).liveId;
        fetchLiveDetail();
    }

    private void bindListeners() {
        controller.setControlCallback(new ControlCallback(this));
        controller.setChatMessageListener(new ChatMessageListener(this));
        controller.setViewerListener(new ViewerListener(this));

        rootLayout.setOnClickListener(new PlayerClickListener(this));
        exceptionLayout.setOnRetryListener(new ExceptionRetryListener(this));
        livePlayer.setPlayerListener(new PlayerEventListener(this));
    }

    /**
     * Items are kept in pendingItems so onStart can reconnect the room after a stop; a connection
     * is only opened if this listener is not already connected.
     */
    private void updateItems(ArrayList<LiveItem> items) {
        if (items != null && !items.isEmpty()) {
            this.pendingItems = items;
            if (!roomManager.isConnected(roomListener)) {
                roomManager.connect(items, roomListener);
            }
        }
    }

    private void fetchLiveDetail() {
        LiveRoomRequest request = new LiveRoomRequest();
        request.setTag(TAG);
        LiveRoomRequest.LiveRoomParams params = new LiveRoomRequest.LiveRoomParams();
        params.liveId = this.currentLiveId;

        // Tagged with TAG, so a switch or onDestroy cancels it before its callback fires.
        request.send(params, new LiveDetailCallback(this));
    }

    private void onPlaybackEnded(boolean stopAll) {
        // With more than one live, the end of a stream moves on through MSG_NEXT unless stopAll
        // asks to stop; with a single live the finish path always runs.
        if (!stopAll && liveList.size() > 1) {
            handler.sendEmptyMessage(MSG_NEXT);
        } else {
            // Negative durations are clamped; for example -5 becomes 0 while 120 stays 120.
            currentLive.duration = Math.max(currentLive.duration, 0L);
            if (extraInfo != null) {
                currentLive.extraInfo = extraInfo;
            }
            playbackStopped = true;
            controller.release();
            if (shareHelper != null) {
                shareHelper.cancel();
            }
            if (livePlayer != null) {
                livePlayer.pause();
            }
            showFinishFragment();
        }
    }

    // 第二次调用时才显示结束页
    private void showFinishFragment() {
        // The flag turns each pair of calls into one display: onStart sets it to true, so an end
        // while started shows the page at once, while an end after onStop only sets it and the
        // next onStart shows the page.
        if (showFinishFragment) {
            LiveFinishFragment finishFragment = new LiveFinishFragment();
            Bundle bundle = new Bundle();
            // These literals match LiveFinishActivity's key constants, so the fragment gets the
            // same arguments as when hosted there.
            bundle.putSerializable("live_Info", currentLive);
            bundle.putSerializable("user_Info", currentLive.user);
            bundle.putSerializable("live_type", LiveControlLayout.LiveType.PLAYER);
            finishFragment.setArguments(bundle);

            // commitAllowingStateLoss avoids the exception a plain commit throws if the state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.live_player_root_layout, finishFragment).commitAllowingStateLoss();

            showFinishFragment = false;
        } else {
            showFinishFragment = true;
        }
    }

    final void fetchLiveInfo(final boolean showExceptionIfNeeded) {
        // Does nothing until a live has been loaded into currentLive.
        if (currentLive != null) {
            LiveDetailRequest.LiveDetailParams params = new LiveDetailRequest.LiveDetailParams();
            params.liveId = currentLive.liveId;
            LiveDetailRequest request = new LiveDetailRequest();
            request.setTag(TAG);
            request.send(params, new LiveInfoCallback(this, showExceptionIfNeeded));
        }
    }

    final void exitPlayer() {
        livePlayer.release();
        // Reports the live being left with mode 1, as switchTo does. Sent untagged so the
        // cancelRequests call in onDestroy does not drop it.
        LiveStateRequest.LiveStateParams params = new LiveStateRequest.LiveStateParams();
        params.liveId = currentLiveId;
        params.mode = 1;
        new LiveStateRequest().send(params, new RequestCallback(this));
        playbackStopped = true;
        finish();
    }

    private void startPlaying(String url) {
        livePlayer.play(url);
        controller.bindLive(currentLive);
        // Reports the live with mode 0 when playback starts, against mode 1 when it is left.
        requestLive(currentLive.liveId, 0);
    }

    private void requestLive(String id, int type) {
        LiveStateRequest.LiveStateParams params = new LiveStateRequest.LiveStateParams();
        params.liveId = id;
        params.mode = type;
        LiveStateRequest request = new LiveStateRequest();
        request.setTag(TAG);
        request.send(params, new RequestCallback(this));
    }

    /**
     * Both branches act 200 ms later through the handler and are skipped once the activity is
     * finishing.
     */
    private void sendStateChange(boolean chargeOnly, boolean replay) {
        if (!isFinishing()) {
            // Schedules MSG_NEXT and posts a STATE_CHANGE event for the current id with state 4
            // and a fixed message string, built on a new LiveInfo2 rather than currentLive.
            if (chargeOnly) {
                handler.sendEmptyMessageDelayed(MSG_NEXT, 200);
                EventMessage msg = new EventMessage();
                msg.type = EventMessage.EventType.STATE_CHANGE;
                LiveInfo2 item = new LiveInfo2();
                item.status = new LiveStatus();
                item.status.state = 4;
                item.status.message = ResourceUtils.getString(R.string.video_player_none);
                item.liveId = currentLiveId;
                msg.data = item;
                EventBus.getDefault().post(msg);
            } else {
                // replay travels as the message's obj for the MSG_PLAY handler.
                Message msg = handler.obtainMessage(MSG_PLAY, replay);
                handler.sendMessageDelayed(msg, 200);
            }
        }
    }

    private void showShare(LiveController.ShareTarget target)
    {
        if (currentLive != null && currentLive.user != null)
        {
            shareLive(this, currentLive, currentLive.user, target);
        }
    }

    private void acquireWakeLock() {
        Context context = getApplicationContext();
        // A new lock is created and acquired only when none is stored; releaseWakeLock clears the
        // field so the next onStart can acquire again.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Live_record");
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        acquireWakeLock();
        if (livePlayer != null) {
            livePlayer.resume();
        }
        controller.onStart();
        // Reconnects the room with the items kept from the last update, which updateItems ignores
        // when null or empty.
        updateItems(pendingItems);
        Logger.debug("onStart " + showFinishFragment);
        showFinishFragment();
    }

    @Override
    protected void onStop() {
        Logger.debugTagged(TAG, "onStop：begin" + getClass().getSimpleName());
        // stopped is cleared in onStart, so the player is paused and the wake lock released once
        // for each stop.
        if (!stopped) {
            stopPlayer();
        }
        controller.onStop();
        super.onStop();
        Logger.debug("onStop " + showFinishFragment);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the finish-page flag so a pending page survives recreation.
        showFinishFragment = savedInstanceState.getBoolean("mShowFinishFragment", false);
        Logger.debug("onRestoreInstanceState " + showFinishFragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mShowFinishFragment", showFinishFragment);
        super.onSaveInstanceState(outState);
        Logger.debug("onSaveInstanceState " + showFinishFragment);
    }

    @Override
    protected void onDestroy() {
        Logger.debugTagged(TAG, "onDestroy：begin" + getClass().getSimpleName());
        // releaseResources is guarded by destroyed so its stats reporting and room closing run
        // once.
        if (!destroyed) {
            releaseResources();
        }
        cancelRequests();
        super.onDestroy();
    }

    private void stopPlayer() {
        releaseWakeLock();

        if (livePlayer != null) {
            livePlayer.pause();
        }

        stopped = true;
        showFinishFragment = false;
    }

    private void releaseResources() {
        if (livePlayer != null) {
            livePlayer.release();

            if (currentLive != null) {
                // Play statistics are reported only if a live was loaded, and after release so
                // they cover the whole session.
                EventStats.onEventLivePlayServiceQuality(livePlayer.getServiceQuality());
                EventStats.onEventLivePlayEnd(currentLiveId, AccountManager.getInstance().getUserId(),
                        livePlayer.getPlayInfo(), ImageUtils.getState(AppContext.get()), currentLive.channel);
            }
        }

        if (!roomManager.isClosed()) {
            roomManager.close();
        }
        // A null token removes every pending message and callback, so no delayed play or next step
        // runs after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterAccountListener();
        controller.release();
        pendingIds.clear();
        destroyed = true;
    }

    // 注册账户管理器监听器
    private void registerAccountListener() {
        accountListener = new AccountListenerImpl(this);
        AccountManager.getInstance().addListener(accountListener);
    }

    // 取消账户管理器监听器
    private void unregisterAccountListener() {
        if (accountListener != null) {
            AccountManager.getInstance().removeListener(accountListener);
            accountListener = null;
        }
    }

    public void shareLive(Context context, LiveInfo2 live, UserInfo user, LiveController.ShareTarget target) {
        // The helper is created lazily and reused, and onPlaybackEnded cancels any share it has in
        // progress.
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        shareHelper.share(context, live, user, target);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always leaves through exitPlayer so the leave report is sent; returning true
            // stops the default back handling.
            exitPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelRequests() {
        // Cancels every request tagged with TAG; untagged requests such as the one in exitPlayer
        // are not affected.
        RequestManager.getInstance().cancelAll(TAG);
    }
}
