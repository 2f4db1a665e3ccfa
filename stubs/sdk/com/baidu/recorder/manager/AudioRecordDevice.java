// Stand-in for the Baidu live recorder SDK's AudioRecordDevice (com.baidu.recorder.manager): reads
// the microphone through android.media.AudioRecord on its own thread and supplies the samples to
// the recorder while one is set. With the mic turned off, silence is supplied instead.
package com.baidu.recorder.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.baidu.recorder.data.AudioInfo;

import java.util.Arrays;

public class AudioRecordDevice extends ISessionStateListener {

    private final AudioInfo audioInfo;
    private volatile IRecorder recorder;
    private volatile boolean micOn = true;
    private volatile boolean recording;
    private AudioRecord audioRecord;
    private Thread readThread;

    public AudioRecordDevice(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setRecorder(IRecorder recorder) {
        this.recorder = recorder;
    }

    public void turnMic(boolean isOn) {
        micOn = isOn;
    }

    public boolean startAudioRecording() {
        if (recording) {
            return true;
        }
        int channelConfig = audioInfo.getChannels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        final int bufferSize = AudioRecord.getMinBufferSize(audioInfo.getRate(), channelConfig,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioInfo.getRate(), channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            audioRecord = null;
            return false;
        }
        recording = true;
        readThread = new Thread("audio-record") {
            @Override
            public void run() {
                byte[] buf = new byte[bufferSize];
                while (recording) {
                    int n = audioRecord.read(buf, 0, buf.length);
                    if (n < 0) {
                        recording = false;
                        if (mSessionStateListener != null) {
                            mSessionStateListener.onSessionError(-4);
                        }
                        break;
                    }
                    if (!micOn) {
                        Arrays.fill(buf, 0, n, (byte) 0);
                    }
                    IRecorder r = recorder;
                    if (r != null && n > 0) {
                        r.supplyAudioSamples(buf, n, System.nanoTime() / 1000L);
                    }
                }
            }
        };
        readThread.start();
        return true;
    }

    public void release() {
        recording = false;
        if (readThread != null) {
            try {
                readThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            readThread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        recorder = null;
    }
}
