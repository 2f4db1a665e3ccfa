/*
 * Shared single instance whose clear() has an empty body, so calling it changes nothing.
 */
package com.cynotro.pingo.cache;

public class PendingMessageManager {

    private static final PendingMessageManager instance = new PendingMessageManager();

    private PendingMessageManager() {

    }

    public static PendingMessageManager getInstance() {
        return instance;
    }

    public void clear() {

    }
}
