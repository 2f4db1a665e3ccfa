/*
 * Runnable that writes the given raw category response text into StickerPrefs; the manager runs it
 * on a new thread.
 */
package com.cynotro.pingo.topic.post.sticker;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.cache.flags.StickerPrefs;

class SaveKeyTask implements Runnable{
    final StickerManager manager;
    
    SaveKeyTask(StickerManager manager, String key){
        this.key = key;
        this.manager = manager;
    }
    private final String key;
    @Override
    public void run() {
        StickerPrefs.setContent(AppContext.getContext(), key);          
    }
}
