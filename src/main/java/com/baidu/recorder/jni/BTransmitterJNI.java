/*
 * Java side of a native transmitter: the constructor passes a JSON configuration string to native
 * setup, and open, close and release call straight into native code.
 */
package com.baidu.recorder.jni;

/**
 * ネイティブ送信処理を呼び出すためのJNIクラス。
 */
public final class BTransmitterJNI {
    private static final String TAG = "FFRecorder";

    /**
     * Calls native setup during construction, so the native library must already be loaded or this
     * throws UnsatisfiedLinkError.
     */
    public BTransmitterJNI(String jsonString) {
        setup(jsonString);
    }

    /**
     * 初期化を行う。
     */
    public native void setup(String jsonString);

    /**
     * リソースを解放する。
     */
    public native void release();

    /**
     * 録画を開始する。
     */
    public native int open(String url);

    /**
     * 録画を終了する。
     */
    public native int close();

    public void postNativeEvent(int msg) {

    }
}
