// Stand-in for the Baidu live recorder SDK's AudioInfo (com.baidu.recorder.data): the microphone
// format, 16-bit PCM.
package com.baidu.recorder.data;

public class AudioInfo {

    private int rate = 44100;
    private int channels = 1;

    public int getRate() {
        return rate;
    }

    public int getChannels() {
        return channels;
    }
}
