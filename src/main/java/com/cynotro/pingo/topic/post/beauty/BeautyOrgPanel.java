/*
 * Drives the beauty-score button of the photo editor and the scan overlay that covers the editor
 * while the draft photo is analysed. showNextStep saves the photo, raises session and starts an
 * upload whose callbacks carry that number. BeautyUploadCallback then requests the sticker, and
 * BeautyStickerCallback hands it to onBeautyResult. Each callback drops its result once session
 * has moved on. reset, hiding the overlay and each new analysis all change session.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.cache.flags.BeautyStickerPrefs;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.pingo.util.MediaUploader;

/**
 * 颜值贴纸面板：点击颜值按钮后上传当前照片，由服务器打出颜值分并给出对应的贴纸。
 * 分析期间显示扫描界面，可以取消。
 */
public class BeautyOrgPanel {

    public interface StickerListener {
        void onStickerPicked(int index, Sticker sticker);

        void onInputText(String text);

        void onDismiss();
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnCloseListener {
        void onClose();
    }

    // 颜值按钮
    final View view;
    private final View scanImage;
    private final TextView stateText;
    private final View cancelImage;
    private final View tipsText;
    private final View hideTop;
    private final View hideBottom;

    final StickerListener stickerListener;
    OnClickListener onClickListener;
    OnCloseListener onCloseListener;

    boolean skipAlarmEnd = false;
    boolean animating = false;

    // 每次分析加一，取消或重置后旧的结果不再生效
    int session = 0;

    public BeautyOrgPanel(View rootView, StickerListener listener) {
        this.stickerListener = listener;
        view = rootView.findViewById(R.id.beauty_click_image);
        scanImage = rootView.findViewById(R.id.beauty_scan_image);
        stateText = (TextView) rootView.findViewById(R.id.beauty_reco_state_text);
        cancelImage = rootView.findViewById(R.id.beauty_reco_cancel_image);
        tipsText = rootView.findViewById(R.id.beauty_org_tips_text);
        hideTop = rootView.findViewById(R.id.beauty_hide_top);
        hideBottom = rootView.findViewById(R.id.beauty_hide_bottom);

        view.setOnClickListener(new AnimClickListener(this));
        cancelImage.setOnClickListener(new CancelClickListener(this));
        // 分析时遮住上下区域，点击不穿透到编辑界面
        hideTop.setOnClickListener(new IdleClickListener(this));
        hideBottom.setOnClickListener(new IdleClickListener2(this));
        scanImage.setOnClickListener(new IdleClickListener3(this));

        reset();
    }

    /**
     * 回到初始状态：按钮可用（服务器关闭颜值贴纸时隐藏），扫描界面隐藏。
     */
    public void reset() {
        // reset raises session twice, once here and once in setPanelVisible(false); either way,
        // any callback still pending sees a different number and returns.
        session++;
        setPanelVisible(false);
        view.setVisibility(BeautyStickerPrefs.isBeautyStickerEnabled() ? View.VISIBLE : View.GONE);
    }

    void startAnimation(View target, Animator.AnimatorListener listener) {
        // While animating is true, a second tap starts nothing. This method itself never sets the
        // flag.
        if (animating) {
            return;
        }
        // The value runs from 1.0 to 0.8 and back to 1.0 over 300 ms and goes with the target to
        // ViewScaleListener. The caller's listener is wrapped in FlagAnimatorListener.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
        animator.addUpdateListener(new ViewScaleListener(this, target));
        animator.addListener(new FlagAnimatorListener(this, listener));
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 上传当前照片并请求颜值贴纸
     */
    void showNextStep() {
        Bitmap bitmap = PostDraft.getInstance().getBitmap();
        // Without a draft photo, the overlay opens with the invalid-photo message, the sticker
        // listener is not dismissed and nothing is uploaded.
        if (bitmap == null) {
            setPanelVisible(true);
            stateText.setText(R.string.beauty_org_bitmap_invalid);
            return;
        }

        stickerListener.onDismiss();
        setPanelVisible(true);
        stateText.setText(R.string.beauty_org_bitmap_analyzing);

        String path = PathConfig.newImagePath();
        // Any saveBitmap result other than 0 counts as failure. The overlay stays up with the
        // invalid-photo message, and session is not raised.
        if (BitmapUtils.saveBitmap(bitmap, path) != 0) {
            showState(R.string.beauty_org_bitmap_invalid);
            return;
        }
        // Raised just before the upload, so results of any earlier analysis carry an older number.
        // Example: session is 5 here, and a reset before the answer makes it 7, so callbacks
        // holding 5 return.
        session++;
        MediaUploader.requestUploadSign(path, 0, new BeautyUploadCallback(this, session));
    }

    void setPanelVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        scanImage.setVisibility(visibility);
        stateText.setVisibility(visibility);
        cancelImage.setVisibility(visibility);
        hideTop.setVisibility(visibility);
        hideBottom.setVisibility(visibility);
        tipsText.setVisibility(visible ? View.GONE : View.VISIBLE);
        // Hiding always raises session, so closing the overlay by any path cancels a running
        // analysis. Showing the overlay does not raise it.
        if (!visible) {
            session++;
        }
    }

    void showState(int resId) {
        stateText.setText(resId);
    }

    void onBeautyResult(int beauty, Sticker sticker) {
        // Hiding first raises session, so a late second answer for this analysis is ignored. The
        // score goes to the listener as its index.
        setPanelVisible(false);
        stickerListener.onStickerPicked(beauty, sticker);
    }
}
