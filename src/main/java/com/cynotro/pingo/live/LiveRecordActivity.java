/*
 * Runs the broadcaster side of a live stream. onCreate opens a camera preview, and the control bar
 * collects a title, a location and an optional cover. checkTitleAndStart then sends a create-live
 * request, or uploads the picked cover through CoverUploadCallback instead. Package-level callback
 * classes reach back in through the static dispatch methods, the uiHandler messages and the
 * package-visible fields. Recorder state changes are sent to the server as status codes and drive
 * a LiveTimer, and a server status of 3 ends the broadcast through a stop request or a blocking
 * dialog. The lifecycle methods pause and resume the recorder and control bar and hold a screen
 * wake lock while the activity is visible, and onDestroy reports stats and detaches listeners.
 */
package com.cynotro.pingo.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.handler.SafeHandler;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.NetworkUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.common.share.ShareContent;
import com.cynotro.common.share.ShareManager;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.stats.ShareStats;
import com.cynotro.pingo.live.helper.RoomManager;
import com.cynotro.pingo.live.player.PlayerFactory;
import com.cynotro.pingo.live.recorder.LiveRecorder;
import com.cynotro.pingo.live.recorder.LiveRecorderFactory;
import com.cynotro.pingo.live.recorder.LiveTimer;
import com.cynotro.pingo.live.ui.LiveControlLayout;
import com.cynotro.pingo.live.ui.LiveRecordControlBar;
import com.cynotro.pingo.live.ui.RecordControlBarLayout;
import com.cynotro.pingo.media.camera.CameraController;
import com.cynotro.pingo.media.camera.CameraPreview;
import com.cynotro.pingo.model.LiveInfo2;
import com.cynotro.pingo.model.LiveItem;
import com.cynotro.pingo.model.LiveStatus;
import com.cynotro.pingo.model.StreamConfig;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.net.live.CreateLiveRequest;
import com.cynotro.pingo.net.live.UpdateLiveStatusRequest;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.share.ShareActivity;
import com.cynotro.pingo.share.ShareContentBuilder;
import com.cynotro.pingo.share.panel.SharePanel;
import com.cynotro.pingo.stats.EventStats;
import com.cynotro.pingo.topic.post.PostTopicCameraActivity;
import com.cynotro.pingo.topic.post.image.ImageCompressor;
import com.cynotro.pingo.util.ImageUtil;
import com.cynotro.pingo.util.ImageUploader;
import com.cynotro.pingo.util.SafeList;

import java.io.File;
import java.util.ArrayList;

/**
 * 直播录制Activity
 *
 */
public class LiveRecordActivity extends ShareActivity {

    private static final String TAG			        = "LiveRecordActivity";

    /**
     * Values for startLiveSession's type argument: only TYPE_BAIDU and TYPE_QINIU pick a specific
     * recorder, and any other value falls through to playerType.
     */
    private static final int TYPE_BAIDU 		    = 0;

    private static final int TYPE_B				    = 1;

    private static final int TYPE_C				    = 2;

    private static final int TYPE_QINIU		        = 3;

    @SuppressWarnings("unused")
	private static final int TYPE_E				    = 4;

    private static final int STREAM_QINIU           = 3;

    /**
     * Recorder type used by startLiveSession for every type other than TYPE_BAIDU and TYPE_QINIU.
     */
    private final PlayerFactory.PlayerType playerType  = PlayerFactory.PlayerType.Baidu;

    /**
     * Becomes true on the first onStreamReady. Until then onStateChanged drops every recorder
     * event, and message 0 is posted only on that first call.
     */
    protected boolean started;

    /**
     * Set by the first STATE_STOP so the stop status is sent once. It also makes handleLiveStatus
     * ignore any later status 3.
     */
    private boolean stopped;

    /**
     * Set by onPause so that the next onResume posts message 1 exactly once and then clears the
     * flag.
     */
    private boolean resumeNeeded;

    /**
     * Passed along with liveInfo when the WEIBO_SINA branch rebuilds the share content.
     */
    private UserInfo shareOptions;

    int recordType;

    boolean liveEnded                   = false;

    boolean enabled                     = true;

    String imagePath	                = null;

    /**
     * Local path of the clipped and compressed cover. When it is empty, checkTitleAndStart creates
     * the live directly instead of uploading a cover.
     */
    private String coverPath            = null;

    PostTopicCameraActivity.CameraState cameraState = PostTopicCameraActivity.CameraState.UNINIT;

    /**
     * Kept so that a second back press dismisses the open dialog instead of stacking a new one.
     */
    JDDialog exitDialog;

    /**
     * Set whenever a share is attempted. The next onResume clears it and posts message 4.
     */
    boolean shareReturned;

    CameraController cameraController;

    LiveInfo2 liveInfo;

    LiveRecordControlBar controlBar;

    ShareContent shareContent;

    /**
     * Null until startLiveSession runs, which is why the lifecycle methods check it before use.
     */
    LiveRecorder liveSession;

    private FrameLayout rootLayout;

    private CameraController.Callback cameraCallback;

    private TextureView previewTexture;

    private View previewView;

    SafeList<String> titleHolder         = new SafeList<>();

    /**
     * Must be non-null before startLiveSession, which writes the preview orientation into it.
     * While it is null, onStateChanged ignores recorder events.
     */
    StreamConfig streamConfig;

    /**
     * A new timer is created for each STATE_START. It is stopped on pause or stop and restarted on
     * resume.
     */
    private LiveTimer recorder;

    private PowerManager.WakeLock mWakeLock;

    private AccountManager.Listener accountListener;

    /**
     * Last non-empty feed list. onResume hands it back to showFeeds.
     */
    private ArrayList<LiveItem> pendingItems;

    /**
     * Created once and reused, so that feedManager.isRunning recognises a feed that is already
     * running and showFeeds does not start it twice.
     */
    private RoomManager.RoomListener feedListener;

    RoomManager feedManager;

    /**
     * Messages 0, 1, 2 and 4 posted on this main-looper handler are interpreted by
     * RecordHandlerCallback. onDestroy removes any that are still pending.
     */
    private Handler.Callback messageCallback = new RecordHandlerCallback(this);

    Handler uiHandler = new SafeHandler(messageCallback, Looper.getMainLooper());

    // 供本包内的回调类调用
    static void dispatchLiveStatus(LiveRecordActivity activity, LiveStatus liveStatus) {
        activity.handleLiveStatus(liveStatus);
    }

    static void dispatchRecorderState(LiveRecordActivity activity, LiveRecorder.Listener.State state) {
        activity.onStateChanged(state);
    }

    static void dispatchShare(LiveRecordActivity activity, SharePanel.Platform platform) {
        activity.shareToPlatform(platform);
    }

    static void dispatchFeeds(LiveRecordActivity activity, ArrayList<LiveItem> items) {
        activity.showFeeds(items);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveRecordActivity.class));
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestFeature has to run before setContentView, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_record);

        feedManager = new RoomManager();

        // initViews must run first because initCamera binds previewTexture and bindListeners uses
        // rootLayout and controlBar. bindListeners must follow initCamera because it sets the
        // camera callback.
        this.initViews();
        this.initCamera();
        this.bindListeners();
    }

	@Override
    protected void onResume() {

        super.onResume();

        // The wake lock is held only while the activity is in the foreground; onPause releases it.
        this.acquireWakeLock();

        if (liveSession != null) {

            liveSession.resume();
        }

        // The control bar resumes even before a session exists, whereas onPause pauses it only
        // when liveSession is set.
        controlBar.resume();

        if (resumeNeeded) {

        	uiHandler.sendEmptyMessage(1);

            resumeNeeded = false;
        }
        
        if (shareReturned) {
       	 shareReturned = false;
       	 uiHandler.sendEmptyMessageDelayed(4, 0L);
        }
        
        // Restarts the feed with the items seen before the pause. showFeeds returns early when
        // there are none or when the feed is still running.
        showFeeds(pendingItems);
    }

    @Override
    protected void onPause() {

        super.onPause();

        this.releaseWakeLock();

        if (liveSession != null) {

            liveSession.pause();
            controlBar.pause();
        }
        
        Logger.debug(TAG, "onPause");
        
        // Nothing in onResume removes this delayed message, so it is still delivered after a
        // return within one second. Only onDestroy drops it.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(2), 1000L);

        resumeNeeded = true;
    }

    @Override
    protected void onDestroy() {

        Logger.debug("JDH", "onDestroy");
        // Stats are reported only when both a live record and a recorder exist. The network type
        // is read at destroy time.
        if (liveInfo != null && liveSession != null) {
            
            EventStats.reportLiveEnd(liveInfo.id, AccountManager.getInstance().getSessionId(), liveSession.getStatInfo(),
                    NetworkUtils.getNetworkType(AppContext.get()), liveInfo.cover);
        }
        
        // Cleared before the session is released so that no queued message acts on a released
        // recorder.
        uiHandler.removeCallbacksAndMessages(null);

        if (liveSession != null) {

            liveSession.release();
            liveSession.setListener((LiveRecorder.Listener) null);
        }
        
        feedManager.release();

        this.unregisterAccount();

        // The control bar's listeners are detached only when the bar is still showing at destroy
        // time.
        if (controlBar != null && controlBar.isShowing()) {

            controlBar.setCallback((LiveRecordControlBar.Callback)null);
            controlBar.setEventListener((LiveRecordControlBar.EventListener)null);
            controlBar.setControlBarListener((RecordControlBarLayout.ControlBarListener)null);
            controlBar.dismiss();
        }

        titleHolder.clear();
        cameraCallback = null;
        // cameraController comes from getInstance. The camera opened in initCamera is released
        // here unless a preview tap already did, and detaching the callbacks keeps that shared
        // controller from holding this activity after destroy.
        cameraController.stopPreview();
        cameraController.release();
        cameraController.setCallback((CameraController.Callback)null);
        cameraController.setPreviewCallback((Camera.PreviewCallback)null);
        super.onDestroy();

    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;

        // Back is consumed here so that confirmExit decides whether to finish, instead of the
        // default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

            this.confirmExit();
            result = true;
        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void initViews() {

        rootLayout          = (FrameLayout)this.findViewById(R.id.live_record_root_layout);
        previewTexture      = (TextureView)this.findViewById(R.id.live_preview_texture);
        
        controlBar = new LiveRecordControlBar(this);

        controlBar.show();
    }

    private void initCamera() {

        cameraController = CameraController.getInstance();
        cameraController.setScaleType(CameraPreview.ScaleType.CENTERCROP);
        // previewTexture must already have been looked up by initViews before it is attached here.
        cameraController.open();
        cameraController.setPreviewView(previewTexture);
        cameraController.setMirror(false);
    }

    final void requestCreateLive() {

        CreateLiveRequest request = new CreateLiveRequest();

        CreateLiveRequest.Params params = new CreateLiveRequest.Params();
        params.title = controlBar.getTitle();
        params.location = controlBar.getLocation();
        // The current user is dereferenced directly, so this needs a logged-in account.
        params.userId = AccountManager.getInstance().getCurrentUser().id;
        
        request.send(params, new CreateLiveCallback(this));
    }

    private void startLiveSession(int type) {

        // For example, type 3 matches TYPE_QINIU, while types 1 and 2 use the default playerType.
        switch (type) {

            case TYPE_BAIDU:
            	liveSession	= LiveRecorderFactory.create(PlayerFactory.PlayerType.Baidu);
            	break;

            case TYPE_QINIU:
                liveSession = LiveRecorderFactory.create(PlayerFactory.PlayerType.Qiniu);
                break;

            default:
                liveSession = LiveRecorderFactory.create(playerType);
                break;
        }

        // Copied from the camera before setConfig so that the stream config carries the preview
        // orientation.
        streamConfig.orientation = cameraController.getPreviewOrientation();

        liveSession.setConfig(streamConfig);

        //创建预览布局
        previewView = liveSession.createPreviewView(this);

        // Index 0 places the recorder preview beneath every existing child, so the controls stay
        // on top.
        rootLayout.addView(previewView, 0);

        controlBar.setCameraId(cameraController.getCameraId());
        controlBar.setBeautyState(liveSession.getBeautyState());

        liveSession.setListener(new RecorderEventListener(this));
    }

    private void showFeeds(ArrayList<LiveItem> items) {
    	
    	// Null or empty input is ignored, so pendingItems keeps the last non-empty list.
    	if (items == null || items.isEmpty()) {
    		return;
    	}
    	pendingItems = items;
    	
    	if (feedListener == null) {
    		
    		feedListener = new RecordFeedListener(this);
    	}
    	
    	if (feedManager.isRunning(feedListener)) {
    		return;
    	}
    	feedManager.start(items, feedListener);
    }

    private void shareToPlatform(SharePanel.Platform mSharePlat) {
    	
    	RecordShareListener listener = new RecordShareListener(this);
		
		// Set before the switch, so even the default branch, which shares nothing, makes the next
		// onResume post message 4.
		shareReturned = true;
		
    	switch (mSharePlat) {
		
    	    case WEIXIN_FRIEND:
				 ShareStats.onShare("WEIXIN_FRIEND");
				 ShareManager.shareToWeixinFriend(this, shareContent, listener);
				 break;
				 
    		case WEIXIN_GROUP:
    			 ShareStats.onShare("WEIXIN_GROUP");
    			 ShareManager.shareToWeixinGroup(this, shareContent, listener);
    			 break;
    			 
    		case WEIBO_SINA:
    			 ShareStats.onShare("WEIBO_SINA");
    			 // Only this branch rebuilds shareContent, and it overwrites the field. The other
    			 // platforms send whatever the field holds, which after a WEIBO_SINA share is this
    			 // rebuilt content.
    			 shareContent = ShareContentBuilder.buildWeiboContent(liveInfo, shareOptions);
    			 ShareManager.shareToWeibo(this, shareContent, listener);
    			 break;
    			 
    		case QQ_FRIEND:
    			 ShareStats.onShare("QQ_FRIEND");
    			 ShareManager.shareToQQ(this, shareContent, listener);
    			 break;
    			 
    		case QQ_ZONE:
    			 ShareStats.onShare("QQ_ZONE");
    			 ShareManager.shareToQZone(this, shareContent, listener);
    			 break;
    			 
			default :
				 break;
    	}
    }

    /**
     * Requires liveInfo and liveSession to be non-null. It can run again from onPreviewClick,
     * which restarts the stream and re-uploads liveInfo.cover through the same callback used by
     * checkTitleAndStart.
     */
    final void onStreamReady() {

    	LoadingDialog.dismiss();
        this.uploadCover(liveInfo.cover);
        controlBar.setLiveInfo(liveInfo);
        controlBar.startTiming();
        liveSession.prepare();
        liveSession.startStream();
        liveSession.resume();
        // Message 0 is posted only on the first call. Later calls restart the stream without
        // posting it again.
        if (!started) {
       	 uiHandler.sendEmptyMessage(0);
        }
        started = true;
    }
    
    final void checkTitleAndStart() {

        // The limit is inclusive: a title of 18 proceeds, while 19 only shows a toast and returns
        // without the loading dialog.
        if (controlBar.getTitleLength() > 18) {

            ToastUtils.show(R.string.live_title_limit);
        } else {
        	
        	LoadingDialog.show(this);

            // The loading dialog shown above stays up until onStreamReady dismisses it.
            if (TextUtils.isEmpty(coverPath)) {

                this.requestCreateLive();
            } else {

                uploadCover(coverPath);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// Cleared for every result, including cancelled picks and unrelated request codes.
    	controlBar.setSelectingImage(false);
    	
        switch (requestCode) {
            case 2 : {
            	if (resultCode == RESULT_OK && data != null && data.getData() != null) {

            		// A picked image is passed on for clipping with request code 3, so the clipped
            		// result comes back to the branch below.
            		PictureClipActivity.start(this, data.getData(), 3, 1080, 1080);
                }
            	break;
            }

            case 3: {
            	if (resultCode == RESULT_OK) {
            		
            		 coverPath = ImageUtil.getClipImagePath();
            		 // The compressed file replaces the clipped path, so coverPath always names
            		 // the file that will be uploaded.
            		 coverPath = ImageCompressor.compress(coverPath);
                	 imagePath = Uri.fromFile(new File(coverPath)) .toString();
                     controlBar.setCoverImage(imagePath);
            	}
            	break;
            }
        }

        // Called after the local handling, so the superclass still sees every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadCover(String path) {

    	ImageUploader.upload(path, 0, new CoverUploadCallback(this));
    }
    
    private void onStateChanged(LiveRecorder.Listener.State state){
    	
    	// Events arriving before the first onStreamReady, or without a stream config, are dropped
    	// without any request.
    	if (streamConfig == null || !started) {
    		return;
    	}
    	
    	UpdateLiveStatusRequest request = new UpdateLiveStatusRequest();
    	UpdateLiveStatusRequest.Params params = new UpdateLiveStatusRequest.Params();
    	
        switch (state){
		
        	// Status codes sent per event: START is 0, STOP is 1, PAUSE is 2 and RESUME is 3.
        	case STATE_START:
                 params.status = 0;
                  
                 recorder = new LiveTimer(liveInfo.id);
                 recorder.setListener(new LiveTimerListener(this));
                 recorder.start();
                 
                 break;
           
        	case STATE_PAUSE:
                 params.status = 2;

                 if (recorder != null) {
					   recorder.stop();
                 }
                 break;
           
        	case STATE_RESUME:
                 params.status = 3;

                 if (recorder != null) {
					   recorder.start();
                 }
                 break;
           
        	case STATE_STOP:
        		 // A repeated STOP returns before any request is built, so the server sees status
        		 // 1 at most once.
        		 if (stopped) {
        			 return;
        		 }
        		 stopped = true;
                 params.status = 1;

                 if (recorder != null) {
					   recorder.stop();
                 }
                 break;
                 
             default:
                 break;
        }

        // liveInfo must be set by now; it supplies the id for both the timer and this request.
        params.liveId = liveInfo.id;
        // The sent status is captured in a final local so that the callback knows which update it
        // is answering.
        final int liveStatus = params.status;

        request.send(params, new LiveStatusCallback(this, liveStatus));
    }
    
    private void handleLiveStatus(LiveStatus liveStatus) {
    	 
    	// Only status 3 is acted on, and any other value is ignored. With an empty message the
    	// stop request is sent behind a loading dialog; otherwise a non-cancellable dialog with a
    	// single OK button shows the message, and LiveStopDialogListener takes over.
    	if (liveStatus.status == 3) {
    		if (stopped) {
    			return;
    		}
    		
    		if (TextUtils.isEmpty(liveStatus.message)) {
    			LoadingDialog.show(this);
    			onStateChanged(LiveRecorder.Listener.State.STATE_STOP);
    		} else {
    		
    			JDDialog dialog = new JDDialog(this);
    			dialog.setCancelable(false);
    			dialog.setCanceledOnTouchOutside(false);
    			dialog.setLeftButtonVisible(View.GONE);
    			dialog.setTitle(R.string.tips);
    			dialog.setContent(liveStatus.message);
    			dialog.setRightButton(ResourceUtils.getString(R.string.ok));
    			dialog.setRightButtonListener(new LiveStopDialogListener(this));
    			dialog.show();
    		}
    	}
    }
    
    final void finishLive() {

    	// Runs before LiveFinishActivity.start so that the finish screen always receives a
    	// non-null liveInfo with a duration.
    	this.prepareFinishInfo();
        LiveFinishActivity.start(LiveRecordActivity.this, liveInfo, LiveControlLayout.LiveType.RECORDER);
        controlBar.cancel();
        finish();
    }
    
    private void prepareFinishInfo() {
    	
    	if (liveInfo == null) {
    		liveInfo = new LiveInfo2();
    	}
    	
    	// A positive duration already on liveInfo is kept; a zero or negative one is replaced by
    	// the control bar's elapsed time.
    	if (liveInfo.duration <= 0L) {
    		liveInfo.duration = controlBar.getDuration();
    	}
    	Logger.info("LiveRecordActivity", "durTime = " + liveInfo.duration);
    }

    final void confirmExit() {

        // While the bar is still preparing, exit is immediate and no dialog is shown.
        if (controlBar.isPreparing()) {

            finish();
        } else {
        
        	// A back press while the dialog is open closes it and returns, so presses alternate
        	// between opening and closing the dialog.
        	if (exitDialog != null && exitDialog.isShowing()) {
        		 exitDialog.dismiss();
        		 exitDialog = null;
        		 return;
        	}

            exitDialog = new JDDialog(this);

            exitDialog.setTitleText(ResourceUtils.getString(R.string.tips));
            exitDialog.setContent(ResourceUtils.getString(R.string.live_exit));
            exitDialog.setLeftButton(ResourceUtils.getString(R.string.live_not_exit));
            exitDialog.setLeftButtonListener(new ExitCancelClickListener(this));
            exitDialog.setRightButton(ResourceUtils.getString(R.string.live_do_exit));
            exitDialog.setRightButtonListener(new ExitConfirmClickListener(this));
            exitDialog.show();
           
        }
    }

    private void bindListeners() {

    	// Each listener holds this activity. onDestroy detaches the control bar and camera
    	// listeners, and unregisterAccount removes the account listener.
    	rootLayout.setOnClickListener(new RootLayoutClickListener(this));
    	
        controlBar.setCallback(new ControlBarCallback(this));
        
        controlBar.setEventListener(new ControlBarEventListener(this));
        
        controlBar.setControlBarListener(new ControlBarActionListener(this));

        cameraCallback = new RecordCameraCallback(this);
    	cameraController.setCallback(cameraCallback);
    	
    	accountListener = new RecordAccountListener(this);
		AccountManager.getInstance().addListener(accountListener);
    }
    
    private void unregisterAccount() {
    	
    	// Safe to call more than once, because the field is nulled after removal.
    	if (accountListener != null) {
    		AccountManager.getInstance().removeListener(accountListener);
    		accountListener = null;
    	}
    }

    final void onPreviewClick() {

        // The first tap hides the texture and frees the camera. A later tap restarts streaming
        // through onStreamReady only when a live record exists; otherwise it does nothing.
        if (previewTexture.getVisibility() != View.GONE) {

            previewTexture.setVisibility(View.GONE);

            cameraController.stopPreview();
            cameraController.release();
            
        } else if (liveInfo != null) {
        	
        	onStreamReady();
        }
    }

    private void acquireWakeLock() {

        Context context = this.getApplicationContext();

        // A lock is created only when none is held by this field. releaseWakeLock nulls the field,
        // so each resume acquires a fresh lock.
        if (mWakeLock == null) {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, LiveRecordActivity.class.getSimpleName());
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {

        if (mWakeLock != null && mWakeLock.isHeld()) {

            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
