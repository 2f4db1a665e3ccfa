/*
 * Base class that holds one SessionStateListener for subclasses to call; setting a new listener
 * replaces the previous one.
 */
package com.baidu.recorder.manager;

import com.baidu.recorder.api.SessionStateListener;

/**
 * 接口回调
 */
public abstract class ISessionStateListener {
    protected SessionStateListener mSessionStateListener;

    public void setSessionStateListener(SessionStateListener listener) {
        this.mSessionStateListener = listener;
    }
}
