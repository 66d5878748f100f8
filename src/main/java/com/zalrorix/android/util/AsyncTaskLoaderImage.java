/*
 * Loads images by URL in the background and passes each decoded Bitmap to caller callbacks,
 * keeping a memory LruCache and a disk copy of every download. Entries are keyed by a caller tag
 * plus an MD5 hash of the URL, so one URL can be cached separately per tag, while the hash alone
 * names the file on disk. loadAsync answers from memory when it can. Otherwise it registers the
 * callback under the key and, for the first request only, queues a LoaderImageThread on a fixed
 * pool. That thread's run calls loadSync (memory, then disk, then download) and hands the result
 * to every queued callback. recycleBitmap, interruptLoadImageThread and releaseMemory undo that
 * state by key or in bulk, and one shared instance is reached through getInstance.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zalrorix.android.service.FileTransferService;
import com.zalrorix.android.service.impl.FileTransferServiceImpl;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片
 * 
 */
public class AsyncTaskLoaderImage {

    /**
     * Shared instance, created lazily by getInstance and reset to null by clearCache so that the
     * next call builds a fresh one.
     */
    private static AsyncTaskLoaderImage asyncTaskLoadImage = null;
    private final static String TAG = "AsyncTaskLoaderImage";
    /**
     * Decode size used whenever a load starts without a view size, as in the three-argument
     * loadAsync and the LoaderImageThread defaults.
     */
    private static final int MAX_WIDTH = 320;//默认预览图宽
    private static final int MAX_HEIGHT = 480;//默认预览图高
    /**
     * At most eight loads run at once and further loaders wait in the pool's queue; each
     * LoaderImageThread's run executes on a pool thread, not as a separately started thread.
     */
    private ExecutorService originalThreadPool = Executors.newFixedThreadPool(8);

    public static interface BitmapImageCallback {
        public void onImageLoaded(Bitmap bitmap, String url);
    }

    /**
     * Keys are a caller tag followed by getHash(url). Bitmaps removed through recycleBitmap are
     * recycled, but LRU eviction only drops the reference.
     */
    public LruCache<String, Bitmap> _cache;
    private Context context;
    /**
     * Guards _callbacks and the cache reads and writes made while loading, because worker threads
     * and callers both touch them.
     */
    private final Object _lock = new Object();
    /**
     * Directory prefix for downloaded files; the hash is appended with no separator added, and
     * when it is null files go into the app cache directory instead.
     */
    private String imagePath = null;

    /**
     * Pending callbacks per key; the presence of a key means a load for it is already queued,
     * which is how duplicate requests are merged.
     */
    private HashMap<String, List<BitmapImageCallback>> _callbacks;
    /**
     * Queued or running loader per key, kept so it can be flagged as cancelled when its bitmap is
     * recycled or its load is cancelled.
     */
    private HashMap<String, LoaderImageThread> threads;

    private AsyncTaskLoaderImage(Context context) {
        int maxMemory = PhoneUtil.getCacheSize(context);
        // Capacity comes from PhoneUtil.getCacheSize and each entry is weighed by
        // ImageUtil.getBitmapByteCount, so the limit is compared against that byte count.
        _cache = new LruCache<String, Bitmap>(maxMemory) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return ImageUtil.getBitmapByteCount(bitmap);
            }
        };

        this.context = context;
        _callbacks = new HashMap<String, List<BitmapImageCallback>>();
        threads = new HashMap<String, LoaderImageThread>();
        imagePath = LibIOUtil.getImagePath(context);
    }

    /**
     * Only the first context passed is kept; later calls get the existing instance whatever
     * context they pass, until clearCache resets it.
     */
    public static synchronized AsyncTaskLoaderImage getInstance(Context context) {
        if (asyncTaskLoadImage == null) {
            asyncTaskLoadImage = new AsyncTaskLoaderImage(context);
        }

        return asyncTaskLoadImage;
    }

    /**
     * Gives both the disk file name and the key suffix. The digest is read as a signed BigInteger,
     * so the hex text can begin with a minus sign and has no leading zeros; if MD5 is unavailable
     * the raw URL is used as is.
     */
    public static String getHash(String urlStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(urlStr.getBytes());
            return new BigInteger(md5.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
        }

        return urlStr;
    }

    public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        _cache.put(url, bitmap);
    }

    /**
     * Returns null for a missing entry, and also drops and hides an entry whose bitmap was
     * recycled elsewhere, so callers never get a recycled bitmap from here.
     */
    private Bitmap getbitmapFromCache(String url) {
        synchronized (_lock) {
            Bitmap b = _cache.get(url);
            if (null != b && b.isRecycled()) {
                _cache.remove(url);
                b = null;
            }
            return b;
        }
    }

    /**
     * Runs on a pool thread and tries the memory cache, then the hashed file on disk, then a
     * download into that file, then a decode at width x height. The result is cached only when
     * thread is non-null and not flagged; a null or flagged thread makes it return null. On an
     * exception it prints the trace and returns whatever bitmap it had so far.
     */
    private Bitmap loadSync(String TAG, String urlStr, String hash, int width, int height, LoaderImageThread thread) {
        Bitmap b = null;
        try {
            LogUtil.i(this.TAG, "url=" + urlStr);
            b = getbitmapFromCache(TAG + hash);
            File f = null;
            if (imagePath == null) {
                f = new File(this.context.getCacheDir(), hash);

            } else {
                f = new File(imagePath + hash);
            }

            if (b != null)
                return b;

            if (f != null && f.exists()) {
                b = getBitmap(f.getAbsolutePath(), width, height);
                // A file that cannot be decoded is deleted, so the exists check below sees it as
                // missing and downloads it again.
                if (b == null) {
                    f.delete();
                }
            }
            if (!f.exists()) {
                FileTransferService fts = new FileTransferServiceImpl(context);
                fts.downloadFile(urlStr, f);
            }
            // isInterrupted here reports the loader's own cancel flag, set by recycleBitmap or
            // interruptLoadImageThread, not the Java interrupt status.
            if (null != thread && !thread.isInterrupted()) {
                if (f != null && f.exists()) {
                    // Decodes only when the disk copy was not already decoded above, which means
                    // after a fresh download.
                    if (null == b) {
                        b = getBitmap(f.getAbsolutePath(), width, height);
                        if (b == null) {
                            f.delete();
                        }
                    }
                }
                // addBitmapToMemoryCache skips null or recycled bitmaps, so a failed decode caches
                // nothing.
                synchronized (_lock) {
                    // 缓存图片至LruCache
                    addBitmapToMemoryCache(TAG + hash, b);
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return b;
    }

    /**
     * Loads at MAX_WIDTH x MAX_HEIGHT. On a cache hit the callback runs at once on the calling
     * thread, so it must be non-null there; on a miss it may be null and the load still fills the
     * cache.
     */
    public void loadAsync(String TAG, final String urlStr, final BitmapImageCallback callback) {
        if (urlStr == null || urlStr.equals(""))
            return;

        final String hash = getHash(urlStr);
        Bitmap b = getbitmapFromCache(TAG + hash);
        if (b != null && !b.isRecycled()) {
            callback.onImageLoaded(b, urlStr);
        } else {
            // 判断是否在线程Map中 如果在,则移除
            if (threads.containsKey(TAG + hash)) {
                // An earlier loader for this key is dropped from the map without its cancel flag
                // being set.
                threads.remove(TAG + hash);
            }
            synchronized (_lock) {
                List<BitmapImageCallback> callbacks = _callbacks.get(TAG + hash);
                // An existing list means a load for this key is already queued: the callback joins
                // it and is called by that load, so no second download starts.
                if (callbacks != null) {
                    if (callback != null) {
                        callbacks.add(callback);
                    }
                    return;
                }
                callbacks = new ArrayList<BitmapImageCallback>();

                if (callback != null) {
                    callbacks.add(callback);
                }
                _callbacks.put(TAG + hash, callbacks);
            }

            // Example: two calls with the same tag and URL before the first finishes queue one
            // loader, and both callbacks receive the same bitmap.
            LoaderImageThread loaderImageThread = new LoaderImageThread(TAG, urlStr, hash);
            threads.put(TAG + hash, loaderImageThread);
            originalThreadPool.execute(loaderImageThread);
        }
    }

    /**
     * 根据图片控件加载图片尺寸
     *
     * @param urlStr   图片URL
     * @param imageView 图片控件
     */
    public void loadAsync(final String TAG, final String urlStr, final ImageView imageView, final BitmapImageCallback callback) {
        if (urlStr == null || urlStr.equals(""))
            return;

        final String hash = getHash(urlStr);
        Bitmap b = getbitmapFromCache(TAG + hash);
        if (b != null && !b.isRecycled()) {
            callback.onImageLoaded(b, urlStr);
        } else {
            // 判断是否在线程Map中 如果在,则移除
            if (threads.containsKey(TAG + hash)) {
                threads.remove(TAG + hash);
            }
            synchronized (_lock) {
                List<BitmapImageCallback> callbacks = _callbacks.get(TAG + hash);
                if (callbacks != null) {
                    if (callback != null) {
                        callbacks.add(callback);
                    }
                    return;
                }
                callbacks = new ArrayList<BitmapImageCallback>();

                if (callback != null) {
                    callbacks.add(callback);
                }
                _callbacks.put(TAG + hash, callbacks);
            }
            //imageView的控件尺寸大于0时，直接进行异步解析图片
            if (imageView.getWidth() > 0) {
                LoaderImageThread loaderImageThread = new LoaderImageThread(TAG, urlStr, hash, imageView.getWidth(), imageView.getHeight());
                // Prevents a second submission for the key, for instance when a layout listener
                // has already queued one.
                if (!threads.containsKey(TAG + hash)) {
                    threads.put(TAG + hash, loaderImageThread);
                    originalThreadPool.submit(threads.get(TAG + hash));
                    Log.d("IMAGEURL", "URL:" + TAG + hash);
                }
            } else {
                //imageView的控件尺寸不大于0时，进行监听imageView视图创建或者布局的情况
                ViewTreeObserver vto = imageView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Reads the view size at layout time, after the view has been measured.
                        LoaderImageThread loaderImageThread = new LoaderImageThread(TAG, urlStr, hash, imageView.getWidth(), imageView.getHeight());
                        if (!threads.containsKey(TAG + hash)) {
                            threads.put(TAG + hash, loaderImageThread);
                            originalThreadPool.submit(loaderImageThread);
                            Log.d("IMAGEURL", "URL:" + TAG + hash);
                        }
                        //此处要注意移除监听
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * ImageUtil.getBitmapFromMedia decodes the file at width x height; loadSync treats a null
     * return as a corrupt file.
     */
    private Bitmap getBitmap(String absolutePath, int width, int height) {
        return ImageUtil.getBitmapFromMedia(context, absolutePath, width, height);
    }

    /**
     * Returns the absolute path of the downloaded file for the URL, or null if it is not on disk
     * yet; files are named by hash alone, so no tag is needed.
     */
    public String getImagePath(String urlStr) {
        String path = null;
        String hash = getHash(urlStr);
        File f = null;
        if (imagePath == null) {
            f = new File(context.getCacheDir(), hash);
            if (f.exists()) {
                path = f.getAbsolutePath();
            }

        } else {
            f = new File(imagePath + hash);
            if (f.exists()) {
                path = imagePath + hash;
            }
        }
        return path;
    }

    /**
     * Cancels a pending load. The loader's flag makes loadSync return null, or makes run recycle
     * the bitmap instead of delivering it, and removing the list keeps queued callbacks from being
     * called.
     */
    public void interruptLoadImageThread(String TAG, String urlStr) {
        String hash = getHash(urlStr);
        LoaderImageThread t = threads.remove(TAG + hash);
        if (null != t) {
            t.setInterrupted(true);
        }
        List<BitmapImageCallback> list = _callbacks.remove(TAG + hash);
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Frees the bitmap for one tag and URL: it leaves the cache and is recycled, so views still
     * showing it must not draw it again. Any pending load for the key is cancelled as in
     * interruptLoadImageThread; null or empty URLs are ignored.
     */
    public void recycleBitmap(String TAG, String urlStr) {
        if (!TextUtils.isEmpty(urlStr)) {
            String hash = getHash(urlStr);
            Bitmap bitmap = _cache.remove(TAG + hash);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                LogUtil.i(this.TAG,
                        "recycleBitmap urlStr = " + urlStr + ", hitCount=" + _cache.hitCount() + ",evictionCount="
                                + _cache.evictionCount() + ",size=" + _cache.size()
                );
            }

            LoaderImageThread t = threads.remove(TAG + hash);
            if (null != t) {
                t.setInterrupted(true);
            }
            List<BitmapImageCallback> list = _callbacks.remove(TAG + hash);
            if (list != null) {
                list.clear();
            }
        }
    }

    /**
     * Only the map keys are used as URLs; the Boolean values are ignored.
     */
    public void recycleBooleanBitmaps(String TAG, Map<String, Boolean> map) {
        if (null != map) {
            Set<Map.Entry<String, Boolean>> set = map.entrySet();
            Iterator<Map.Entry<String, Boolean>> itera = set.iterator();
            while (itera.hasNext()) {
                Map.Entry<String, Boolean> item = itera.next();
                recycleBitmap(TAG, item.getKey());
            }
        }
    }

    /**
     * Keys are the URLs; the values are ignored.
     */
    public void recycleBitmaps(String TAG, Map<String, String> map) {
        if (null != map) {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> itera = set.iterator();
            while (itera.hasNext()) {
                Map.Entry<String, String> item = itera.next();
                recycleBitmap(TAG, item.getKey());
            }
        }
    }

    /**
     * Each element is a URL recycled under the same tag.
     */
    public void recycleBitmaps(String TAG, Collection<String> list) {
        if (null != list && !list.isEmpty()) {
            Iterator<String> itera = list.iterator();
            while (itera.hasNext()) {
                String item = itera.next();
                recycleBitmap(TAG, item);
            }
        }
    }

    /**
     * 释放缓存
     */
    public void releaseMemory() {
        // Clears the bookkeeping and evicts every cached bitmap without recycling it; loaders
        // already queued keep running.
        threads.clear();
        synchronized (_lock) {
            _callbacks.clear();
            _cache.evictAll();
        }
    }


    /**
     * Deletes the image directory and drops the shared instance, so the next getInstance builds a
     * new cache and reads the image path again.
     */
    public static boolean clearCache(Context context) {
        boolean isSucc = clearImg(context);

        asyncTaskLoadImage = null;
        return isSucc;
    }

    /**
     * Resolves the same directory the loader writes to, falling back to the app cache directory,
     * and deletes it; a missing directory counts as success.
     */
    public static boolean clearImg(Context context) {
        String imagePath = LibIOUtil.getImagePath(context);
        if (imagePath == null) {
            imagePath = context.getCacheDir().getAbsolutePath();
        }
        if (LibIOUtil.isDirExist(imagePath)) {
            File file = new File(imagePath);
            return LibIOUtil.deleteFolder(file);
        }
        return true;
    }

    /**
     * 异步加载图片的线程
     *
     */
    private class LoaderImageThread extends Thread {
        private String url;
        private String hash;
        private String TAG;
        /**
         * Default decode size; the five-argument constructor replaces it with the view's size.
         */
        private int width = MAX_WIDTH;
        private int height = MAX_HEIGHT;
        private boolean isInterrupted;

        public LoaderImageThread(String TAG, String imageUrl, String hash) {
            url = imageUrl;
            this.hash = hash;
            this.TAG = TAG;
        }

        public LoaderImageThread(String TAG, String imageUrl, String hash, int w, int h) {
            url = imageUrl;
            this.hash = hash;
            this.TAG = TAG;
            width = w;
            height = h;
        }

        public void setInterrupted(boolean isInterrupted) {
            this.isInterrupted = isInterrupted;
        }

        @Override
        public boolean isInterrupted() {
            return isInterrupted;
        }

        @Override
        public void run() {
            Bitmap d;
            try {
                d = loadSync(TAG, url, hash, width, height, this);

                List<BitmapImageCallback> callbacks = null;
                synchronized (_lock) {
                    callbacks = _callbacks.remove(TAG + hash);
                }
                for (BitmapImageCallback iter : callbacks) {
                    if (isInterrupted()) {
                        if (d != null && !d.isRecycled()) {
                            d.recycle();
                        }
                        return;
                    }
                    iter.onImageLoaded(d, url);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Direct cache lookup: unlike getbitmapFromCache it neither takes the lock nor filters out
     * recycled bitmaps.
     */
    public Bitmap getBitmapByCache(String TAG, String url) {
        return (Bitmap) _cache.get(TAG + getHash(url));
    }

}
