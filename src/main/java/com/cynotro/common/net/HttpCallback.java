package com.cynotro.common.net;

/**
 * Answers of HttpLoader, on the main thread. code is the HTTP status, or -1 when no answer came.
 */
public interface HttpCallback {

    public void onSuccess(int code, String responseText);

    public void onFailure(int code);
}
