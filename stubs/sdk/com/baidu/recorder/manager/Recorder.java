// Stand-in for the Baidu live recorder SDK's Recorder (com.baidu.recorder.manager). There is no
// native encoder nor RTMP here: between open and close, frames are clipped and rotated through the
// RecorderUtil like the real recorder does before encoding, then counted and dropped.
package com.baidu.recorder.manager;

import android.text.TextUtils;

import com.baidu.recorder.util.RecorderUtil;

public class Recorder extends ISessionStateListener implements IRecorder {

    private RecorderUtil recorderUtil;
    private String url;
    private volatile long videoFrames;
    private volatile long audioBytes;

    public void setRecorderUtil(RecorderUtil recorderUtil) {
        this.recorderUtil = recorderUtil;
    }

    // nothing is encoded, so the index and the options are not used
    @Override
    public void setIndex(long index) {
    }

    @Override
    public synchronized int open(String url) {
        if (TextUtils.isEmpty(url) || this.url != null) {
            return -1;
        }
        this.url = url;
        videoFrames = 0;
        audioBytes = 0;
        return 0;
    }

    @Override
    public synchronized int close() {
        if (url == null) {
            return -1;
        }
        url = null;
        return 0;
    }

    @Override
    public synchronized void release() {
        url = null;
        recorderUtil = null;
    }

    @Override
    public void setVideoOptions(int format, int width, int height, long bitRate) {
    }

    @Override
    public void setAudioOptions(int format, int channels, long sampleRate, long bitRate) {
    }

    @Override
    public synchronized int supplyVideoFrame(byte[] buf, long len, long pts) {
        if (url == null) {
            return -1;
        }
        if (recorderUtil != null) {
            recorderUtil.clipAndRotato(buf);
        }
        videoFrames++;
        return 0;
    }

    @Override
    public synchronized int supplyAudioSamples(byte[] buf, long len, long pts) {
        if (url == null) {
            return -1;
        }
        audioBytes += len;
        return 0;
    }

    public long getVideoFrames() {
        return videoFrames;
    }

    public long getAudioBytes() {
        return audioBytes;
    }
}
