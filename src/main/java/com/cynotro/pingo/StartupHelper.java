/*
 * Fetches the boot flash config and keeps its image cached. fetchConfig sends the request, and
 * StartupCallback saves the result, then calls checkCacheExpiry. That method downloads the saved
 * flash image if it is still valid and not yet cached.
 */
package com.cynotro.pingo;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.api.BootFlashApi;
import com.cynotro.pingo.cache.flags.BootFlashPrefs;
import com.cynotro.pingo.model.TimeRangeKey;

/**
 * Startup helper is in charge of startup initialization.
 */
public class StartupHelper {

    /**
     * 拉取相关配置
     */
    public static void fetchConfig() {
        BootFlashApi api = new BootFlashApi();
        api.sendRequest(null, new StartupCallback());
    }

    /**
     * 检查开机图的下载情况
     */
    static void checkCacheExpiry() {
        TimeRangeKey flash = BootFlashPrefs.getBootFlash(AppContext.getContext());
        if (null != flash) {
            // Loads only while endMs is later than now and the image is missing from the cache.
            // Expired or already cached images are skipped. The load passes a null listener, so
            // its outcome is not observed here.
            if (flash.endMs > System.currentTimeMillis()
                    && !ImageLoader.getInstance().isCached(flash.imageUrl)) {
                ImageLoader.getInstance().loadImage(flash.imageUrl, (ImageLoadListener) null);
            }
        }
    }

}
