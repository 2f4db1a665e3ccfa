/*
 * Plays a video path or content Uri onto a TextureView through one MediaPlayer.
 * VideoSurfaceListener calls prepareIfReady() when the surface appears or updates, and start() can
 * also begin preparation. Both routes go through prepareSource() and prepareAsync(), and the
 * started flag keeps preparation from being requested twice. Once prepared, start() and resume()
 * just restart the player. release() drops the player and the view, so the instance can't play
 * again.
 */
package com.cynotro.pingo.camera;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;
import com.cynotro.common.util.ScreenUtils;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.frame.BaseActivity;

public class VideoPlayer {

    protected final static String TAG = VideoPlayer.class.getSimpleName();
    /**
     * Full volume by default; it is applied to both channels when start() prepares and whenever
     * setVolume() runs while a player exists.
     */
    private float volume = 1;
    /**
     * True once preparation has been requested; it blocks a second request, and
     * LoopCompletionListener reads it before restarting playback.
     */
    boolean started;
    /**
     * Gates resume(); nothing in this class sets it true, and release() clears it.
     */
    boolean prepared;
    TextureView textureView;

    /**
     * The view size starts as the top activity's screen size at construction time, and
     * setViewSize() overwrites it.
     */
    float viewWidth = ScreenUtils.getScreenWidth(BaseActivity.getTopActivity());
    float viewHeight = ScreenUtils.getScreenHeight(BaseActivity.getTopActivity());

    boolean looping = false;

    private TextureView.SurfaceTextureListener surfaceListener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private Uri videoUri;

    @SuppressLint("NewApi")
    public VideoPlayer(TextureView tv, Uri videoUri) {
        this.videoUri = videoUri;
        textureView = tv;
        mediaPlayer = new MediaPlayer();
        bindTextureView(textureView);
        bindPlayerListeners(mediaPlayer);
    }

    public VideoPlayer(TextureView tv, String videoPath) {
        this.videoPath = videoPath;
        textureView = tv;
        mediaPlayer = new MediaPlayer();
        bindTextureView(textureView);
        bindPlayerListeners(mediaPlayer);
    }

    private boolean prepareSource() {
        Logger.debug(TAG, "init");

        // reset() returns the player to the idle state, which setDataSource() needs before a new
        // source is set.
        mediaPlayer.reset();
        boolean ret = true;

        try {
            mediaPlayer.setLooping( looping );
            // A path wins over a Uri. If setDataSource throws, a toast is shown and false is
            // returned, but the surface below is still replaced.
            if (videoPath != null) {
                mediaPlayer.setDataSource(videoPath);
            } else if (videoUri != null) {
                mediaPlayer.setDataSource(AppContext.getContext(), videoUri);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.error( TAG, "视频文件有问题" );
            ToastUtils.show(R.string.camera_video_play_fail);
            ret = false;
        }
        // Releases the previous Surface before wrapping the TextureView's current SurfaceTexture
        // in a new one, so that SurfaceTexture must already exist.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(textureView.getSurfaceTexture());
        mediaPlayer.setSurface(surface);

        return ret;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(this.volume, this.volume);
        }
    }

    public void start() {
        Logger.debug(TAG, "start");
        textureView.setVisibility(View.INVISIBLE);
        // A prepared player is simply restarted by resume(). Otherwise preparation starts only if
        // the surface is available, the view is activated and nothing was started. prepareAsync()
        // only begins preparing, so playback isn't started here.
        if (!resume()) {
            if (textureView.isAvailable() && textureView.isActivated() && !started) {
                if (prepareSource()) {
                    Logger.debug(TAG, "start do");
                    started = true;
                    mediaPlayer.setVolume(volume, volume);
                    mediaPlayer.prepareAsync();
                }
            }
            textureView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        if(mediaPlayer != null) {
            // stop() and the detaching steps run only while playing; any error there is ignored,
            // so the player and Surface are still freed.
            if (mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.setSurface(null);
                    textureView.setSurfaceTextureListener(null);
                    textureView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
            }
            mediaPlayer.release();
            mediaPlayer = null;
            textureView = null;
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
        // The flags are cleared even when the player was already released.
        started = false;
        prepared = false;
    }

    public boolean pause() {
        boolean isPause = false;
        // Returns true only if the player was playing and pause() didn't throw.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
                isPause = true;
            } catch (Exception e) {
            }
        }
        return isPause;
    }

    /**
     * 恢复视频播放
     */
    public boolean resume(){
        boolean resume = false;
        textureView.setVisibility(View.INVISIBLE);
        // Only a prepared player restarts, and MediaPlayer.start() continues from the paused
        // position.
        if(mediaPlayer != null && prepared){
            try{
                mediaPlayer.start();
                resume = true;
            } catch(Exception e) {
                resume = false;
            }
        }
        textureView.setVisibility(View.VISIBLE);

        return resume;
    }

    public boolean isPrepared(){
        return prepared;
    }

    private void bindTextureView(TextureView tv) {
        surfaceListener = new VideoSurfaceListener(this);
        tv.setSurfaceTextureListener(surfaceListener);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    final void prepareIfReady() {
        // Unlike start(), this sets started only after prepareAsync() returns, so a throw leaves
        // it false and the next surface callback tries again.
        if(mediaPlayer != null && !started) {
            if (prepareSource()) {
                try {
                    mediaPlayer.prepareAsync();
                    started = true;
                } catch (Exception e) {
                    started = false;
                }
            }
        }
    }

    /**
     * Completion restarts playback while started, and errors are only logged; the other four
     * listeners also receive this player.
     */
    private void bindPlayerListeners(MediaPlayer p) {
        p.setOnCompletionListener(new LoopCompletionListener(this));
        p.setOnErrorListener(new VideoErrorListener(this));
        p.setOnInfoListener(new ControllerInfoListener(this));
        p.setOnPreparedListener(new ControllerPreparedListener(this));
        p.setOnSeekCompleteListener(new ControllerSeekListener(this));
        p.setOnVideoSizeChangedListener(new ControllerSizeListener(this));
    }

    /**
     * Returns 0 once release() has dropped the player.
     */
    public int getDuration() {
        if(mediaPlayer != null)
            return mediaPlayer.getDuration();
        else
            return 0;
    }
}
