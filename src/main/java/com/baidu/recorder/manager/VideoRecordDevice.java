/*
 * Wraps the legacy android.hardware.Camera API to capture preview frames for a LiveInfo
 * configuration and pass each frame to an IRecorder. The constructor briefly opens each camera to
 * cache its supported preview sizes, and also keeps the sizes common to both cameras. startCamera
 * opens and configures the camera if none is open, attaches the SurfaceHolder and starts preview
 * into three reused callback buffers. The chosen preview size is written back into LiveInfo, which
 * then sizes those buffers and decides whether canSwitchCamera allows a switch. Flash, zoom and
 * tap-to-focus work only while mCamera is open.
 */
package com.baidu.recorder.manager;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.baidu.recorder.data.LiveInfo;
import com.cynotro.common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Errors go to the inherited mSessionStateListener. The class's own onAutoFocus only logs; the
 * focus methods below pass their own anonymous callbacks.
 */
public class VideoRecordDevice extends ISessionStateListener implements
		Camera.AutoFocusCallback {

	/**
	 * Null whenever no camera is open; startCamera opens a new camera only while this is null.
	 */
	private Camera mCamera = null;
	/**
	 * Must be set before startCamera for preview to start; tap-to-focus also reads the view size
	 * from it.
	 */
	private SurfaceHolder mSufaceHolder = null;
	/**
	 * Shared configuration whose width and height are overwritten with the chosen preview size.
	 */
	private LiveInfo mLiveInfo;
	private Context mContext;

	/**
	 * These are filled once by the constructor: back is camera index 0 and front is index 1. The
	 * shared list stays null unless both lists are non-empty.
	 */
	private List<Size> frontPreSizes = null;
	private List<Size> backPreSizes = null;
	private List<Size> sharePreSizes = null;

	/**
	 * Chosen on the first configuration and kept afterwards, so later starts and camera switches
	 * request the same size.
	 */
	private Size mSelectSize = null;
	/**
	 * True only after startPreview succeeded, and reset by stopCamera or a failed start.
	 */
	private boolean isStarted = false;

	private IRecorder recorder;

	public void setRecorder(IRecorder recorder) {
		this.recorder = recorder;
	}

	/**
	 * Checks the cached list of the current camera; it returns false when that list was never
	 * read.
	 */
	public boolean isPreviewSizeSupported(int width, int height) {
		List sizes = getPreSizes(mLiveInfo.getCameraType());
		return sizes != null && isSizeExist(sizes, width, height);
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		mSufaceHolder = surfaceHolder;
	}

	public VideoRecordDevice(Context context, LiveInfo liveInfo) {
		mContext = context;
		mLiveInfo = liveInfo;
		isStarted = false;
		initPreSizes();
	}

	/**
	 * Type 0 selects the back list, and any other value selects the front list.
	 */
	private List getPreSizes(int cameraType) {

		return cameraType == 0 ? backPreSizes : frontPreSizes;
	}

	/**
	 * Opens the camera only to read its sizes. A failure, such as a camera in use, is caught and
	 * leaves that list null.
	 */
	private void initPreSize(int cameraType) {

		try {

			Camera camera = Camera.open(cameraType);
			Parameters parameters = camera.getParameters();
			if (cameraType == 0) {
				backPreSizes = parameters.getSupportedPreviewSizes();
			} else if (cameraType == 1) {
				frontPreSizes = parameters.getSupportedPreviewSizes();
			}
			camera.release();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Keeps front sizes that also appear in the back list, in front-list order; Size.equals
	 * compares width and height.
	 */
	private void initSharePreSize() {
		if (frontPreSizes == null || frontPreSizes.isEmpty()
				|| backPreSizes == null || backPreSizes.isEmpty()) {
			return;
		}
		sharePreSizes = new ArrayList();
		for (Size size1 : frontPreSizes) {
			for (Size size2 : backPreSizes) {
				if (size1.equals(size2)) {
					sharePreSizes.add(size2);
					break;
				}
			}
		}
	}

	/**
	 * Index 0 is read only when at least one camera exists, and index 1 only when at least two do.
	 */
	private void initPreSizes() {
		int number = Camera.getNumberOfCameras();

		if (number > 0) {
			initPreSize(0);
		}
		if (number > 1) {
			initPreSize(1);
		}
		initSharePreSize();
	}

	/**
	 * Re-applies the current parameters, then queues buffers of width*height*3/2 bytes, which is
	 * 12 bits per pixel. For example, 1280x720 gives 1,382,400 bytes. Returns false if any step
	 * throws.
	 */
	private boolean startPreview() {
		boolean result = false;
		if (mCamera != null) {
			try {

				Camera.Parameters parameters = mCamera.getParameters();
				mCamera.setParameters(parameters);

				mCamera.setPreviewCallbackWithBuffer(mCallBack);

				for (int i = 0; i < 3; i++) {
					mCamera.addCallbackBuffer(new byte[mLiveInfo.getWidth()
							* mLiveInfo.getHeight() * 3 / 2]);
				}

				mCamera.startPreview();
				result = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * initDisplayOrientation calls mCamera directly, so mCamera must already be set.
	 */
	private void initParameters(Camera.Parameters parameters) {
		initFlashMode(parameters);
		initWhiteBalance(parameters);
		intiSceneMode(parameters);
		initFocusModes(parameters);
		initPreviewSizes(parameters);
		initDisplayOrientation(parameters);
	}

	/**
	 * Each mode setter applies the LiveInfo value only if the camera lists it; otherwise the
	 * camera default stays.
	 */
	private void intiSceneMode(Camera.Parameters parameters) {

		List<String> sceneModes = parameters.getSupportedSceneModes();
		if (sceneModes != null
				&& sceneModes.contains(mLiveInfo.getSceneMode())) {
			parameters.setSceneMode(mLiveInfo.getSceneMode());
		}
	}

	private void initWhiteBalance(Camera.Parameters parameters) { 

		List<String> wbModes = parameters.getSupportedWhiteBalance();
		if (wbModes != null
				&& wbModes.contains(mLiveInfo.getWhiteBalanceMode())) {
			parameters.setWhiteBalance(mLiveInfo.getWhiteBalanceMode());
		}
	}

	private void initFlashMode(Camera.Parameters parameters) {

		List<String> flashModes = parameters.getSupportedFlashModes();

		if (flashModes != null
				&& flashModes.contains(mLiveInfo.getFlashMode())) {
			parameters.setFlashMode(mLiveInfo.getFlashMode());
		}
	}

	/**
	 * The orientation goes straight to the camera, not into the passed parameters.
	 */
	private void initDisplayOrientation(Camera.Parameters parameters) {
		int orientation = getOrientation(mContext, mLiveInfo.getCameraType());

		mCamera.setDisplayOrientation(orientation);
	}

	private void initFocusModes(Camera.Parameters parameters) {
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null
				&& focusModes.contains(mLiveInfo.getFocusMode())) {
			parameters.setFocusMode(mLiveInfo.getFocusMode());
		}
	}

	private void initPreviewSizes(Camera.Parameters parameters) {
		List<Size> list = null;
		// Shared sizes are preferred so that the chosen size also exists on the other camera,
		// which is what canSwitchCamera checks.
		if (sharePreSizes != null && !sharePreSizes.isEmpty()) {
			list = sharePreSizes;
		} else {
			list = parameters.getSupportedPreviewSizes();
		}
		if (mSelectSize == null && list != null) {
			List<Camera.Size> candidateSizes = new LinkedList();
			// The target area is the source width*height. The loop keeps the first size whose area
			// differs least from it.
			int temp1 = mLiveInfo.getSrcWidth() * mLiveInfo.getSrcHeight();

			int temp = 0x7fffffff;
			int index = 0;
			for (int i = 0, j = list.size(); i < j; i++) {
				int temp2 = (list.get(i)).width
						* (list.get(i)).height;
				int temp3 = Math.abs(temp1 - temp2);

				if (temp3 < temp) {
					temp = temp3;
					index = i;
				}
			}
			candidateSizes.add(list.get(index));

			// On an inexact match, neighbours at offsets 1 and 2 are added if their area is at
			// least the target. One pass may add both neighbours, giving three candidates.
			if (temp != 0) {
				int offset = 1, total = Math.min(2, list.size());
				while (candidateSizes.size() < total) {
					if (offset > 2) {
						break;
					}

					if (index + offset < list.size()) {
						int temp2 = (list.get(index + offset)).width
								* (list.get(index + offset)).height;
						if (temp2 >= temp1) {
							candidateSizes.add(list.get(index + offset));
						}
					}

					if (index - offset >= 0) {
						int temp2 = (list.get(index - offset)).width
								* (list.get(index - offset)).height;
						if (temp2 >= temp1) {
							candidateSizes.add(list.get(index - offset));
						}
					}

					offset++;
				}
			}

			// The candidate is flipped to match the source's landscape or portrait shape, and the
			// smallest ratio difference wins. For a 1000x700 source with sizes [1280x720, 960x720,
			// 800x600]: 960x720 is nearest in area, and 800x600 is skipped as too small, so the
			// candidates are 960x720 and 1280x720. Ratio differences are 0.095 and 0.349, so
			// 960x720 is chosen.
			float minRatioDiff = 0x7fffffff;
			index = 0;
			float maxRatio1 = mLiveInfo.getSrcWidth() * 1.0f
					/ mLiveInfo.getSrcHeight(), maxRatio2;
			for (int i = 0, j = candidateSizes.size(); i < j; i++) {
				Size size = candidateSizes.get(i);

				if (maxRatio1 >= 1.0f && size.width >= size.height
						|| maxRatio1 <= 1.0f && size.width <= size.height) {
					maxRatio2 = Math.abs(size.width * 1.0f / size.height
							- maxRatio1);
				} else {
					maxRatio2 = Math.abs(size.height * 1.0f / size.width
							- maxRatio1);
				}

				if (maxRatio2 < minRatioDiff) {
					minRatioDiff = maxRatio2;
					index = i;
				}

				Logger.log("liveInfo size : " + size.width + " " + size.height
						+ " | max  = " + minRatioDiff + " | temp = " + maxRatio2);
			}
			mSelectSize = candidateSizes.get(index);
			Logger.log("liveInfo size : " + mSelectSize.width + " "
					+ mSelectSize.height);
		}
		// Writing the size into LiveInfo matters because startPreview sizes its buffers from these
		// values.
		if (mSelectSize != null) {
			mLiveInfo.setWidth(mSelectSize.width);
			mLiveInfo.setHeight(mSelectSize.height);
			parameters.setPreviewSize(mLiveInfo.getWidth(),
					mLiveInfo.getHeight());
		}

		// The LiveInfo preview format is applied only when the camera supports it.
		List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
		if (previewFormats != null
				&& previewFormats.contains(mLiveInfo.getPreviewFormat())) {
			parameters.setPreviewFormat(mLiveInfo.getPreviewFormat());
		}
	}

	/**
	 * Takes the first supported size as a start and scans the rest for the area closest to
	 * LiveInfo's current width*height. Strictly smaller differences replace it, so the earlier
	 * size wins ties.
	 */
	private void initPreviewSizesForArea(Camera.Parameters parameters) {

		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		List<Integer> previewFormats = parameters.getSupportedPreviewFormats();
		if (sizes != null) {
			Camera.Size closelySize = sizes.get(0);
			int minInterval = Math.abs(closelySize.width * closelySize.height
					- mLiveInfo.getHeight() * mLiveInfo.getWidth());
			sizes.remove(0);
			for (Camera.Size size : sizes) {
				int tempInterVal = Math.abs(size.height * size.width
						- mLiveInfo.getHeight() * mLiveInfo.getWidth());
				if (tempInterVal < minInterval) {
					closelySize = size;
					minInterval = tempInterVal;
				}
			}
			mLiveInfo.setWidth(closelySize.width);
			mLiveInfo.setHeight(closelySize.height);
			parameters.setPreviewSize(closelySize.width, closelySize.height);
		}

		if (previewFormats != null
				&& previewFormats.contains(mLiveInfo.getPreviewFormat())) {
			parameters.setPreviewFormat(mLiveInfo.getPreviewFormat());
		}
	}

	/**
	 * Combines the low end of the first range with the high end of the last range, then orders the
	 * pair with min and max. For [[15000,15000],[15000,30000]] this stores [15000,30000].
	 */
	private void initFps(Camera.Parameters parameters) {
		// Use the full range of supported preview FPS
		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();

		if (fpsRanges != null) {
			int minRange = fpsRanges.get(0)[0];
			int maxRange = fpsRanges.get(fpsRanges.size() - 1)[1];
			Log.i("VideoRecordDevice", "Count of fps:" + fpsRanges.size()
					+ ", minRange:" + minRange + ", maxRange:" + maxRange);

			Logger.log("liveInfo fps : " + mLiveInfo.getFps());
			mLiveInfo.setFpsRange(new int[] { Math.min(minRange, maxRange),
					Math.max(minRange, maxRange) });

			parameters.setPreviewFpsRange(mLiveInfo.getFpsRange()[0],
					mLiveInfo.getFpsRange()[1]);
		}
	}

	/**
	 * The timestamp is in microseconds from the monotonic nanoTime clock. Frames are dropped while
	 * no recorder is set.
	 */
	private void supplyVideoFrame(byte[] data) {

		if (recorder != null && data != null) {
			long timestamp = System.nanoTime() / 1000L;
			recorder.supplyVideoFrame(data, data.length, timestamp);
		}
	}

	/**
	 * This callback is registered with setPreviewCallbackWithBuffer in startPreview.
	 */
	Camera.PreviewCallback mCallBack = new VideoPreviewCallback();

	class VideoPreviewCallback implements PreviewCallback {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

			supplyVideoFrame(data);

			// Returns the buffer to the camera queue; if all three buffers are held, further
			// frames are not delivered.
			camera.addCallbackBuffer(data);
		}
	}

	/**
	 * Returns true without acting if already started. Without a SurfaceHolder, the camera is
	 * opened and configured, but preview does not start and the method still returns true.
	 * Failures report session error -5.
	 */
	public boolean startCamera() {
		boolean result = true;
		if (!isStarted) {
			try {
				Log.i("VideoRecordDevice", "going into initCamera");
				// An already-open camera is reused without being reconfigured, for example when
				// the call is repeated after the holder is set.
				if (getCamera() == null) {
					setCamera(Camera.open(mLiveInfo.getCameraType()));

					Camera.Parameters parameters = mCamera.getParameters();
					initParameters(parameters);
					mCamera.setParameters(parameters);
				}

				if (mSufaceHolder != null) {
					mCamera.setPreviewDisplay(mSufaceHolder);

					isStarted = startPreview();
					mCamera.cancelAutoFocus();
					if (!isStarted && mSessionStateListener != null) {
						mSessionStateListener.onSessionError(-5);
					}

					result = isStarted;
				}
			} catch (Throwable e) {
				e.printStackTrace();
				if (mSessionStateListener != null) {
					mSessionStateListener.onSessionError(-5);
				}
				isStarted = false;
				result = false;
			}
		}

		return result;
	}

	public void stopCamera() {
		// Releases whenever a camera is open, whether or not preview has started.
		if (isStarted || mCamera != null) {
			if (mCamera != null) {
				// The callback is cleared before stopping so that no frame reaches the recorder
				// during release.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				// Nulling the camera lets the next startCamera open and configure a fresh one.
				mCamera = null;
				isStarted = false;
			}
		}
	}

	/**
	 * Sets torch or off only when the camera lists that mode. Storing it in LiveInfo lets
	 * initFlashMode reapply it after a restart or switch.
	 */
	public void toggleFlash(boolean isOn) {
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> modeList = parameters.getSupportedFlashModes();

			if (modeList != null && modeList.contains(isOn ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF)) {
				try {
					String flashMode = isOn ? Camera.Parameters.FLASH_MODE_TORCH
							: Camera.Parameters.FLASH_MODE_OFF;
					mLiveInfo.setFlashMode(flashMode);
					parameters.setFlashMode(mLiveInfo.getFlashMode());

					mCamera.setParameters(parameters);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Two or more flash modes, such as off plus torch, count as flash support.
	 */
	public boolean isSupportFlash() {
		boolean isSupport = false;
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> modeList = parameters.getSupportedFlashModes();
			if (modeList != null && modeList.size() >= 2) {
				isSupport = true;
			}
		}
		return isSupport;
	}

	public void focusToPosition(int x, int y) {
		if (mCamera != null) {
			focusOnTouch(x, y);
		}
	}

	/**
	 * A successful focus is cancelled right away, which releases the focus lock.
	 */
	public void autoFocus() {
		if (mCamera != null) {
			Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						camera.cancelAutoFocus();
						Logger.log("autoFocus success");
					}
				}
			};

			mCamera.autoFocus(mAutoFocusCallback);
		}
	}

	/**
	 * Returns -1 with no camera, 0 when zoom is unsupported, and otherwise the highest zoom index.
	 */
	public int getMaxZoomFactor() {
		int maxZoom = -1;
		if (mCamera != null) {
			Parameters paras = mCamera.getParameters();

			maxZoom = paras.isZoomSupported() ? paras.getMaxZoom() : 0;
		}
		return maxZoom;
	}

	/**
	 * Returns true when no camera is open. Returns false when zoom is unsupported, when the value
	 * is outside 0..max, or when applying it throws.
	 */
	public boolean setCameraZoom(int value) {

		boolean success = true;
		if (mCamera == null) {
			return success;
		}
		Camera.Parameters paras = mCamera.getParameters();

		if (paras.isZoomSupported()) {
			int maxZoom = paras.getMaxZoom();
			if (value > maxZoom) {
				success = false;
			} else if (value < 0) {

				success = false;
			} else {
				try {
					paras.setZoom(value);
					mCamera.setParameters(paras);
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
			}
		} else {
			success = false;
		}

		return success;
	}

	/**
	 * Linear scan for an exact width and height match.
	 */
	private boolean isSizeExist(List list, int width, int height) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			Camera.Size size = (Camera.Size) iterator.next();
			if (size.width == width && size.height == height) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Type 1 maps to 0 and any other type maps to 1. The switch is allowed only if the other
	 * camera's cached sizes include the current LiveInfo width and height.
	 */
	public boolean canSwitchCamera() {
		if (Camera.getNumberOfCameras() > 1) {
			int cameraType = mLiveInfo.getCameraType();
			cameraType = (cameraType == 1) ? 0 : 1;
			List list = getPreSizes(cameraType);
			boolean isSupportResolution;
			if (list != null) {
				isSupportResolution = isSizeExist(list, mLiveInfo.getWidth(),mLiveInfo.getHeight());
			} else {
				isSupportResolution = false;
			}
			return isSupportResolution;
		}
		return false;
	}

	/**
	 * mSelectSize is kept, so the new camera is asked for the same preview size.
	 */
	public boolean switchCamera(int type) {
		stopCamera();
		mLiveInfo.setCameraType(type);
		return startCamera();
	}

	public Camera getCamera() {
		return mCamera;
	}

	private void setCamera(Camera camera) {
		mCamera = camera;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			Log.d("VideoRecordDevice", "Auto-Focus succeeded!");

		} else {
			Log.d("VideoRecordDevice", "Auto-Focus failed!");
		}
	}

	// 触摸对焦
	private void focusOnTouch(float x, float y) {
		// Passing null asks only whether the camera lists any focus mode. Tapping is ignored until
		// preview has started.
		if (isStarted && hasFocusFunc(null)) {
			int viewWidth = mSufaceHolder.getSurfaceFrame().width();
			int viewHeight = mSufaceHolder.getSurfaceFrame().height();
			Logger.log("onAutoFocus : " + viewWidth + " " + viewHeight);
			// Only taps strictly inside the view are used, which keeps the division in
			// calculateTapArea away from the edges.
			if (mCamera != null && x < viewWidth && x > 0 && y < viewHeight
					&& y > 0) {
				// The focus area uses the full square size and the metering area uses half of it.
				Rect focusRect = calculateTapArea(viewWidth, viewHeight, x, y,
						1f);
				Rect meteringRect = calculateTapArea(viewWidth, viewHeight, x,
						y, 0.5f);
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				if (parameters.getMaxNumFocusAreas() > 0) {
					List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
					// 1000 is the highest Camera.Area weight.
					focusAreas.add(new Camera.Area(focusRect, 1000));
					parameters.setFocusAreas(focusAreas);
				}
				if (parameters.getMaxNumMeteringAreas() > 0) {
					List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
					meteringAreas.add(new Camera.Area(meteringRect, 1000));
					parameters.setMeteringAreas(meteringAreas);
				}
				try {
					mCamera.setParameters(parameters);
					mCamera.autoFocus(new Camera.AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							if (success) {
								Logger.log("onAutoFocus : " + success);
							}
						}
					});
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Maps view coordinates to the camera's -1000..1000 space. The side length is 0.8 × viewWidth
	 * × coefficient. For a 1080x1920 view tapped at (540,960) with coefficient 1, the centre is
	 * (0,0) and the side is 864, giving (-432,-432,432,432).
	 */
	private Rect calculateTapArea(int viewWidth, int viewHeight,
			float eventX, float eventY, float coefficient) {
		int areaSize = Float.valueOf(viewWidth * 0.8f * coefficient).intValue();
		int centerX = (int) (eventX / viewWidth * 2000f - 1000f);
		int centerY = (int) (eventY / viewHeight * 2000f - 1000f);
		
		int average = 0;
		// Rotates the centre for the display orientation: 90 maps (x,y) to (y,-x), 180 to (-x,-y),
		// and 270 to (-y,x).
		switch (getOrientation(mContext, mLiveInfo.getCameraType())) {
		case 90:
			average = 0 - centerX;
			centerX = centerY;
			centerY = average;
			break;
		case 180:
			average = 0 - centerY;
			centerX = 0 - centerX;
			centerY = average;
			break;
		case 270:
			centerY = 0 - centerY;
			average = centerX;
			centerX = centerY;
			centerY = average;
			
			break;
		}

		// right and bottom are taken from the clamped left and top, so a square near an edge can
		// be cut short.
		int left = clamp(centerX - areaSize / 2, -1000, 1000);
		int top = clamp(centerY - areaSize / 2, -1000, 1000);
		int right = clamp(left + areaSize, -1000, 1000);
		int bottom = clamp(top + areaSize, -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	/**
	 * Limits x to the range min..max.
	 */
	private int clamp(int x, int min, int max) {
		return (x > max) ? max : ((x < min) ? min : x);
	}

	/**
	 * With null, any listed focus mode counts; otherwise the mode must match, ignoring case.
	 */
	private boolean hasFocusFunc(String focusMode) {
		boolean hasFunc = false;
		List<String> list = getCurCameraSupportFocusMode();
		if (list != null) {
			if (focusMode != null) {
				for (String mode : list) {
					if (mode.equalsIgnoreCase(focusMode)) {
						return true;
					}
				}
			} else {
				hasFunc = list.size() > 0;
			}
		}
		return hasFunc;
	}

	/**
	 * Returns null when no camera is open or reading parameters throws.
	 */
	private List<String> getCurCameraSupportFocusMode() {
		List<String> list = null;
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				list = params.getSupportedFocusModes();
			} catch (RuntimeException e) {
			}
		}
		return list;
	}

	/**
	 * Calculate the orientation of the camera relative to the current display
	 * rotation.
	 * 
	 * @return The orientation of camera
	 */
	public static int getOrientation(Context context, int cameraId) {
		int degrees = 0;
		int rotation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation();
		// Converts the display rotation constant to degrees.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int result = 0;
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// The front camera result is mirrored: sensor 270 at rotation 0 gives 270, then
		// (360-270)%360 = 90. For a back camera, sensor 90 at rotation 90 gives (90-90+360)%360 =
		// 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}
}
