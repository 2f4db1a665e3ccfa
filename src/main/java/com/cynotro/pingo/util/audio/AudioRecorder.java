/*
 * Records mono AMR narrowband audio from the microphone to a file and reports start, stop and
 * loudness to listeners. start builds a new MediaRecorder and schedules AmplitudePoller on a
 * Handler every pollIntervalMs. Each poll turns the recorder's peak amplitude into decibels, calls
 * the AmplitudeListener and reposts itself. Recording ends through stop, cancel or
 * MaxDurationListener; each goes through stopRecorder, which records the elapsed time, and then
 * reports a StopReason.
 */
package com.cynotro.pingo.util.audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.log.Logger;

public class AudioRecorder {

    private MediaRecorder recorder;
    private String outputPath;
    private long maxDurationMs;
    private long minDurationMs;
    private boolean recording = false;
    private long startTimeMillis = 0;
    private long durationMillis = 0;
    /**
     * Divisor for the decibel ratio; at 1, a raw peak of 1000 gives 20*log10(1000) = 60 dB.
     */
    private int referenceAmplitude = 1;
    private int pollIntervalMs = 100;

    /**
     * Bound to the Looper of the thread that builds the recorder, so amplitude polls and listener
     * calls run on that thread.
     */
    private final Handler handler = new Handler();
    private Runnable amplitudePoller = new AmplitudePoller(this);

    RecordingListener listener;
    private AmplitudeListener amplitudeListener;

    public static interface RecordingListener {
        public static enum StopReason {
            STOP_BY_USER, STOP_BY_CANCEL, STOP_BY_TOO_LONG, STOP_BUT_TOO_SHORT,
        }

        public void onStarted(boolean success, Object param);

        public void onStopped(StopReason reason, Object param);
    }

    public static interface AmplitudeListener {
        public void onAmplitude(double decibelAmplitude, long recordingDuration);
    }

    public AudioRecorder(String path, long minDurationMs, long maxDurationMs) {
        this.outputPath = path;
        this.maxDurationMs = maxDurationMs;
        this.minDurationMs = minDurationMs;
    }

    public static boolean hasRecordPermission() {
        // Asks the package manager whether RECORD_AUDIO is granted to the package
        // com.cynotro.pingo.
        return AppContext.getContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.cynotro.pingo") == PackageManager.PERMISSION_GRANTED;
    }

    public void setMinDuration(int minDuration) {
        this.minDurationMs = minDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDurationMs = maxDuration;
    }

    public void start() {

        boolean started = true;

        // Ends any recording in progress first, so a second start does not leave the earlier
        // recorder running.
        stopRecorder();

        try {

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The recorder enforces this limit itself and signals it to MaxDurationListener.
            recorder.setMaxDuration((int) maxDurationMs);
            recorder.setOutputFile(outputPath);
            recorder.setAudioChannels(1);
            recorder.setOnInfoListener(new MaxDurationListener(this));
            recorder.setOnErrorListener(new RecordErrorListener(this));

            recorder.prepare();
            recorder.start();

            recording = true;
            startTimeMillis = System.currentTimeMillis();
            // Removing before posting keeps a single poll chain, even if an earlier poll was still
            // queued.
            handler.removeCallbacks(amplitudePoller);
            handler.postDelayed(amplitudePoller, pollIntervalMs);

        } catch (Exception e) {
            Logger.log("sound", "exception sound " + e.getMessage());
            // On any setup failure the partial recorder is released and onStarted reports false;
            // recording stays false, so stopRecorder will not touch it.
            if (recorder != null) {
                recorder.release();
            }
            started = false;
        }

        if (listener != null) {
            listener.onStarted(started, null);
        }
    }

    public void stop() {

        RecordingListener.StopReason reason = RecordingListener.StopReason.STOP_BY_USER;

        stopRecorder();

        // durationMillis is set by the stopRecorder call above, or keeps its old value if nothing
        // was recording; for example, a 400 ms clip with minDurationMs 1000 is reported as
        // STOP_BUT_TOO_SHORT.
        if (durationMillis < minDurationMs) {
            reason = RecordingListener.StopReason.STOP_BUT_TOO_SHORT;
        }

        if (listener != null) {
            listener.onStopped(reason, (int) durationMillis);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Package-visible so MaxDurationListener can end recording; it does nothing unless a recording
     * is active. MediaRecorder.stop throws if no valid audio was captured, so that error is logged
     * and the release below still runs.
     */
    final void stopRecorder() {
        if (recording) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // Play safe
                Logger.log("sound", "exception sound stop " + e.getMessage());
            }
            handler.removeCallbacks(amplitudePoller);
            recorder.release();
            recording = false;
            durationMillis = System.currentTimeMillis() - startTimeMillis;
        }
    }

    /**
     * Reports STOP_BY_CANCEL whatever the duration, skipping the too-short check that stop makes.
     */
    public void cancel() {

        RecordingListener.StopReason reason = RecordingListener.StopReason.STOP_BY_CANCEL;

        stopRecorder();

        if (listener != null) {
            listener.onStopped(reason, (int) durationMillis);
        }
    }

    /**
     * While recording, the elapsed time is computed live; afterwards the duration of the last
     * stopped recording is returned.
     */
    public long getDurationMillis() {
        if (recording) {
            return System.currentTimeMillis() - startTimeMillis;
        } else {
            return durationMillis;
        }
    }

    /**
     * Called by AmplitudePoller. getMaxAmplitude returns the peak since its previous call, so each
     * poll reports the loudest sample of the last interval.
     */
    final void updateAmplitude() {
        if (recorder != null) {
            double rawAmplitude = recorder.getMaxAmplitude();
            double decibelRatio = rawAmplitude / referenceAmplitude;
            double decibels = 0;
            // A ratio of 1 or less, including a zero peak, reports 0 dB instead of a zero,
            // negative or infinite log.
            if (decibelRatio > 1) {
                decibels = 20 * Math.log10(decibelRatio);
            }
            if (amplitudeListener != null) {
                amplitudeListener.onAmplitude(decibels, getDurationMillis());
            }
            // stopRecorder removes this pending post when recording ends.
            handler.postDelayed(amplitudePoller, pollIntervalMs);
        }
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void setAmplitudeListener(AmplitudeListener listener) {
        amplitudeListener = listener;
    }

}
