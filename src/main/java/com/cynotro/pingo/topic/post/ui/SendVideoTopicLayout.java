/*
 * Previews a recorded video before posting, playing videoPath through a VideoPlayer onto a
 * TextureView inside videoPlayLayout and showing the video's duration. startPlayer always builds a
 * fresh player. resumePlayer resumes a paused player or rebuilds it. releasePlayer drops the
 * player and swaps in a new TextureView. The listener gets onReady at most once until reset, and
 * onDiscard after the player has been released.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.util.FileUtils;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.video.VideoPlayer;

public class SendVideoTopicLayout extends RelativeLayout {
    private static final String TAG = SendVideoTopicLayout.class.getSimpleName();

    private RelativeLayout topBarLayout;

    LinearLayout bottomBarLayout;

    private RelativeLayout videoPlayLayout;

    // bar
    private TextView durationText;      // 时间
    private TextView cancelText;        // 取消
    private TextView sendText;          // 发送

    private TextureView textureView;
    // 视频播放
    private String videoPath;
    private VideoPlayer player;

    private OnVideoTopicListener listener;
    /**
     * Lets notifyReady fire onReady only once; reset sets it back to true.
     */
    private boolean pendingReady = true;

    public SendVideoTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();

        // Must come after initViews, because createTextureView adds the view to videoPlayLayout,
        // which is found there.
        createTextureView();
    }

    public void reset() {
        durationText.setText("");
        pendingReady = true;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setDuration(long duration) {
        String text = ResourceUtils.getString(R.string.post_topic_edit_video_duration_format);
        // Duration is in milliseconds and is truncated to whole seconds, so 15600 becomes 15.
        text = String.format(text, duration / 1000);

        durationText.setText(text);
    }

    public void startPlayer() {
        // A missing file leaves any existing player untouched. Otherwise the old player is
        // released before a new one starts, so only one exists at a time.
        if (FileUtils.isFileExists(videoPath)) {
            if (player != null) {
                player.release();
                player = null;
            }

            player = new VideoPlayer(textureView, videoPath);
            player.start();
        }
    }

    public void resumePlayer() {
        // Does nothing once releasePlayer has cleared the player, so startPlayer is needed then. A
        // player that exists but is not paused is released and replaced with a new one on the
        // current TextureView.
        if (FileUtils.isFileExists(videoPath) && player != null) {
            if (player.isPaused()) {
                player.resume();
            } else {
                player.release();
                player = new VideoPlayer(textureView, videoPath);
                player.start();
            }
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

        // 每次释放后重新创建TextureView
        createTextureView();
    }

    public void setListener(OnVideoTopicListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling discards at once, with no confirmation step.
     */
    public void cancel() {
        discard();
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.send_video_topic_layout, this);

        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);

        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar_layout);
        durationText = (TextView) findViewById(R.id.duration_text);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        sendText = (TextView) findViewById(R.id.send_text);

        videoPlayLayout = (RelativeLayout) findViewById(R.id.video_play_layout);

        // 视频播控制
        videoPlayLayout.setOnClickListener(new VideoTopicPlayClickListener(this));

        // 取消
        cancelText.setOnClickListener(new VideoTopicCancelClickListener(this));

        // 发送
        sendText.setOnClickListener(new VideoTopicSendClickListener(this));
    }

    /**
     * 放弃编辑
     */
    final void discard() {

        // The player is released and the TextureView replaced before onDiscard is sent.
        releasePlayer();

        if (listener != null) {

            listener.onDiscard();
        }
    }

    final void notifyReady() {
        if (listener != null && pendingReady) {
            pendingReady = false;

            listener.onReady();
        }
    }

    public void showBottomBar() {
        bottomBarLayout.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.send_topic_layout_bottom_bar_in);
        animation.setAnimationListener(new VideoTopicBottomBarInListener(this));

        bottomBarLayout.startAnimation(animation);
    }

    public void hideBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.send_topic_layout_bottom_bar_out);
        animation.setAnimationListener(new VideoTopicBottomBarOutListener(this));

        bottomBarLayout.startAnimation(animation);
    }

    /**
     * Toggles based on the bar's current visibility. showBottomBar sets it visible before its
     * entry animation starts.
     */
    final void toggleBottomBar() {
        if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    public interface OnVideoTopicListener {

        void onReady();
        void onDiscard();
    }

    /**
     * Replaces any previous TextureView in videoPlayLayout with a new black-backed one. The new
     * view has wrap-content size and is aligned to the top and centred horizontally.
     */
    private void createTextureView() {
        if (textureView != null) {
            videoPlayLayout.removeView(textureView);
            textureView = null;
        }

        textureView = new TextureView(getContext());
        textureView.setBackgroundColor(ResourceUtils.getColor(R.color.com_bg_black));

        LayoutParams playParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        playParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        videoPlayLayout.addView(textureView, playParams);
    }
}
