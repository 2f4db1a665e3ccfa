/*
 * Contract for a recorder that opens and closes a URL, takes video and audio options, accepts
 * frame and sample buffers with a length and timestamp, and reports session state to a listener.
 */
package com.baidu.recorder.manager;

import com.baidu.recorder.api.SessionStateListener;

/**
 * 录制功能接口类
 */
public interface IRecorder {

    void setIndex(long index);
    int open(String url);
    int close();
    void release();
    void setVideoOptions(int w, int h, int flags, long videoBitRate);
    void setAudioOptions(int sampleRate, int channels, long audioBitRate, long audioSampleFmt);
    int supplyVideoFrame(byte[] buf, long len, long pts);
    int supplyAudioSamples(byte[] buf, long len, long pts);
    void setSessionStateListener(SessionStateListener listener);

}
