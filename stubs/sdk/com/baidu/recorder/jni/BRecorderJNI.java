// Stand-in for the Baidu live recorder SDK's BRecorderJNI (com.baidu.recorder.jni): only the sample
// and frame formats that LiveSession hands to the recorder; there is no native encoder here.
package com.baidu.recorder.jni;

public final class BRecorderJNI {

    public enum AudioSampleFormat {
        AudioSampleFormatS16
    }

    public enum VideoFrameFormat {
        VideoFrameFormatNV21
    }
}
