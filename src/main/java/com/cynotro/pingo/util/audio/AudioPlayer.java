/*
 * Process-wide singleton that plays one audio source at a time, using a new MediaPlayer for each
 * play call. It can also drive an AnimationDrawable, which PlaybackCompletionHandler stops when
 * playback ends and release stops on teardown. Callers set a path and then call play, or call
 * playPath; stop and release tear the player down.
 */
package com.cynotro.pingo.util.audio;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer mediaPlayer;
    private String dataSource;

    /**
     * Package-visible so PlaybackCompletionHandler can stop it when playback ends.
     */
    AnimationDrawable animation;

    MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionHandler(this);

    private AudioPlayer() {

    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void setDataSource(final String path) {
        dataSource = path;
    }

    /**
     * Returns 0 on success, or -1 if creating, preparing or starting the player throws, for
     * example on an unreadable path.
     */
    public int play() {

        int result = 0;

        // If the old player is not playing, stop returns -1 without releasing it, so it is
        // released here; stop itself releases a playing player.
        if (mediaPlayer != null) {
            if (stop() != 0) {
                mediaPlayer.release();
            }
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepare();
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(completionListener);

        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    public int playPath(String path) {
        setDataSource(path);
        return play();
    }

    /**
     * Returns 0 only when a player was playing and has been stopped and released; otherwise it
     * returns -1 and nothing changes.
     */
    public int stop() {

        int result = 0;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            result = -1;
        }

        return result;
    }

    public void release() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (animation != null) {
            animation.stop();
        }

        mediaPlayer = null;
        dataSource = null;

    }

    public boolean isPlaying() {

        return mediaPlayer == null ? false : mediaPlayer.isPlaying();

    }

    /**
     * True only when the given URL equals the current data source and that player is playing.
     */
    public boolean isPlayingSource(String sourceUrl) {

        return mediaPlayer == null || sourceUrl == null || !sourceUrl.equals(dataSource) ? false : mediaPlayer.isPlaying();
    }

    /**
     * Stops any running animation before replacing it; ani must not be null because start is
     * called on it.
     */
    public void setAnimation(AnimationDrawable ani) {

        if (animation != null) {
            animation.stop();
        }

        animation = ani;
        animation.start();
    }
}
