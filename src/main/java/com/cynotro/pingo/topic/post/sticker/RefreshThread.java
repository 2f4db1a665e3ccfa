/*
 * Background thread that applies the saved response first, then requests fresh sticker data from
 * the network.
 */
package com.cynotro.pingo.topic.post.sticker;

class RefreshThread extends Thread {
    
    final StickerManager manager;
    
    RefreshThread(StickerManager manager){
        this.manager = manager;
    }
    
    @Override
    public void run() {
        StickerManager.getInstance().loadFromCache();
        StickerManager.getInstance().loadFromNetwork();
    }
}
