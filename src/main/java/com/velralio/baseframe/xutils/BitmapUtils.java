/*
 * display() runs on the main thread: it records the view's address, answers from the shared memory
 * cache when it can, and otherwise queues a job on a shared pool. The job waits while this
 * instance is paused, downloads or locates the file, decodes it in two passes bounded by the
 * config, caches the bitmap and posts it back. There the result reaches the callback only if
 * currentUris still maps the view to that address. The memory cache and pool are static and shared
 * by all instances; pause flags, cache switches and the default config belong to each instance.
 */
package com.velralio.baseframe.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.velralio.baseframe.xutils.bitmap.BitmapCommonUtils;
import com.velralio.baseframe.xutils.bitmap.BitmapDisplayConfig;
import com.velralio.baseframe.xutils.bitmap.callback.BitmapLoadFrom;
import com.velralio.baseframe.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.velralio.baseframe.xutils.bitmap.core.BitmapSize;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image loader: shows a picture from a web address (http/https, kept in a disk cache), a local
 * file path (also "file://"), or an "assets/" path in a view. Decoding runs on worker threads,
 * bounded by the configured size; decoded images stay in a shared memory cache. The view gets
 * the loading drawable at once and the picture (or the failure drawable) when it is ready, unless
 * it was handed another address meanwhile. pause()/cancel() hold the loads that haven't started,
 * resume() lets them go on.
 */
public class BitmapUtils {

    /**
     * Disk cache cap of 50 MB, enforced only when flushCache() is called.
     */
    private static final int DISK_CACHE_LIMIT = 50 * 1024 * 1024;

    /**
     * Used for both the connect and the read timeout of a download.
     */
    private static final int TIMEOUT_MILLIS = 15 * 1000;

    /**
     * Created once by the first constructor and shared by every instance; its keys come from
     * cacheKey().
     */
    private static LruCache<String, Bitmap> sMemoryCache;

    /**
     * Fixed pool of three daemon threads, shared like the memory cache, so at most three loads run
     * at once across the app.
     */
    private static ExecutorService sExecutor;

    private final Context context;

    /**
     * Changed by the config methods; each display() takes a copy, so changes apply only to later
     * calls.
     */
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** the address each container is to show now; read and written on the main thread only */
    private final Map<View, String> currentUris = new WeakHashMap<View, String>();

    /**
     * Guards the paused flag for the wait/notify between resume() and waiting jobs.
     */
    private final Object pauseLock = new Object();

    /**
     * Volatile, so worker threads see pause() without taking the lock.
     */
    private volatile boolean paused = false;

    private volatile boolean cancelled = false;

    /**
     * When off, the memory cache is neither looked up nor filled.
     */
    private boolean memoryCacheEnabled = true;

    /**
     * When off, an existing file is ignored and a downloaded file is deleted after decoding.
     */
    private boolean diskCacheEnabled = true;

    public BitmapUtils(Context context) {
        // Keeps the application context, so a long-lived loader doesn't hold an Activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The default bound is the screen size, so large images are sampled down but kept at least
        // screen-sized in both sides.
        defaultDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
        // A class-level lock, so instances created together build only one cache and one pool; the
        // settings of the first creation stay.
        synchronized (BitmapUtils.class) {
            if (sMemoryCache == null) {
                // An eighth of the heap in kilobytes: a 256 MB heap gives a budget of 32768 KB.
                int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
                sMemoryCache = new LruCache<String, Bitmap>(maxKb) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        // Sized in KB to match the budget, with at least 1 so tiny bitmaps still
                        // count; a 1000x750 ARGB_8888 bitmap weighs 2929.
                        return Math.max(1, value.getByteCount() / 1024);
                    }
                };
            }
            if (sExecutor == null) {
                sExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
                    private int count = 0;

                    @Override
                    public synchronized Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "BitmapUtils-" + (++count));
                        thread.setDaemon(true);
                        // Daemon and below normal priority, so decoding neither keeps the process
                        // alive nor competes with the UI thread on equal terms.
                        thread.setPriority(Thread.NORM_PRIORITY - 1);
                        return thread;
                    }
                });
            }
        }
    }

    // ---- configuration ----

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        defaultDisplayConfig.setLoadingDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        defaultDisplayConfig.setLoadFailedDrawable(drawable);
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        defaultDisplayConfig.setBitmapMaxSize(new BitmapSize(maxWidth, maxHeight));
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        defaultDisplayConfig.setBitmapMaxSize(maxSize);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.setBitmapConfig(config);
        return this;
    }

    /**
     * Applies only to decoded files; assets are never rotated.
     */
    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        defaultDisplayConfig.setAutoRotation(autoRotation);
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapDisplayConfig getDefaultDisplayConfig() {
        return defaultDisplayConfig;
    }

    // ---- display ----

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, DefaultBitmapLoadCallBack<T> callBack) {
        // A null view is ignored, with no callback at all.
        if (container == null) {
            return;
        }
        final DefaultBitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        // a snapshot, so later configuration changes don't reach a load under way
        final BitmapDisplayConfig config = copyOf(defaultDisplayConfig);
        // Recorded before the empty check, so even an empty address supersedes a load still
        // running for this view.
        currentUris.put(container, uri);
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        final String key = cacheKey(uri, config);
        if (memoryCacheEnabled) {
            Bitmap cached = sMemoryCache.get(key);
            // A recycled bitmap counts as a miss and is loaded again; a hit is delivered
            // synchronously, without onLoadStarted.
            if (cached != null && !cached.isRecycled()) {
                cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
                return;
            }
        }
        // Called on the main thread before queuing, so the view gets its loading state at once.
        cb.onLoadStarted(container, uri, config);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A job that starts while paused blocks here and holds one of the three pool
                // threads.
                waitWhilePaused();
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                Bitmap bitmap = null;
                try {
                    if (isWebAddress(uri)) {
                        File file = cacheFile(uri);
                        // A cached file counts only while the disk cache is on; otherwise the
                        // address is downloaded again.
                        if (diskCacheEnabled && file.isFile()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            // Downloads into the cache file even with the disk cache off; that
                            // file is removed below after decoding.
                            download(container, uri, file, cb, config);
                        }
                        bitmap = decode(file.getAbsolutePath(), config);
                        if (!diskCacheEnabled) {
                            file.delete();
                        }
                    } else if (uri.startsWith("assets/")) {
                        // The asset name is the rest of the path after "assets/"; this prefix is
                        // case-sensitive, unlike http/https.
                        bitmap = decodeAsset(uri.substring("assets/".length()), config);
                    } else {
                        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
                        bitmap = decode(path, config);
                    }
                } catch (Exception e) {
                    // Any failure, whether an HTTP status, I/O or decoding, ends as null and so as
                    // the failure drawable.
                    bitmap = null;
                }
                if (bitmap != null && memoryCacheEnabled) {
                    // Stored before the staleness check, so a result for a view that has moved on
                    // still serves later requests.
                    sMemoryCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom resultFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result for a view that was given another address since, so a
                        // reused row never flashes an old picture.
                        if (!uri.equals(currentUris.get(container))) {
                            return; // the view shows something else by now
                        }
                        if (result != null) {
                            cb.onLoadCompleted(container, uri, result, config, resultFrom);
                        } else {
                            cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    // ---- pause / resume ----

    public void pause() {
        // Holds only the jobs that have not yet reached waitWhilePaused; loads under way finish
        // and still deliver.
        paused = true;
    }

    /**
     * Holds every load that hasn't started, like pause(); isCancelled() tells it until resume().
     */
    public void cancel() {
        cancelled = true;
        paused = true;
    }

    public void resume() {
        // Clears both flags under the lock, so a job between its check and wait() can't miss the
        // wake-up.
        synchronized (pauseLock) {
            paused = false;
            cancelled = false;
            pauseLock.notifyAll();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // ---- caches ----

    public void clearMemoryCache() {
        // Empties the memory cache shared by all instances, not only this one.
        sMemoryCache.evictAll();
    }

    /**
     * Trims the disk cache to its limit, the least recently written files first.
     */
    public void flushCache() {
        File[] files = cacheDir().listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Nothing is deleted while the total is at or under 50 MB.
        if (total <= DISK_CACHE_LIMIT) {
            return;
        }
        // Oldest modification time first: with 60 MB in total and the two oldest files at 8 and 5
        // MB, both go and 47 MB remain.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= DISK_CACHE_LIMIT) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    // ---- internals ----

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and lets the load go ahead despite the pause.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private Drawable getDrawable(int resId) {
        try {
            // Theme-aware lookup; any failure gives null rather than an exception.
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    private static BitmapDisplayConfig copyOf(BitmapDisplayConfig src) {
        // Copies the five settings; nothing else of the config is carried over.
        BitmapDisplayConfig copy = new BitmapDisplayConfig();
        copy.setLoadingDrawable(src.getLoadingDrawable());
        copy.setLoadFailedDrawable(src.getLoadFailedDrawable());
        copy.setBitmapMaxSize(src.getBitmapMaxSize());
        copy.setBitmapConfig(src.getBitmapConfig());
        copy.setAutoRotation(src.isAutoRotation());
        return copy;
    }

    private static String cacheKey(String uri, BitmapDisplayConfig config) {
        // The address plus the three decoding settings, so the same address with another bound,
        // bitmap config or rotation setting gets its own memory entry.
        return uri + "#" + config.getBitmapMaxSize() + "#" + config.getBitmapConfig() + "#" + config.isAutoRotation();
    }

    private static boolean isWebAddress(String uri) {
        String lower = uri.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private File cacheDir() {
        File dir = new File(context.getCacheDir(), "xBitmapCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File cacheFile(String uri) {
        // Named by the MD5 of the full address, so addresses that differ only in their query
        // strings map to different files.
        return new File(cacheDir(), md5(uri));
    }

    private <T extends View> void download(final T container, final String uri, File target,
            final DefaultBitmapLoadCallBack<T> cb, final BitmapDisplayConfig config) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        // HttpURLConnection follows redirects only within the same protocol, never across http and
        // https.
        connection.setInstanceFollowRedirects(true);
        // The thread id keeps two workers that fetch the same address from writing one temp file;
        // the file appears under its cache name only by rename after a full download.
        File temp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            int code = connection.getResponseCode();
            // A non-2xx status throws, so an error page is never stored as an image.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            // -1 when the server sends no length; it reaches onLoading unchanged.
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    final long current = read;
                    // Progress is posted after every chunk of up to 8 KB, and it is dropped for a
                    // view that has moved on.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(currentUris.get(container))) {
                                cb.onLoading(container, uri, config, total, current);
                            }
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            // The rename is the commit step; if it fails, the download counts as failed.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot keep " + target);
            }
        } finally {
            // After a successful rename the temp path no longer exists, so this only removes what
            // is left of a failed download.
            temp.delete();
            connection.disconnect();
        }
    }

    private Bitmap decode(String path, BitmapDisplayConfig config) throws IOException {
        // A missing file gives null, which the caller shows as a failure.
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth/outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, config.getBitmapMaxSize());
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config.getBitmapConfig();
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap != null && config.isAutoRotation()) {
            bitmap = rotateByExif(path, bitmap);
        }
        return bitmap;
    }

    /** decodes through a stream this class opens and closes itself */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream because the bounds pass reads through the file; the 16 KB
        // buffer cuts down small reads.
        InputStream in = new BufferedInputStream(new FileInputStream(path), 16 * 1024);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Same two-pass sampling as decode(), reopening the asset for each pass; auto-rotation is not
     * applied to assets.
     */
    private Bitmap decodeAsset(String name, BitmapDisplayConfig config) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream bounds = context.getAssets().open(name);
        try {
            BitmapFactory.decodeStream(bounds, null, options);
        } finally {
            bounds.close();
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, config.getBitmapMaxSize());
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config.getBitmapConfig();
        InputStream in = context.getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least as big as the bound.
     */
    private static int sampleSize(int width, int height, BitmapSize max) {
        int sample = 1;
        // Unknown dimensions or a non-positive bound leave the image at full size.
        if (width <= 0 || height <= 0 || max.getWidth() <= 0 || max.getHeight() <= 0) {
            return sample;
        }
        // Doubles while both halved sides stay at or above the bound: 4000x3000 with a 500x500
        // bound goes 1, 2, 4 and stops, because 3000/8 is 375, giving 1000x750.
        while (width / (sample * 2) >= max.getWidth() && height / (sample * 2) >= max.getHeight()) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotateByExif(String path, Bitmap bitmap) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; mirrored or transposed orientations come
            // back unchanged.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves the bitmap as decoded.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A new bitmap, with width and height swapped for 90 and 270 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Falls back to the hex of the string's hashCode, which is at most eight characters.
            return Integer.toHexString(text.hashCode());
        }
    }
}
