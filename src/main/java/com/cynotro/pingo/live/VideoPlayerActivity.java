/*
 * Plays back a live broadcast's video full screen. A caller passes either a serialized LiveInfo2
 * or only a live id. With the info, the page binds the header, loading layout and watermark and
 * plays playUrl; with only an id, it requests the details through LiveDetailCallback; with
 * neither, it shows an empty state. One player from PlayerFactory is created in initViews, placed
 * under all other views and shared with the control layout, and the package-visible methods are
 * reached from PlayerEventListener and the click listeners. onPause saves the position and whether
 * playback had already stopped, onResume seeks back and plays, and a screen wake lock is held only
 * while the page is visible.
 */
package com.cynotro.pingo.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.live.helper.ShareHelper;
import com.cynotro.pingo.live.player.LivePlayer;
import com.cynotro.pingo.live.player.PlayerFactory;
import com.cynotro.pingo.live.ui.LiveLoadingLayout;
import com.cynotro.pingo.live.ui.PlayerControlerLayout;
import com.cynotro.pingo.live.ui.PopupDialog;
import com.cynotro.pingo.model.LiveInfo2;
import com.cynotro.pingo.net.live.LiveDetailRequest;
import com.cynotro.pingo.share.ShareActivity;

/**
 * 播放页面，播放整个直播视频
 */

public class VideoPlayerActivity extends ShareActivity {

    private static final String EXTRA_LIVE_INFO_KEY = "extra_live_info";
    private static final String EXTRA_LIVE_ID_KEY   = "extra_live_id";

    private RelativeLayout      rootLayout;
    private ImageView           closeButton;
    private ImageView           waterLogo;
    private TextView            waterUserId;
    private ImageView           shareButton;

    private RelativeLayout userInfoLayout;
    private JDCommonHeadView    userHeadView;
    private TextView            userNameText;

    LiveLoadingLayout loadingLayout;
    private PlayerControlerLayout playerControls;
    private View                playerView;

    /**
     * Set by onPause: false when onPause itself paused playback, true when the player was already
     * stopped.
     */
    boolean pausedByUser;
    /**
     * Saved in onPause and restored in onResume; onCreate starts it at 0.
     */
    private long playPosition;

    private PowerManager.WakeLock wakeLock;

    /**
     * Created on the first share and dismissed by finishPlayer.
     */
    private ShareHelper sharePanel;

    /**
     * Read from the intent only when no LiveInfo2 extra was passed.
     */
    private String liveId;

    LivePlayer liveProvider; // 负责播放直播
    /**
     * Created lazily by either showError or showEmpty and then shared by both and by
     * hideException.
     */
    JDExceptionLayout                     exceptionLayout;

    LiveInfo2 liveInfo;
    PopupDialog playerListener;

    public static void start(Activity activity, LiveInfo2 liveInfo) {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_LIVE_INFO_KEY, liveInfo);

        activity.startActivity(intent);
    }

    /**
     * 通过直播ID启动直播
     * @param activity
     * @param liveId
     */
    public static void start(Activity activity, String liveId) {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_LIVE_ID_KEY, liveId);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = this.getIntent();

        // Null when the activity was started with a live id instead of info.
        liveInfo = (LiveInfo2)intent.getSerializableExtra(VideoPlayerActivity.EXTRA_LIVE_INFO_KEY);

        // Runs before the checks below so that showEmpty has rootLayout to attach to.
        this.initViews();

        if (liveInfo == null) {

            liveId = intent.getStringExtra(VideoPlayerActivity.EXTRA_LIVE_ID_KEY);
            // With neither extra, the page shows the empty state and returns, skipping listener
            // binding and loading.
            if (TextUtils.isEmpty(liveId)) {

                this.showEmpty();
                return;
            }
        }

        // bindLiveInfo does nothing when liveInfo is null, and loadLiveInfo acts only in that
        // case, so exactly one of them does work.
        this.bindLiveInfo();
        this.bindListeners();
        this.loadLiveInfo();
        
        playPosition = 0L;

        if (liveInfo != null) {

            // Only passed-in info sets the URL here; the id-only path does not set one in
            // onCreate.
            liveProvider.setUrl(liveInfo.playUrl);
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {

        this.setContentView(R.layout.activity_video_player);

        playerControls = (PlayerControlerLayout)this.findViewById(R.id.player_controler_layout);

        rootLayout        = (RelativeLayout)this.findViewById(R.id.root_layout);
        closeButton = (ImageView)this.findViewById(R.id.player_close_image);
        waterUserId = (TextView)this.findViewById(R.id.live_water_userid_text);
        waterLogo = (ImageView)this.findViewById(R.id.live_water_logo_image);
        shareButton = (ImageView)this.findViewById(R.id.player_share_image);

        userHeadView = (JDCommonHeadView)this.findViewById(R.id.player_user_head_image);
        userNameText = (TextView)this.findViewById(R.id.player_user_name_text);

        loadingLayout = (LiveLoadingLayout)this.findViewById(R.id.player_loading_layout);
        userInfoLayout = (RelativeLayout)this.findViewById(R.id.player_user_rl);

        // Created unconditionally, so liveProvider is non-null on every path after onCreate.
        liveProvider = PlayerFactory.create(PlayerFactory.PlayerType.Qiniu);
        playerView = liveProvider.createView(this, false);
        playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // 将播放View添加到最下面
        rootLayout.addView(playerView, 0);

        // The controls drive the same player instance; onDestroy only calls
        // playerControls.release() on it.
        playerControls.setPlayer(liveProvider);
    }

    /**
     * 将liveInfo绑定到界面上
     */
    final void bindLiveInfo() {

        if (liveInfo != null) {

            userHeadView.setUser(liveInfo.user);
            userNameText.setText(liveInfo.user.name);

            loadingLayout.setTitle(liveInfo.title);
            loadingLayout.setTip(ResourceUtils.getString(R.string.video_player_loading));
            loadingLayout.setState(2);

            if (liveInfo != null) {
                waterLogo.setVisibility(View.VISIBLE);
                waterUserId.setVisibility(View.VISIBLE);
                if (liveInfo.user != null) {
                    // The user number is shown next to the watermark logo, which becomes visible
                    // even when no user is attached.
                    waterUserId.setText("ID:" + liveInfo.user.number);
                }
            }
        }
    }

    /**
     * 加载直播详情
     */
    final void loadLiveInfo() {

        // Runs only on the id-only path, behind a loading dialog, with the response handled by
        // LiveDetailCallback.
        if (liveInfo == null && !TextUtils.isEmpty(liveId)) {

            LoadingDialog.show(this);

            LiveDetailRequest request = new LiveDetailRequest();

            LiveDetailRequest.Params params = new LiveDetailRequest.Params();
            params.liveId = liveId;
            request.send(params, new LiveDetailCallback(this));
        }
    }

    final void showError() {

        // The layout is built on first use with the application context and added over the whole
        // root. Later calls reuse it and only change its state.
        if (exceptionLayout == null) {

            exceptionLayout = new JDExceptionLayout(this.getApplicationContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            rootLayout.addView(exceptionLayout, layoutParams);
        }

        exceptionLayout.setState(JDExceptionLayout.ExceptionState.Error_Black);
        // The click listener is replaced on each call so that it matches the state being shown.
        exceptionLayout.setOnExceptionClickListener(new PlayerErrorClickListener(this));
    }

    /**
     * 显示暂无直播状态
     */
    private void showEmpty() {

        if (exceptionLayout == null) {

            exceptionLayout = new JDExceptionLayout(this.getApplicationContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            rootLayout.addView(exceptionLayout, layoutParams);
        }

        exceptionLayout.setState(JDExceptionLayout.ExceptionState.Empty_Black_Back);
        exceptionLayout.setOnExceptionClickListener(new PlayerEmptyClickListener(this));
    }

    final void hideException() {
        if (exceptionLayout != null) {
            // The layout stays attached and is only switched to its normal state.
            exceptionLayout.setState(JDExceptionLayout.ExceptionState.Normal);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        closeButton.setOnClickListener(new PlayerCloseClickListener(this));

        shareButton.setOnClickListener(new PlayerShareClickListener(this));

        liveProvider.setListener(new PlayerEventListener(this));

        userInfoLayout.setOnClickListener(new PlayerUserClickListener(this));
    }

    final void finishPlayer() {
        // The share panel is dismissed before finishing so it does not outlive the page.
        if (sharePanel != null) {
            sharePanel.dismiss();
        }
        this.finish();
    }

    /**
     * 申请wakeLock，保持屏幕常亮
     */
    private void acquireWakeLock() {
        Context context = this.getApplicationContext();

        // A lock is created only when the field is null; releaseWakeLock nulls it so that each
        // resume takes a new lock.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Live_record");
            wakeLock.acquire();
        }
    }

    /**
     * 释放wakeLock
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        this.acquireWakeLock();

        if (liveProvider != null) {

            // Playback restarts at the saved position on every resume, whatever pausedByUser
            // holds; the first resume starts at 0.
            liveProvider.seekTo(playPosition);
            liveProvider.play();
        }

        Logger.print("activity:\u3000" + pausedByUser);
    }

    @Override
    protected void onPause() {

        super.onPause();

        this.releaseWakeLock();

        if (liveProvider != null)

        {

            // For example, when the video is playing, onPause pauses it and records false; when it
            // is already stopped, onPause records true.
            if (liveProvider.isPlaying()) {

                liveProvider.pause();
                pausedByUser = false;
            } else {

                pausedByUser = true;
            }

            // The position is read after pausing, so onResume seeks back to where playback
            // stopped.
            playPosition = liveProvider.getCurrentPosition();
        }

        Logger.print("activity:\u3000" + pausedByUser);
    }

    @Override
    protected void onDestroy() {

        playerControls.release();

        super.onDestroy();
    }

    final void showSharePanel() {

        // Does nothing until liveInfo is set, so on the id-only path the share button has no
        // effect before the details are bound. The panel receives the application context, the
        // info, its user and null.
        if (liveInfo != null) {

            if (sharePanel == null) {

                sharePanel = new ShareHelper();
            }

            sharePanel.show(AppContext.get(), liveInfo, liveInfo.user, null);
        }
    }
}
