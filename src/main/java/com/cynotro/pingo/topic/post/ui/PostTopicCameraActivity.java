/*
 * Runs a camera screen for starting a post: it shows a square live preview and wires the title
 * bar, preview and capture button to listener objects built with this activity, which call back
 * into its package-private methods and fields. onCreate builds the views, then binds the camera to
 * the preview, then attaches listeners, so each step finds what the previous one created. A
 * picture, a video or an album image ends in the PostDraft singleton, which onCreate resets, and
 * in a jump to an edit screen. onPause posts a delayed message that onResume cancels, and
 * cameraNeedsRestart lets onResume reopen the camera.
 */
package com.cynotro.pingo.topic.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.AlbumUtils;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.JDAutoIncreaseProgressBar;
import com.cynotro.pingo.R;
import com.cynotro.pingo.camera.CameraConfig;
import com.cynotro.pingo.camera.CameraController;
import com.cynotro.pingo.cache.flags.GuidePrefs;
import com.cynotro.pingo.cache.flags.SettingCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.ImageUtil;
import com.cynotro.pingo.notify.SoundPlayer;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.topic.post.publish.PostDraft;

public class PostTopicCameraActivity extends BaseActivity {

    static final String TAG = PostTopicCameraActivity.class.getSimpleName();

    /**
     * Opens this screen from the given activity with an empty intent, so every capture session
     * starts from onCreate's defaults.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PostTopicCameraActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initCamera();
        initListeners();
        changeToCaptureState(CaptureState.PREVIEW);

        // Clearing the shared draft here means nothing from an earlier post leaks into the new
        // one.
        PostDraft.getInstance().reset();
    }

    @Override
    protected void onDestroy() {
        // Callbacks are detached first so the controller can no longer reach this activity, then
        // the preview is stopped before the camera is released, and only then is the pending
        // message 0 dropped and uiHandler cleared.
        unregisterCallbacks();
        cameraManager.stopPreview();
        cameraManager.release();
        if (uiHandler.hasMessages(0)) {
            uiHandler.removeMessages(0);
        }
        uiHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the message onPause posted 12000 ms ahead, so returning within that time stops
        // it from being handled.
        if (uiHandler.hasMessages(0)) {
            uiHandler.removeMessages(0);
        }
        // The camera is opened and previewed again only when the flag is set and the controller
        // reports it closed; the flag is cleared either way.
        if (cameraNeedsRestart) {
            if (!cameraManager.isOpened()) {
                cameraManager.open();
                cameraManager.startPreview();
            }
            cameraNeedsRestart = false;
        }
        // Re-arms the guard in takePicture, which it turns off before each capture.
        canTakePicture = true;
    }

    @Override
    protected void onPause() {
        uiHandler.sendEmptyMessageDelayed(0, 12000);
        super.onPause();
    }

    private void initViews() {
        setContentView(R.layout.activity_post_topic_camera);

        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        middleLayout = (ViewGroup) findViewById(R.id.middle_layout);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
        titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        albumImage = (ImageView) findViewById(R.id.album_image);
        captureImage = (ImageView) findViewById(R.id.capture_image);
        previewTexture = (TextureView) findViewById(R.id.preview_texture);
        focusAnimImage = (ImageView) findViewById(R.id.focus_anim_image);
        recordProgress = (JDAutoIncreaseProgressBar) findViewById(R.id.record_progress);
        recordProgressMarkLayout = (LinearLayout) findViewById(R.id.record_progress_mark_layout);
        videoTooShortTipsText = (TextView) findViewById(R.id.video_too_short_tips_text);
        badContentTipsText = (TextView) findViewById(R.id.bad_content_tips_text);

        adjustMiddleLayoutSize();

        titleBar.setTitleText("");
        titleBar.setLeftVisibility(View.VISIBLE);
        titleBar.setLeftIcon(R.drawable.ic_close);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightIcon(R.drawable.ic_switch_camera);

        recordProgress.setProgress(0);
        recordProgress.setMax(100);
        recordProgress.setDuration((long) CameraConfig.DEFAULT_TIMEOUT_MS);

        loadAlbumThumbnail();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Makes the preview area a square as wide as the screen, e.g. a 1080 px wide screen gives 1080
     * x 1080. The cast requires the middle layout's parent to be a RelativeLayout.
     */
    private void adjustMiddleLayoutSize() {
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        middleLayout.setLayoutParams(layoutParams);
    }

    /**
     * Shows the newest album image, scaled to the button size, as the album button's icon; if no
     * path is found or decoding returns null, the layout's own image stays.
     */
    private void loadAlbumThumbnail() {
        int size = ResourceUtils.getDimensionPixelSize(R.dimen.post_topic_camera_album_btn_size);
        String lastPicInFile = AlbumUtils.getLatestImagePath();
        if (lastPicInFile != null) {
            Bitmap bitmap = BitmapUtils.loadBitmap(lastPicInFile, size, size);
            if (bitmap != null) {
                albumImage.setImageBitmap(bitmap);
            }
        }
    }

    // =========================================================================================
    // 摄像头相关

    private void initCamera() {
        cameraManager = CameraController.getInstance();
        cameraManager.setPreviewTexture(previewTexture);
        // The switch-camera icon is hidden but keeps its space when the controller reports it
        // cannot switch.
        if (!cameraManager.canSwitchCamera()) {
            titleBar.setRightVisibility(View.INVISIBLE);
        }
    }

    private void initListeners() {
        titleBar.setLeftClickListener(new OnCaptureClickListener(this));
        titleBar.setRightClickListener(new OnSwitchClickListener(this));
        previewTexture.setOnTouchListener(new FocusTouchListener(this));
        captureImage.setOnClickListener(new ReturnToPreviewClickListener(this));
        // One object serves both as touch and long-click listener for the capture button, which
        // also has a plain click listener.
        RecordTouchListener recordListener = new RecordTouchListener(this);
        captureImage.setOnTouchListener(recordListener);
        captureImage.setOnLongClickListener(recordListener);
        previewCallback = new CameraStateListener(this);
        cameraManager.setCameraStateCallback(previewCallback);
        captureCallback = new RecordListener(this);
        cameraManager.setRecordCallback(captureCallback);
        albumImage.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * The fields are cleared together with the controller's references, since the controller is a
     * shared instance that would otherwise keep this activity reachable.
     */
    private void unregisterCallbacks() {
        previewCallback = null;
        cameraManager.setCameraStateCallback((CameraController.CameraStateCallback) null);
        captureCallback = null;
        cameraManager.setRecordCallback((CameraController.CameraRecordCallback) null);
    }

    final void startFocus() {
        cameraManager.autoFocus();        // 尝试聚焦
    }

    final void closeActivity() {
        finish();
    }

    /**
     * Any state other than PREVIEW, including UNINIT, shows the recording look: video icon,
     * progress bar and marks visible, album button hidden.
     */
    final void changeToCaptureState(CaptureState state) {
        captureState = state;
        if (captureState == CaptureState.PREVIEW) {
            captureImage.setImageResource(R.drawable.ic_post_topic_capture);
            albumImage.setVisibility(View.VISIBLE);
            recordProgress.setVisibility(View.INVISIBLE);
            recordProgressMarkLayout.setVisibility(View.INVISIBLE);
        } else {
            captureImage.setImageResource(R.drawable.ic_post_topic_capture_video);
            albumImage.setVisibility(View.INVISIBLE);
            recordProgress.setVisibility(View.VISIBLE);
            recordProgressMarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when the guard is set and the shared controller is previewing; clearing the guard
     * before the call makes a second quick tap do nothing until onResume sets it again.
     */
    final void takePicture() {
        if (canTakePicture && CameraController.getInstance().isPreviewing()) {
            Logger.log(TAG, "do takePicture");
            canTakePicture = false;
            cameraManager.takePicture(new TakePictureCallback(this));
        }
    }

    final void startRecording() {
        Logger.log(TAG, "do recordVideo");
        // The flag is set before recording starts so listeners see it as soon as the controller
        // begins.
        isRecordingVideo = true;
        cameraManager.startRecord();
    }

    /**
     * finish() only schedules the close, so this activity is still a valid context for starting
     * the edit screen.
     */
    final void goToPictureEdit() {
        Logger.log(TAG, "do nextStepForPicture");
        finish();
        PostTopicEditImageActivity.start(this);
    }

    final void goToVideoEdit() {
        Logger.log(TAG, "do nextStepForVideo");
        finish();
        PostTopicEditTextActivity.start(this);
    }

    /**
     * Centers the indicator on the touch point and keeps it inside the preview, then shifts it up
     * by the top bar's bottom edge. Example: touch (20, 300), indicator 100 x 100, preview 1080 x
     * 1080, top bar bottom 150: x = -30 clamps to 0, y = 250 stays, then 250 - 150 gives y = 100.
     */
    final void showFocusIndicator() {
        int width = focusAnimImage.getWidth();
        int height = focusAnimImage.getHeight();
        int previewWidth = previewTexture.getWidth();
        int previewHeight = previewTexture.getHeight();

        float x = touchX - 1.0f * width / 2;
        float y = touchY - 1.0f * height / 2;

        x = Math.min(Math.max(0, x), previewWidth - width);
        y = Math.min(Math.max(0, y), previewHeight - height);
        // 还需要减去顶部边栏的高度
        y -= topLayout.getBottom();

        focusAnimImage.setX(x);
        focusAnimImage.setY(y);
        focusAnimImage.setImageResource(R.drawable.focus_begin_bg);

        // 需要显示扫描动画
        focusAnimImage.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(300);
        animation.setFillBefore(true);
        focusAnimImage.startAnimation(animation);

        // 声音提示
        if (SettingCache.isNotifyVoice(AppContext.getContext())) {
            SoundPlayer.getInstance().play(2);
        }

        // The hide runnable is created once and reused; removing it before posting makes each new
        // tap restart the 5000 ms timer instead of stacking timers.
        if (hideFocusRunnable == null) {
            hideFocusRunnable = new HidePreviewRunnable(this);
        }
        handler.removeCallbacks(hideFocusRunnable);
        handler.postDelayed(hideFocusRunnable, 5000);
    }

    /**
     * Replaces the fade-in with the success image and a 300 ms fade-out whose end is handled by
     * the listener built from this activity.
     */
    final void showFocusSuccess() {
        focusAnimImage.clearAnimation();
        focusAnimImage.setImageResource(R.drawable.focus_success_bg);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
        animation.setAnimationListener(new PreviewAnimationListener(this));
        animation.setDuration(300);
        animation.setFillBefore(true);
        focusAnimImage.startAnimation(animation);
    }

    final void startCapturePressedAnimation(View view) {
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.btn_scale_animation));
        }
    }

    /**
     * Clearing the old animation first lets the tip restart cleanly when it is shown again while
     * still animating.
     */
    final void showVideoTooShortTips() {
        final View view = videoTooShortTipsText;
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(),
                R.anim.post_topic_camera_tips);
        animation.setAnimationListener(new TipsAnimationListener(this, view));
        view.startAnimation(animation);
    }

    /**
     * The tip appears at most once per guide key: after the first time the key is marked as shown,
     * and the animation starts 500 ms late.
     */
    final void showBadContentTips() {
        if (!GuidePrefs.isGuideShown("post_topic_camera_show_bad_content_tips")) {
            final View view = badContentTipsText;
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();

            Animation animation = AnimationUtils.loadAnimation(
                    AppContext.getContext(), R.anim.post_topic_camera_tips);
            animation.setAnimationListener(new TipsAnimationListener(this, view));
            animation.setStartOffset(500);

            view.startAnimation(animation);

            GuidePrefs.markGuideShown("post_topic_camera_show_bad_content_tips");
        }
    }

    final void pickAlbumImage() {
        android.app.Activity activity = getTopActivity();
        // Request code 2 is the one onActivityResult handles as an album pick.
        ImageUtil.pickImage(activity, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful pick with a content URI is passed on to clipping at 1080 x 1080, and
            // its result returns under CLIP_REQUEST_CODE; a cancel or missing URI ends here.
            case 2: {
                if ((resultCode == android.app.Activity.RESULT_OK)
                        && (data != null) && (data.getData() != null)) {
                    PictureClipActivity.startForUriWithSize(this, data.getData(), CLIP_REQUEST_CODE,
                            1080, 1080);
                }
                break;
            }
            case CLIP_REQUEST_CODE: {
                // Reads the clipped file back and records it in the draft as an album image before
                // moving to picture editing.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    String path = ImageUtil.getClipImagePath();
                    Bitmap bitmap = BitmapUtils.decodeFile(path);
                    PostDraft.getInstance().setMediaType(PostDraft.MediaType.IMAGE);
                    PostDraft.getInstance().setImageSource(PostDraft.ImageSource.ALBUM);
                    PostDraft.getInstance().setBitmap(bitmap);
                    goToPictureEdit();
                }
            }
            default: {
                break;
            }
        }
    }

    /**
     * Kept different from the album pick code 2 so the two results can be told apart.
     */
    private final static int CLIP_REQUEST_CODE = 3;

    public enum CaptureState {
        UNINIT,
        PREVIEW,
        RECORD_VIDEO;
    }

    private ViewGroup topLayout;
    private ViewGroup middleLayout;
    private ViewGroup bottomLayout;
    private TitleBarMain titleBar;
    private ImageView albumImage;
    ImageView captureImage;
    TextureView previewTexture;

    ImageView focusAnimImage;
    JDAutoIncreaseProgressBar recordProgress;
    private LinearLayout recordProgressMarkLayout;
    private TextView videoTooShortTipsText;
    private TextView badContentTipsText;
    boolean isRecordingVideo = false;
    /**
     * Stays UNINIT only until onCreate switches it to PREVIEW.
     */
    CaptureState captureState = CaptureState.UNINIT;            // 当前录制状态
    /**
     * Created with the activity on the main thread, so posted runnables such as the focus hide run
     * there.
     */
    Handler handler = new Handler();
    CameraController cameraManager;
    boolean cameraNeedsRestart = false;

    // ========================================================================================
    // camera state related

    CameraController.CameraStateCallback previewCallback;
    boolean focusPending;

    // ========================================================================================
    // touch related

    float touchX;
    /**
     * The last touch point in preview coordinates, used as the indicator's center before clamping.
     */
    float touchY;

    // ========================================================================================
    // picture related

    private CameraController.CameraRecordCallback captureCallback;
    boolean canTakePicture = true;      // 为了防止快速点击造成两次cb调用

    // ========================================================================================
    // UI related

    int pendingMode;


    // UI 操作相关
    private Handler uiHandler = new CameraRetryHandler(this);

    /**
     * Built lazily by showFocusIndicator and kept so later calls can cancel the same instance.
     */
    Runnable hideFocusRunnable;
}
