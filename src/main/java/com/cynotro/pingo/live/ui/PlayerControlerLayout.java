/*
 * Provides playback controls for a LivePlayer: a play/pause icon, a seek bar measured in
 * thousandths of the duration, and a remaining-time label. setPlayer must be called first, because
 * the icon and toggle code use player without a null check. setPlayer also starts a SafeHandler
 * loop that calls updateProgress and re-queues itself. While the user drags the bar, seeking
 * pauses progress updates, and releasing it seeks the player. stopUpdates removes queued messages
 * to end the loop.
 */
package com.cynotro.pingo.live.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynotro.common.handler.SafeHandler;
import com.cynotro.pingo.R;
import com.cynotro.pingo.live.player.LivePlayer;

import java.util.Locale;

public class PlayerControlerLayout extends RelativeLayout {
    private static final int MSG_HIDE = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MAX_VOLUME = 100;

    private ImageView playStopImage;
    private SeekBar seekBar;
    TextView timeText;
    LivePlayer player;
    private Context context;

    AudioManager audioManager;

    public PlayerControlerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PlayerControlerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerControlerLayout(Context context) {
        super(context);
        init();
    }

    public void init() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_player_controler, this);

        playStopImage = (ImageView) findViewById(R.id.play_or_stop_image);
        seekBar = (SeekBar) findViewById(R.id.play_seekbar);
        timeText = (TextView) findViewById(R.id.play_time_text);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        bindListeners();
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Uses the duration cached by the last progress update; for example, a duration of
            // 200000 ms at progress 250 seeks to 50000 ms, and with no update yet the duration is
            // 0, so it seeks to 0.
            player.seekTo(duration * seekBar.getProgress() / 1000);
            seeking = false;
        }
    };
    protected boolean seeking;
    protected Runnable hideRunnable;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.play_or_stop_image:
                    togglePlayback();
                    break;
            }
        }
    };

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(seekListener);
        playStopImage.setOnClickListener(clickListener);
    }

    /**
     * Last duration read from the player, kept for seeking after a drag.
     */
    long duration;

    public void setPlayer(LivePlayer player) {
        this.player = player;

        updatePlayIcon();

        // The first progress update runs one second after the player is attached.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    /**
     * Returns the position in thousandths, or 0 while dragging, with no player, or with a zero
     * duration, which also leaves the bar and label untouched.
     */
    final long updateProgress() {
        long pos = 0;

        if (player != null && !seeking) {
            long position = player.getCurrentPosition();

            long duration = player.getDuration();
            if (duration == 0) {
                return 0;
            }

            pos = 1000 * position / duration;

            if (seekBar != null) {
                if (duration > 0) {
                    seekBar.setProgress((int) pos);
                }

                int percent = player.getBufferPercentage();

                // The buffer percentage is scaled to the bar's 0 to 1000 range, so 45% becomes
                // 450.
                seekBar.setSecondaryProgress(percent * 10);
            }

            this.duration = duration;

            if (timeText != null) {

                // Shows the time left as a negative count; for example, 185000 ms total at
                // position 60000 ms shows "-02:05".
                long timeLeft = this.duration - position;

                timeText.setText("-" + formatTime(timeLeft));
            }
        }

        return pos;
    }

    // 将毫秒格式化为时间字符串
    static String formatTime(long timeMs) {
        // Negative input clamps to 0, and the hours field appears only from one hour up, so
        // 3725000 ms gives "01:02:05"; Locale.US keeps the digits ASCII.
        int totalSeconds = (int) (((timeMs < 0) ? 0 : timeMs) / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return (hours > 0) ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                           : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    final void updatePlayIcon() {
        if (playStopImage != null) {
            if (player.isPlaying()) {
                playStopImage.setImageResource(R.drawable.ic_video_stop);
            } else {
                playStopImage.setImageResource(R.drawable.ic_video_play);
            }
        }
    }

    final void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }

        updatePlayIcon();
    }

    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    break;
                case MSG_UPDATE_PROGRESS:
                    // The per-mille value from updateProgress is used as the delay in
                    // milliseconds, and 0 is replaced by 1000.
                    int delay = (int)updateProgress();

                    if (delay == 0) {
                        delay = 1000;
                    }

                    // The message being dispatched cannot be queued again, so a copy is sent.
                    msg = Message.obtain(msg);

                    handler.sendMessageDelayed(msg, delay);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    };

    /**
     * Declared after handlerCallback, so the initializer gets a non-null callback.
     */
    Handler handler = new SafeHandler(handlerCallback);

    public void stopUpdates() {
        handler.removeMessages(MSG_HIDE);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }
}
