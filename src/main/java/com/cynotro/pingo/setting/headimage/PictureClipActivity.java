/*
 * Screen that takes a picture by uri or file path plus a wanted output size, lets the user
 * position it in a ClipPictureView, and on confirm saves the crop and returns RESULT_OK. The start
 * helpers put the uri in the intent data or the path in an extra, with the size defaulting to
 * ClipSizes' 200 by 200. readIntent reads these back before initViews builds the screen. Cancel,
 * back and a failed load all end in finishWithResult with RESULT_CANCELED.
 */
package com.cynotro.pingo.setting.headimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.util.ImageUtil;

public class PictureClipActivity extends BaseActivity {
	private final String TAG = PictureClipActivity.class.getSimpleName();
	
	private static final String EXTRA_PHOTO_PATH = "extra_key_photo_path";
	private static final String EXTRA_CLIP_WIDTH = "clip_width";
	private static final String EXTRA_CLIP_HEIGHT = "clip_height";
	
	/**
	 * Source of the picture; ClipPictureView prefers photoPath when it is non-empty.
	 */
	private Uri imageUri;
	private String photoPath;
	ClipPictureView clipView;
	/**
	 * Set by ConfirmClickListener and recycled in finishWithResult.
	 */
	protected Bitmap clippedBitmap;	
	
	private Button cancelButton;
	private Button confirmButton;
	
	/**
	 * Requested size of the saved image, used by ConfirmClickListener; the on-screen frame only
	 * keeps its aspect ratio.
	 */
	int clipWidth = ClipSizes.DEFAULT_WIDTH;
	int clipHeight = ClipSizes.DEFAULT_HEIGHT;

	public static void startForUri(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(activity, PictureClipActivity.class);
		intent.setData(uri);
		intent.putExtra(EXTRA_CLIP_WIDTH, ClipSizes.DEFAULT_WIDTH);
		intent.putExtra(EXTRA_CLIP_HEIGHT, ClipSizes.DEFAULT_HEIGHT);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startForPath(Activity activity, String absoluteImagePath, int requestCode) {
		Intent intent = new Intent(activity, PictureClipActivity.class);
		intent.putExtra(EXTRA_PHOTO_PATH, absoluteImagePath);
		intent.putExtra(EXTRA_CLIP_WIDTH, ClipSizes.DEFAULT_WIDTH);
		intent.putExtra(EXTRA_CLIP_HEIGHT, ClipSizes.DEFAULT_HEIGHT);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startForUriWithSize(Activity activity, Uri uri, int requestCode, int clipWidth, int clipHeight) {
		Intent intent = new Intent(activity, PictureClipActivity.class);
		intent.setData(uri);
		intent.putExtra(EXTRA_CLIP_WIDTH, clipWidth);
		intent.putExtra(EXTRA_CLIP_HEIGHT, clipHeight);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startForPathWithSize(Activity activity, String absoluteImagePath, int requestCode, int clipWidth, int clipHeight) {
		Intent intent = new Intent(activity, PictureClipActivity.class);
		intent.putExtra(EXTRA_PHOTO_PATH, absoluteImagePath);
		intent.putExtra(EXTRA_CLIP_WIDTH, clipWidth);
		intent.putExtra(EXTRA_CLIP_HEIGHT, clipHeight);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readIntent();
		
		this.initViews();
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			imageUri = intent.getData();
			photoPath = intent.getStringExtra(EXTRA_PHOTO_PATH);
			// Without an intent, the defaults above stay.
			clipWidth = intent.getIntExtra(EXTRA_CLIP_WIDTH, ClipSizes.DEFAULT_WIDTH);
			clipHeight = intent.getIntExtra(EXTRA_CLIP_HEIGHT, ClipSizes.DEFAULT_HEIGHT);
		}
	}
	
	private void initViews() {
		this.setContentView(R.layout.activity_clip_picture);
		
		clipView = (ClipPictureView) this.findViewById(R.id.clip_pic_view);
		if (!clipView.setImage(imageUri, photoPath)) {
			ToastUtils.show(R.string.profile_album_select_fail);
			finishWithResult(RESULT_CANCELED);
		} else {
			int screenWidth = ScreenUtils.getScreenWidth(this);
			// The frame is screen-wide with the requested aspect ratio; for example, screen 1080
			// and 200x300 requested give 1080 * 300 / 200 = 1620. This local hides the field,
			// which keeps the output height.
			int clipHeight = (int) ((float)screenWidth * this.clipHeight / this.clipWidth);
			clipView.setClipSize(screenWidth, clipHeight);
			
			// 取消按钮
			cancelButton = (Button) findViewById(R.id.clip_pic_btn_cancel);
			cancelButton.setOnClickListener(new CancelClickListener(this));
			// 确认调整按钮
			confirmButton = (Button) findViewById(R.id.clip_pic_btn_confirm);
			confirmButton.setOnClickListener(new ConfirmClickListener(this));
		}		
	}
	
	/**
	 * setResult must come before finish for the caller to get the code. The clipped bitmap is
	 * recycled after finish, and the zero transitions drop the exit animation.
	 */
	final void finishWithResult(int resultCode) {
		setResult(resultCode);
		finish();
		recycleBitmap();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	private void recycleBitmap() {
		if (clippedBitmap != null && !clippedBitmap.isRecycled()) {
			clippedBitmap.recycle();
			// Nulling the field makes a second call do nothing.
			clippedBitmap = null;
		}
	}
	
	final void saveBitmap() {
		// The image goes back only through this file path; the result carries just a code.
		BitmapUtils.saveBitmap(clippedBitmap, ImageUtil.getClipImagePath());
	}
}
