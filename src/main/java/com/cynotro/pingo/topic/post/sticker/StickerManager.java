/*
 * Process-wide coordinator for sticker data. A refresh runs on a background thread: it first
 * applies the response text saved in StickerPrefs, then calls the category API, whose callback
 * persists and applies the response only if it differs from the current groups. Applying a
 * response stores the groups in StickerCache and posts onStickersChanged to the main thread. It
 * then starts image preloads for group icons, sticker images and link URLs, and each finished
 * sticker image triggers onStickerLoaded.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.api.StickerCategoryApi;
import com.cynotro.pingo.api.StickerCategoryApi.StickerCategoryList;
import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.EmptyParam;
import com.cynotro.pingo.cache.flags.StickerPrefs;

import java.util.ArrayList;

public class StickerManager {
    
    public interface Listener{
        void onStickersChanged();
        void onStickerLoaded(Sticker sticker);
    }

    private static final String tag = StickerManager.class.getSimpleName();
    
    private static StickerManager instance = null;
    
    /**
     * Package-visible so ListenerNotifier can iterate it; addListener keeps duplicates out.
     */
    ArrayList<Listener> listeners = new ArrayList<Listener>();
    private ImageLoadListener imageListener = new NoOpImageListener(this);

    private StickerManager() {
    }

    /**
     * Created lazily with double-checked locking on the tag string.
     */
    public static StickerManager getInstance() {
        if (instance == null) {
            synchronized (tag) {
                if (instance == null) {
                    instance = new StickerManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Ignores null and any listener already registered, compared by identity rather than equals.
     */
    public void addListener(Listener listener){
        if (listener != null){
            for (Listener l : listeners){
                if (l == listener)
                    return;
            }
            listeners.add(listener);
        }
    }
    
    public void removeListener(Listener listener){
        listeners.remove(listener);
    }

    public void refreshAsync() {
        Thread loadThread = new RefreshThread(this);
        loadThread.start();
    }

    /**
     * A Handler on the main looper is created per call, so listeners get onStickersChanged on the
     * main thread even when results are applied on a background thread.
     */
    private void notifyListeners() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ListenerNotifier(this));
    }
    
    /**
     * Runs on the thread that delivers the image loader's completion callback; it is not posted to
     * the main thread.
     */
    void notifyStickerReady(Sticker sticker){
        for (Listener listener: listeners){
            listener.onStickerLoaded(sticker);
        }
    }

    public void loadFromNetwork() {
        StickerCategoryApi api = new StickerCategoryApi();
        api.sendRequest(new EmptyParam(), new LoadCallback(this));
    }

    /**
     * Does nothing when no response was saved, and a saved response with a nonzero result code is
     * skipped as well.
     */
    public void loadFromCache() {
        String cache = StickerPrefs.getContent(AppContext.getContext());
        if (!TextUtils.isEmpty(cache)) {

            StickerCategoryApi api = new StickerCategoryApi();
            BaseResponse<StickerCategoryList> response = api.parseResponse(cache);
            if (response.resultCode == 0) {
                handleResult(response);
            }
        }
    }

    public void saveKey(String content) {
        SaveKeyTask saveKeyTask = new SaveKeyTask(this, content);
        Thread saveThread = new Thread(saveKeyTask);
        saveThread.start();
    }

    /**
     * Requires response.data.categories and each group's stickers to be non-null. Listeners are
     * notified before preloads start, so the first redraw may find images not yet cached.
     * onStickerLoaded follows as each sticker image arrives.
     */
    void handleResult(BaseResponse<StickerCategoryList> response) {
        ArrayList<StickerGroup> groups = response.data.categories;
        StickerCache.setGroups(groups);
        notifyListeners();

        // preload group and sticker images
        for (StickerGroup group : groups) {
            if (!group.isCached()) {
                ImageLoader.getInstance().loadImage(group.imageUrl, imageListener);
            }
            for (Sticker sticker : group.stickers) {

                if (!sticker.isImageCached()) {
                    StickerImageListener stickerImageListener = new StickerImageListener(this, sticker);
                    ImageLoader.getInstance().loadImage(sticker.imageUrl, stickerImageListener);
                }

                if (sticker.hasLink()) {
                    ImageLoader.getInstance().loadImage(sticker.link.url, imageListener);
                }
            }
        }
    }

}
