/*
 * Runs the camera screen for posting a topic: it opens the shared CameraManager onto a square
 * TextureView preview and turns taps into focus feedback, capture clicks into photos or video, and
 * album picks into clipped images. Finished media is stored in PostTopicManager, and then this
 * activity finishes and opens the image-edit or text-edit screen. JigsawManager holds the
 * multi-image layout state across launches: onCreate restores it or starts with layout One, and
 * onResume uses it to decide whether the bottom controls or a "next step" button are shown. Setup
 * in onCreate must run views first, then camera, then listeners, because each step uses fields set
 * by the one before.
 */
package com.cynotro.pingo.topic.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.AlbumHelper;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.log.Logger;
import com.cynotro.common.view.JDAutoIncreaseProgressBar;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.prefs.FocusTipCache;
import com.cynotro.pingo.cache.prefs.TipsCache;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.feedback.FocusFeedback;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.media.camera.CameraManager;
import com.cynotro.pingo.media.camera.CameraManager.CameraCallback;
import com.cynotro.pingo.media.camera.CameraManager.PreviewListener;
import com.cynotro.pingo.util.ImageUtil;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.topic.post.data.PostTopicManager;
import com.cynotro.pingo.topic.post.data.PostTopicManager.MediaType;
import com.cynotro.pingo.topic.post.data.PostTopicManager.Source;
import com.cynotro.pingo.topic.post.jigsaw.JigsawEvents;
import com.cynotro.pingo.topic.post.jigsaw.JigsawManager;
import com.cynotro.pingo.topic.post.jigsaw.JigsawManager.JigsawLayout;

import java.util.ArrayList;

public class PostTopicCameraActivity extends BaseActivity
{
	static final String TAG = PostTopicCameraActivity.class.getSimpleName();
	
	/**
	 * Request code for the clip screen, matched in onActivityResult; it must stay different from
	 * the literal 2 used for the album pick.
	 */
	private static final int CLIP_REQUEST_CODE = 3;
	
	// xml views
	private ViewGroup topLayout;
	private ViewGroup middleLayout;
	private ViewGroup bottomLayout;
	
	private TitleBarMain titleBar;
	
	private ImageView albumImage;
	ImageView captureImage;

	TextureView previewTexture;
	
	// show focus animation and progress bar
	ImageView focusAnimImage;
	JDAutoIncreaseProgressBar recordProgress;
	private LinearLayout recordProgressMarkLayout;
	
	// tips
	private TextView videoTooShortTipsText;
	private TextView badContentTipsText;
	
	// jigsaw
	View jigsawView;
	ImageView jigsawImage;
	FrameLayout jigsawStubLayout;
	
	private View rootLayout;
	
	// listeners
	CameraCallback cameraCallback;
	private PreviewListener previewCallback;
	private View.OnTouchListener touchListener;
	private JigsawEvents.JigsawListener jigsawListener;
	
	// state
	boolean recording = false;
	/**
	 * Cleared in showFocusAt when the camera reports focus mode 1, so no tap-focus is left pending
	 * while the focus indicator is skipped.
	 */
	boolean focusPending;
	/**
	 * Created once and reused, so focusHandler.removeCallbacks can cancel the timer posted by the
	 * previous tap before a new one is posted.
	 */
	Runnable focusRunnable;
	/**
	 * Starts as UNINIT and becomes PREVIEW at the end of onCreate's setup; switchState is the only
	 * place in this class that writes it.
	 */
	CameraState cameraState = CameraState.UNINIT;
	Handler focusHandler = new Handler();
	
	/**
	 * When true, onResume re-runs jigsaw init if the camera has no preview, then clears the flag
	 * so this happens once per request.
	 */
	boolean resumePending = false;
	/**
	 * Guards against a second capture while one is in flight; takePicture clears it and onResume
	 * sets it back to true.
	 */
	boolean canTakePicture = true;
	
	// handle message
	private Handler messageHandler = new PauseHandler(this);
	
	CameraManager camera;
	
	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initCamera reads previewTexture and titleBar, and bindListeners reads camera, so these
		// three calls must keep this order.
		super.onCreate(savedInstanceState);
		
		initViews();
		initCamera();
		bindListeners();
		
		switchState(CameraState.PREVIEW);
		
		// init manager
		PostTopicManager.getInstance().init();
		
		// An existing jigsaw session keeps its layout; otherwise a fresh session starts with the
		// single-image layout One.
		if (JigsawManager.getInstance().isInJigsaw())
		{
			JigsawManager.getInstance().initJigsaw(jigsawStubLayout, false, false);
		}
		else
		{
			JigsawManager.getInstance().initJigsaw(jigsawStubLayout, JigsawLayout.One, false, false);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		unregisterListeners();
		
		// The preview callback is cleared before the preview stops and the camera is released, so
		// no frame callback arrives after release.
		camera.setPreviewCallback((Camera.PreviewCallback) null);
		camera.stopPreview();
		camera.releaseCamera();
		
		if (messageHandler.hasMessages(0))
		{
			messageHandler.removeMessages(0);
		}
		
		// The handler is dropped after its pending message 0 is removed, so nothing queued at
		// pause time is handled after destruction.
		messageHandler = null;
		
		JigsawManager.getInstance().release();
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// first check the message queue
		if (messageHandler.hasMessages(0))
		{
			messageHandler.removeMessages(0);
		}
		
		if (resumePending)
		{
			// Jigsaw init is redone only when the camera lost its preview while the activity was
			// away.
			if (!camera.hasPreview())
			{
				JigsawManager.getInstance().initJigsaw(jigsawStubLayout, true, false);
			}
			
			resumePending = false;
		}
		
		canTakePicture = true;
		
		// update controllers
		updateBottomControls(JigsawManager.getInstance().isJigsawPreviewing());
	}

	@Override
	protected void onPause()
	{
		// The message is queued before the superclass pause, so onResume can cancel it if the
		// activity returns before it is handled.
		messageHandler.sendEmptyMessage(0);
		super.onPause();
	}

	private void initViews()
	{
		// setContentView must run before any findViewById call below, and adjustLayout needs
		// middleLayout and rootLayout, which are looked up first.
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
		
		// jigsaw
		jigsawImage = (ImageView) findViewById(R.id.jigsaw_image);
		jigsawStubLayout = (FrameLayout) findViewById(R.id.jigsaw_stub_layout);
		rootLayout = findViewById(R.id.root_ly);
		
		adjustLayout();
		
		// title
		titleBar.setTitle("");
		titleBar.setTitleVisibility(View.VISIBLE);
		titleBar.setLeftIcon(R.drawable.ic_close);
		
		titleBar.setRightVisibility(View.VISIBLE);
		titleBar.setRightIcon(R.drawable.ic_switch_camera);
		
		// progress
		recordProgress.setProgress(0);
		recordProgress.setMax(100);
		// The bar counts from 0 to 100 and is given a duration of 10 * 1000 ms, that is 10
		// seconds.
		recordProgress.setDuration(10 * 1000L);
		
		// load album thumbnail
		loadAlbumThumbnail();
		
		// Posted through a view with a 500 ms delay, so InitRunnable runs on the UI thread after
		// the layout has had time to be attached.
		jigsawStubLayout.postDelayed(new InitRunnable(this), 500);
	}
	
	public static void start(Activity activity)
	{
		Intent intent = new Intent();
		intent.setClass(activity, PostTopicCameraActivity.class);
		
		activity.startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		handleBack();
	}
	
	private void adjustLayout()
	{
		// Makes the preview area a square as wide as the screen, e.g. 1080 px wide gives 1080 x
		// 1080, and sizes the root to the screen height minus the status bar, e.g. 1920 - 72 =
		// 1848. The casts require middleLayout to sit in a RelativeLayout and rootLayout in a
		// FrameLayout.
		int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
		
		RelativeLayout.LayoutParams midParams = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
		
		midParams.width = screenWidth;
		midParams.height = screenWidth;
		
		middleLayout.setLayoutParams(midParams);
		
		FrameLayout.LayoutParams bottomViewParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
		
		bottomViewParams.width = screenWidth;
		bottomViewParams.height = ScreenUtils.getScreenHeight(getApplicationContext()) - ScreenUtils.getStatusBarHeight();
		
		rootLayout.setLayoutParams(bottomViewParams);
	}
	
	private void loadAlbumThumbnail()
	{
		int thunmbSize = ResourceUtils.getDimension(R.dimen.post_topic_camera_album_btn_size);
		
		// A null path, or a bitmap that fails to load at the button size, leaves the album button
		// with its layout image.
		String filePath = AlbumHelper.getLatestImagePath();
		if (filePath != null)
		{
			Bitmap bitmap = BitmapUtils.loadBitmap(filePath, thunmbSize, thunmbSize);
			if (bitmap != null)
			{
				albumImage.setImageBitmap(bitmap);
			}
		}
	}
	
	private void initCamera()
	{
		camera = CameraManager.getInstance();
		
		camera.openCamera();
		camera.setPreviewView(previewTexture);
		
		// INVISIBLE rather than GONE keeps the title bar's space for the missing switch button.
		if (!camera.canSwitchCamera())
		{
			titleBar.setRightVisibility(View.INVISIBLE);
		}
	}
	
	private void bindListeners()
	{
		titleBar.setLeftClickListener(new TitleLeftListener(this));
		
		titleBar.setRightClickListener(new TitleRightListener(this));
		
		touchListener = new PreviewTouchListener(this);
		previewTexture.setOnTouchListener(touchListener);
		
		captureImage.setOnClickListener(new CaptureClickListener(this));
		captureImage.setOnTouchListener(new CaptureTouchListener(this));
		
		cameraCallback = new CameraCallbackListener(this);
		// Camera events and preview events are delivered through listeners registered on the
		// shared CameraManager; unregisterListeners clears both on destroy.
		camera.setCameraCallback(cameraCallback);
		
		previewCallback = new PreviewListenerImpl(this);
		camera.setPreviewListener(previewCallback);
		
		albumImage.setOnClickListener(new AlbumClickListener(this));
		
		jigsawImage.setOnClickListener(new JigsawClickListener(this));
		
		jigsawListener = new JigsawStateListener(this);
		JigsawManager.getInstance().addListener(jigsawListener);
	}
	
	final void showJigsawPanel()
	{
		// The stub is inflated and wired only on the first call; later calls reuse jigsawView and
		// only slide it in again.
		if (jigsawView == null)
		{
			ViewStub stub = (ViewStub) findViewById(R.id.stub_import_jigsaw);
			jigsawView = stub.inflate();
			
			View jigsaw1Layout = jigsawView.findViewById(R.id.jigsaw_1_layout);
			View jigsaw2Layout = jigsawView.findViewById(R.id.jigsaw_2_layout);
			View jigsaw3Layout = jigsawView.findViewById(R.id.jigsaw_3_layout);
			View jigsaw4Layout = jigsawView.findViewById(R.id.jigsaw_4_layout);
			View jigsawFrameLayout = jigsawView.findViewById(R.id.jigsaw_frame_layout);
			View jigsawFunEmojiLayout = jigsawView.findViewById(R.id.jigsaw_funemoji_layout);
			View jigsawBottomLayout = jigsawView.findViewById(R.id.jigsaw_bottom_layout);
			
			View jigsaw1SelectedImage = jigsawView.findViewById(R.id.jigsaw_1_selected_image);
			View jigsaw2SelectedImage = jigsawView.findViewById(R.id.jigsaw_2_selected_image);
			View jigsaw3SelectedImage = jigsawView.findViewById(R.id.jigsaw_3_selected_image);
			View jigsaw4SelectedImage = jigsawView.findViewById(R.id.jigsaw_4_selected_image);
			View jigsawFrameSelectedImage = jigsawView.findViewById(R.id.jigsaw_frame_selected_image);
			View jigsawFunEmojiSelectedImage = jigsawView.findViewById(R.id.jigsaw_funemoji_selected_image);
			
			ArrayList<View> selectableImages = new ArrayList<View>();
			selectableImages.add(jigsaw1SelectedImage);
			selectableImages.add(jigsaw2SelectedImage);
			selectableImages.add(jigsaw3SelectedImage);
			selectableImages.add(jigsaw4SelectedImage);
			selectableImages.add(jigsawFrameSelectedImage);
			selectableImages.add(jigsawFunEmojiSelectedImage);
			
			View jigsawDownArrow = jigsawView.findViewById(R.id.jigsaw_down_arrow);
			
			// match the height of the bottom bar
			FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) jigsawBottomLayout.getLayoutParams();
			bottomLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Takes the bottom bar's measured height at inflate time, so the panel covers exactly
			// the capture controls.
			bottomLayoutParams.height = bottomLayout.getHeight();
			
			jigsawBottomLayout.setLayoutParams(bottomLayoutParams);
			
			// Passing null hides every selection mark, because no list entry equals null; the
			// switch then shows only the mark for the current layout.
			selectJigsawItem(selectableImages, null);
			
			switch (JigsawManager.getInstance().getLayout())
			{
			case One:
				jigsaw1SelectedImage.setVisibility(View.VISIBLE);
				break;
			case Two:
				jigsaw2SelectedImage.setVisibility(View.VISIBLE);
				break;
			case Three:
				jigsaw3SelectedImage.setVisibility(View.VISIBLE);
				break;
			case Four:
				jigsaw4SelectedImage.setVisibility(View.VISIBLE);
				break;
			case Frame:
				jigsawFrameSelectedImage.setVisibility(View.VISIBLE);
				break;
			case FunEmoji:
				jigsawFunEmojiSelectedImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
			// add listeners
			jigsawDownArrow.setOnClickListener(new JigsawArrowClickListener(this));
			jigsaw1Layout.setOnClickListener(new JigsawOneClickListener(this, selectableImages, jigsaw1SelectedImage));
			jigsaw2Layout.setOnClickListener(new JigsawTwoClickListener(this, selectableImages, jigsaw2SelectedImage));
			jigsaw3Layout.setOnClickListener(new JigsawThreeClickListener(this, selectableImages, jigsaw3SelectedImage));
			jigsaw4Layout.setOnClickListener(new JigsawFourClickListener(this, selectableImages, jigsaw4SelectedImage));
			jigsawFrameLayout.setOnClickListener(new JigsawFrameClickListener(this, selectableImages, jigsawFrameSelectedImage));
			jigsawFunEmojiLayout.setOnClickListener(new JigsawFunEmojiClickListener(this, selectableImages, jigsawFunEmojiSelectedImage));
			
			jigsawView.setOnClickListener(new JigsawBottomClickListener(this));
		}
		
		slideView(jigsawView, true);
	}
	
	/**
	 * Shows only the image that is the same object as selected and sets all others to GONE, e.g.
	 * selected = the second mark leaves one of six visible; null hides all.
	 */
	private void selectJigsawItem(ArrayList<View> images, View selected)
	{
		for (int i = 0; i < images.size(); i++)
		{
			View image = images.get(i);
			
			if (selected == image)
			{
				image.setVisibility(View.VISIBLE);
			}
			else
			{
				image.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateBottomControls(boolean isJigsawEnabled)
	{
		if (isJigsawEnabled)
		{
			JigsawLayout layout = JigsawManager.getInstance().getLayout();
			// One and Frame need no further picks, so the merged bitmap is sent on at once; the
			// other layouts replace the camera-switch icon with a "next step" text button and hide
			// the capture bar.
			if (layout == JigsawLayout.Frame || layout == JigsawLayout.One)
			{
				nextStepForJigsaw();
			}
			else
			{
				titleBar.getRightView().setCompoundDrawables(null, null, null, null);
				titleBar.setRightText(R.string.next_step);
				
				bottomLayout.setVisibility(View.INVISIBLE);
				
				// Layouts Two to Four have several slots, so their images are merged into one
				// bitmap here.
				if (layout == JigsawLayout.Four || layout == JigsawLayout.Three || layout == JigsawLayout.Two)
				{
					JigsawManager.getInstance().mergeImages();
				}
			}
		}
		else
		{
			// Outside jigsaw preview this restores the camera-switch icon, clears the button text
			// and makes capture clickable again.
			titleBar.setRightIcon(R.drawable.ic_switch_camera);
			titleBar.setRightText("");
			
			bottomLayout.setVisibility(View.VISIBLE);
			
			captureImage.setClickable(true);
		}
	}
	
	private void slideView(View contentView, boolean showJigsaw)
	{
		if (showJigsaw)
		{
			Animation slideupIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_up_in);
			
			// The view is made visible before the slide-in starts, or the animation would run on a
			// hidden view.
			contentView.setVisibility(View.VISIBLE);
			contentView.startAnimation(slideupIn);
			
		}
		else
		{
			Animation slideDownOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_down_out);
			
			contentView.startAnimation(slideDownOut);
			// Hiding is left to AnimationEndListener, which gets the view once the slide-out ends.
			slideDownOut.setAnimationListener(new AnimationEndListener(this, contentView));
		}
	}
	
	private void unregisterListeners()
	{
		// CameraManager is a shared instance from getInstance, so both listeners are cleared on it
		// and not left pointing at this activity.
		cameraCallback = null;
		camera.setCameraCallback((CameraCallback) null);
		
		previewCallback = null;
		camera.setPreviewListener((PreviewListener) null);
		
		JigsawManager.getInstance().removeListener(jigsawListener);
	}
	
	final void restoreAutoFocus()
	{
		// The focus mode is read before resetFocus, and continuous-picture focus is set again only
		// if that earlier value was 1.
		int focusMode = CameraManager.getInstance().getFocusMode();
		
		camera.resetFocus();
		
		if (focusMode == 1)
		{
			// switch back to continuous picture focus
			CameraManager.getInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
	}
	
	/**
	 * switchState only tells PREVIEW apart; every other state gets the video controls.
	 */
	public static enum CameraState
	{
		UNINIT,
		PREVIEW,
		RECORD_VIDEO,
		PREVIEW_JIGSAW
	}
	
	final void handleBack()
	{
		// Leaving mid-jigsaw asks for confirmation first; otherwise the activity just finishes.
		if (JigsawManager.getInstance().isInJigsaw())
		{
			showQuitDialog();
		}
		else
		{
			finish();
		}
	}
	
	JDDialog quitDialog;
	
	private void showQuitDialog()
	{
		// The dialog is built once, against the top activity, and reused; a showing dialog is
		// dismissed first so show never stacks a second copy.
		if (quitDialog == null)
		{
			quitDialog = new JDDialog(BaseActivity.getTopActivity());
			quitDialog.setTitleText(ResourceUtils.getString(R.string.tips));
			quitDialog.setContent(ResourceUtils.getString(R.string.jigsaw_quit_title));
			
			quitDialog.setRightButton(ResourceUtils.getString(R.string.ok));
			quitDialog.setLeftButton(ResourceUtils.getString(R.string.jigsaw_quit_right_btn_text));
			
			quitDialog.setRightButtonListener(new QuitConfirmListener(this));
			quitDialog.setLeftButtonListener(new QuitCancelListener(this));
		}
		
		if (quitDialog.isShowing())
		{
			quitDialog.dismiss();
		}
		
		quitDialog.show();
	}
	
	private void switchState(CameraState nextState)
	{
		// set state
		cameraState = nextState;
		
		// PREVIEW shows the photo capture icon and the album button and hides the record progress;
		// any other state swaps the icon, hides the album button and shows the progress bar and
		// its marks.
		if (cameraState == CameraState.PREVIEW)
		{
			captureImage.setImageResource(R.drawable.ic_post_topic_capture);
			
			albumImage.setVisibility(View.VISIBLE);
			recordProgress.setVisibility(View.INVISIBLE);
			recordProgressMarkLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			captureImage.setImageResource(R.drawable.ic_post_topic_capture_video);
			
			albumImage.setVisibility(View.INVISIBLE);
			recordProgress.setVisibility(View.VISIBLE);
			recordProgressMarkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void takePicture()
	{
		// Both the local flag and the camera's readiness must hold; repeat taps do nothing until
		// canTakePicture is set back to true.
		if (canTakePicture && CameraManager.getInstance().isReady())
		{
			Logger.debug(TAG, "do takePicture");
			
			canTakePicture = false;
			camera.takePicture(new TakePictureCallback(this));
		}
	}
	
	final void nextStepForJigsaw()
	{
		// Copies the jigsaw bitmap, its layout and its selection into PostTopicManager, marked as
		// an image from the camera, before moving on to the edit screen.
		Bitmap jigsawBitmap = JigsawManager.getInstance().getJigsawBitmap();
		
		// set data
		PostTopicManager.getInstance().setMediaType(MediaType.IMAGE);
		PostTopicManager.getInstance().setSource(Source.CAMERA);
		
		PostTopicManager.getInstance().setBitmap(jigsawBitmap);
		PostTopicManager.getInstance().setLayout(JigsawManager.getInstance().getLayout());
		PostTopicManager.getInstance().setSelection(JigsawManager.getInstance().getSelection());
		
		nextStepForPicture();
	}
	
	private void startRecording()
	{
		Logger.debug(TAG, "do recordVideo");
		
		// The flag is set before recording starts, so code that checks it sees the new state as
		// soon as the camera begins.
		recording = true;
		
		camera.startVideoRecording();
	}
	
	final void nextStepForPicture()
	{
		Logger.debug(TAG, "do nextStepForPicture");
		
		// finish only schedules the close, so this activity can still launch the next screen on
		// the following line.
		finish();
		PostTopicEditImageActivity.start(this);
	}
	
	final void nextStepForVideo()
	{
		Logger.debug(TAG, "do nextStepForVideo");
		
		finish();
		PostTopicEditTextActivity.start(this);
	}
	
	private void showFocusAt(float eventX, float eventY)
	{
		// In focus mode 1 no indicator is drawn, and the pending flag is cleared so nothing waits
		// on it.
		if (CameraManager.getInstance().getFocusMode() == 1)
		{
			focusPending = false;
			return;
		}
		
		focusAnimImage.bringToFront();

		// don't let the image overflow the preview area
		int imageWidth = focusAnimImage.getWidth();
		int imageHeight = focusAnimImage.getHeight();
		int previewWidth = previewTexture.getWidth();
		int previewHeight = previewTexture.getHeight();
		
		// Centres the indicator on the tap and clamps it inside the preview. With a 100 px image
		// and a 1080 px preview, a tap at x = 20 gives 20 - 50 = -30, clamped to 0, and a tap at x
		// = 1060 gives 1010, clamped to 1080 - 100 = 980.
		float userFocusRectLeft = Math.min(Math.max(0, eventX - imageWidth * 1.0f / 2.0f), previewWidth - imageWidth);
		float userFocusRectTop = Math.min(Math.max(0, eventY - imageHeight * 1.0f / 2.0f), previewHeight - imageHeight);
		
		focusAnimImage.setX(userFocusRectLeft);
		focusAnimImage.setY(userFocusRectTop);
		
		// set begin image
		focusAnimImage.setImageResource(R.drawable.focus_begin_bg);
		focusAnimImage.setVisibility(View.VISIBLE);
		
		// animation
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(300);
		// setFillBefore applies the starting alpha of 0.1 before the fade-in begins.
		animation.setFillBefore(true);
		
		focusAnimImage.startAnimation(animation);
		
		// feedback
		if (FocusTipCache.isEnabled(AppContext.getContext()))
		{
			FocusFeedback.getInstance().play(2);
		}
		
		if (focusRunnable == null)
		{
			focusRunnable = new FocusRunnable(this);
		}
		// Only the latest tap's timer stays queued; FocusRunnable runs 5000 ms after the last tap
		// unless it is removed first.
		focusHandler.removeCallbacks(focusRunnable);
		focusHandler.postDelayed(focusRunnable, 5000);
	}
	
	final void showFocusSuccess()
	{
		// show focus success animation
		focusAnimImage.clearAnimation();
		focusAnimImage.setImageResource(R.drawable.focus_success_bg);
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
		alphaAnimation.setAnimationListener(new FocusAnimationListener(this));
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillBefore(true);
		
		focusAnimImage.startAnimation(alphaAnimation);
	}
	
	private void playButtonAnimation(View button)
	{
		if (button != null)
		{
			Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.btn_scale_animation);
			button.startAnimation(animation);
		}
	}
	
	final void openAlbum()
	{
		// Request code 2 is the album case handled in onActivityResult.
		ImageUtil.pickImage(BaseActivity.getTopActivity(), 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		case 2:
		{
			// A picked image is sent to the clip screen at 1080 x 1080; the Frame layout passes an
			// extra false argument. A cancelled pick with no Uri ends the pending jigsaw slot
			// pick.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			{
				Uri selectedImageUri = data.getData();
				if (JigsawManager.getInstance().getLayout() == JigsawLayout.Frame)
				{
					PictureClipActivity.a(this, selectedImageUri, CLIP_REQUEST_CODE, 1080, 1080, false);
				}
				else
				{
					PictureClipActivity.a(this, selectedImageUri, CLIP_REQUEST_CODE, 1080, 1080);
				}
			}
			else
			{
				if (JigsawManager.getInstance().isInJigsaw())
				{
					JigsawManager.getInstance().cancelPick();
				}
			}
			
			break;
		}
		case CLIP_REQUEST_CODE:
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// set picture
				Bitmap bitmap = BitmapUtils.decodeFile(ImageUtil.getClipImagePath());
				
				// Inside a multi-slot jigsaw the clip fills the current slot; Frame or non-jigsaw
				// picks go straight on as a single album image with the jigsaw layout and
				// selection attached.
				if (JigsawManager.getInstance().isInJigsaw() && JigsawManager.getInstance().getLayout() != JigsawLayout.Frame)
				{
					// it is in jigsaw
					JigsawManager.getInstance().setPicture(bitmap);
				}
				else
				{
					// normal picture
					PostTopicManager.getInstance().setMediaType(MediaType.IMAGE);
					PostTopicManager.getInstance().setSource(Source.ALBUM);
					
					PostTopicManager.getInstance().setBitmap(bitmap);
					PostTopicManager.getInstance().setLayout(JigsawManager.getInstance().getLayout());
					PostTopicManager.getInstance().setSelection(JigsawManager.getInstance().getSelection());
					
					nextStepForPicture();
				}
			}
			else
			{
				// A cancelled clip ends the jigsaw slot pick the same way a cancelled album pick
				// does.
				if (JigsawManager.getInstance().isInJigsaw())
				{
					JigsawManager.getInstance().cancelPick();
				}
			}
			
			break;
		}
		default:
			break;
		}
	}
	
	final void showVideoTooShortTips()
	{
		View tipsView = videoTooShortTipsText;
		
		tipsView.setVisibility(View.VISIBLE);
		// Clearing a running animation lets a repeated tip restart from the beginning instead of
		// stacking.
		tipsView.clearAnimation();
		
		Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.post_topic_camera_tips);
		animation.setAnimationListener(new TipsAnimationListener(this, tipsView));
		
		tipsView.startAnimation(animation);
	}
	
	final void showBadContentTips()
	{
		// This tip appears at most once per stored key; it is marked shown right after its
		// animation starts, which has a 500 ms start offset.
		if (!TipsCache.isShown("post_topic_camera_show_bad_content_tips"))
		{
			View tipsView = badContentTipsText;
			tipsView.setVisibility(View.VISIBLE);
			tipsView.clearAnimation();
			
			Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.post_topic_camera_tips);
			animation.setAnimationListener(new BadContentTipsListener(this, tipsView));
			animation.setStartOffset(500);
			
			tipsView.startAnimation(animation);
			
			// remember that the tips were shown
			TipsCache.setShown("post_topic_camera_show_bad_content_tips");
		}
	}

}
