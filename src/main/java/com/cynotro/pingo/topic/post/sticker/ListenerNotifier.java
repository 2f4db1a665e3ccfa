/*
 * Runnable, posted to the main looper by the manager, that calls onStickersChanged on each
 * registered listener.
 */
package com.cynotro.pingo.topic.post.sticker;

class ListenerNotifier implements Runnable {
	final StickerManager manager;
	
	ListenerNotifier(StickerManager manager){
		this.manager = manager;
	}
	
    @Override
    public void run() {
        for (StickerManager.Listener listener: manager.listeners){
            listener.onStickersChanged();
        }
    }
}
