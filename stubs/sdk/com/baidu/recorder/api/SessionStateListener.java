// Stand-in for the Baidu live recorder SDK's SessionStateListener (com.baidu.recorder.api): how a
// LiveSession reports its state; the int is 0 or a negative error code.
package com.baidu.recorder.api;

public interface SessionStateListener {

    void onSessionPrepared(int code);

    void onSessionStarted(int code);

    void onSessionStopped(int code);

    void onSessionError(int code);
}
