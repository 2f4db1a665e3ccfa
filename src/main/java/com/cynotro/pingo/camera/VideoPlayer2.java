/*
 * Plays the video at a given path on a SurfaceView with a looping MediaPlayer. The constructor
 * registers SurfaceCallback and six MediaPlayer listeners. Preparation begins in
 * SurfaceCallback.surfaceCreated or in start, whichever first finds started false, and
 * PreparedListener then begins playback and sets prepared. The started, prepared and player fields
 * are package-visible so that those callbacks can use them. stop releases and nulls the player,
 * after which start builds a fresh one.
 */
package com.cynotro.pingo.camera;

import android.media.MediaPlayer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.frame.BaseActivity;

public class VideoPlayer2 {
    protected static final String TAG = VideoPlayer2.class.getSimpleName();


    private String dataSource;

    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private SurfaceHolder.Callback surfaceCallback;

    private Display display;
    /**
     * This is null after stop until start creates a replacement, and SurfaceCallback reads it
     * directly.
     */
    MediaPlayer player;

    /**
     * This is set before prepareAsync and cleared if that throws, or by stop while playing, so
     * that preparation is not started twice.
     */
    boolean started;
    /**
     * PreparedListener sets this once playback begins, and resume restarts playback only while it
     * is true.
     */
    boolean prepared;

    public VideoPlayer2(SurfaceView surface, String path) {
        dataSource = path;
        surfaceView = surface;
        player = new MediaPlayer();
        display = BaseActivity.getTopActivity().getWindowManager().getDefaultDisplay();

        setupSurface(surfaceView);
        setupListeners(player);

    }

    /**
     * reset returns the player to idle so setDataSource is legal again. A bad source is only
     * printed, leaving the player idle, so the following prepareAsync throws
     * IllegalStateException, which both callers catch.
     */
    final void setupPlayer() {
        Logger.log(TAG, "init");
        player.reset();
        try {
            player.setLooping(true);
            player.setDataSource(dataSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setDisplay(holder);
    }

    public void start() {
        Logger.log(TAG, "start");
        // After stop the player is null, so a new one is built, the listeners and surface callback
        // are attached again, and both flags are cleared.
        if (player == null) {
            player = new MediaPlayer();
            setupListeners(player);
            holder.addCallback(surfaceCallback);
            started = false;
            prepared = false;
        }
        // Preparation starts here only when the view reports activated and none has begun;
        // otherwise it waits for surfaceCreated.
        if (surfaceView.isActivated() && !started) {
            Logger.log(TAG, "start do");
            setupPlayer();
            started = true;
            try {
                player.prepareAsync();
            } catch (IllegalStateException e) {
                started = false;
                e.printStackTrace();
            }
        }
        surfaceView.setVisibility(View.VISIBLE);
    }

    public void stop() {
        if (player != null) {
            // Detaching the display, stopping and removing the callback happen only while the
            // player is playing. Release runs in every case, and nulling the player makes start
            // rebuild it.
            if (player.isPlaying()) {
                try {
                    started = false;
                    player.setDisplay(null);
                    player.stop();
                    holder.removeCallback(surfaceCallback);
                } catch (Exception e) {
                }

            }
            player.release();
            player = null;
        }
        surfaceView.setVisibility(View.INVISIBLE);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            try {
                player.pause();
            } catch (Exception e) {

            }
        }
    }

    public void resume() {
        // The prepared check guards against calling start on a player that was never prepared, and
        // any exception is swallowed.
        if (player != null && prepared) {
            try {
                player.start();
            } catch (Exception e) {

            }
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    private void setupSurface(SurfaceView surface) {
        holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The callback keeps this object so surface creation and destruction can drive the player.
        surfaceCallback = new SurfaceCallback(this);
        holder.addCallback(surfaceCallback);
    }

    /**
     * Each listener holds this object so the callbacks can reach the player's state.
     */
    private void setupListeners(MediaPlayer player) {
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnInfoListener(new InfoListener(this));
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnSeekCompleteListener(new SeekListener(this));
        player.setOnVideoSizeChangedListener(new SizeChangedListener(this));
    }

}
