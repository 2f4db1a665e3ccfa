package com.cynotro.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.file.LocalFileManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

/**
 * 图片加载：内存缓存 + 磁盘缓存，由 Universal Image Loader 完成。
 * Urls are http(s) addresses or "file://" paths; the cache key is the url as given, and the disk
 * cache keeps a url's image in LocalFileManager.getLocalPath(url).
 */
public class ImageLoader {

    /** onLoadingFailed: the image file no longer exists (local file, or 404 on the server) */
    public static final int FAIL_FILE_NOT_EXIST = 2;
    /** onLoadingFailed: any other failure (network, decoding, memory) */
    public static final int FAIL_OTHER = 1;

    private static ImageLoader instance;

    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private DisplayImageOptions defaultOptions;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
    }

    public void init(Context context) {
        defaultOptions = buildOptions(0);
        if (loader.isInited()) {
            // an application started again in this process gets its own cache folder
            loader.destroy();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .diskCache(new UnlimitedDiskCache(new File(PathConfig.getCacheDir()), null, new LocalFileManager()))
                .build();
        loader.init(config);
    }

    public void release() {
        loader.destroy();
    }

    private DisplayImageOptions buildOptions(int defaultRes) {
        // defaultRes 0 means no placeholder
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0, null);
    }

    public void displayImage(String url, ImageView imageView, int defaultRes) {
        displayImage(url, imageView, defaultRes, null);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadListener listener) {
        displayImage(url, imageView, 0, listener);
    }

    /**
     * Shows defaultRes while loading, for an empty url and on failure.
     */
    public void displayImage(String url, ImageView imageView, int defaultRes, ImageLoadListener listener) {
        loader.displayImage(url, imageView, buildOptions(defaultRes), wrap(listener));
    }

    /**
     * Returns the bitmap at once when it is in the memory cache (the listener is then not called);
     * otherwise returns null and loads it, telling the listener.
     */
    public Bitmap loadImage(String url, ImageLoadListener listener) {
        Bitmap bitmap = getMemoryBitmap(url);
        if (bitmap == null) {
            loader.loadImage(url, defaultOptions, wrap(listener));
        }
        return bitmap;
    }

    public boolean isCached(String url) {
        return isMemoryCached(url) || isDiskCached(url);
    }

    public boolean isMemoryCached(String url) {
        return getMemoryBitmap(url) != null;
    }

    public boolean isDiskCached(String url) {
        return getDiskFile(url) != null;
    }

    /**
     * The cached bitmap (memory first, then the disk cache), or null when the url is not cached.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = getMemoryBitmap(url);
        if (bitmap == null) {
            File file = getDiskFile(url);
            if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        return bitmap;
    }

    private Bitmap getMemoryBitmap(String url) {
        if (TextUtils.isEmpty(url) || !loader.isInited()) {
            return null;
        }
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    private File getDiskFile(String url) {
        if (TextUtils.isEmpty(url) || !loader.isInited()) {
            return null;
        }
        return DiskCacheUtils.findInCache(url, loader.getDiskCache());
    }

    /**
     * Puts a local file in the disk cache under url, so that url shows without a download
     * (e.g. a photo that was just uploaded from this file).
     */
    public void bindLocalFile(String url, URI localFile) {
        String path = localFile.getPath();
        if (path != null) {
            saveToDiskCache(url, new File(path));
        }
    }

    /**
     * Makes the image cached under oldUrl (or the local file oldUrl names) the cached image of
     * newUrl.
     */
    public void replaceCache(String newUrl, String oldUrl) {
        if (TextUtils.isEmpty(newUrl) || TextUtils.isEmpty(oldUrl)) {
            return;
        }
        File file = getDiskFile(oldUrl);
        if (file == null) {
            file = new File(oldUrl.startsWith("file://") ? oldUrl.substring("file://".length()) : oldUrl);
        }
        saveToDiskCache(newUrl, file);
    }

    private void saveToDiskCache(String url, File file) {
        if (TextUtils.isEmpty(url) || !loader.isInited() || !file.isFile()) {
            return;
        }
        DiskCache diskCache = loader.getDiskCache();
        MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            diskCache.save(url, in, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void clearCache() {
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /**
     * A list scroll listener that pauses loading while the list scrolls or flings; listener (may be
     * null) gets the scroll events too.
     */
    public PauseOnScrollListener getPauseOnScrollListener(AbsListView.OnScrollListener listener) {
        return new PauseOnScrollListener(loader, true, true, listener);
    }

    private static ImageLoadingListener wrap(ImageLoadListener listener) {
        return listener == null ? null : new LoadingListener(listener);
    }

    private static class LoadingListener implements ImageLoadingListener {
        private final ImageLoadListener listener;

        LoadingListener(ImageLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            listener.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            int reason = failReason != null && failReason.getCause() instanceof FileNotFoundException
                    ? FAIL_FILE_NOT_EXIST : FAIL_OTHER;
            listener.onLoadingFailed(imageUri, view, reason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            listener.onLoadingCancelled(imageUri, view);
        }
    }
}
