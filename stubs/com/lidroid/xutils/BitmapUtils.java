// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): loads a picture from a url on worker
// threads (same proxy-aware connection as HttpUtils), with an optional memory cache and an optional
// disk cache (files named by the MD5 of the url in diskCachePath), decodes it within the max size
// and config, and sets it on the ImageView on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final int TIMEOUT = 15000;

    private static LruCache<String, Bitmap> memoryCache;

    private final String diskCachePath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    private int threadPoolSize = 3;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private BitmapSize maxSize;
    private Animation loadAnimation;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    /**
     * The context is ignored, and a null diskCachePath turns the disk cache off because load skips
     * it. xUtils instead uses the context to fall back to a cache folder under the app's cache dir
     * when no path is given.
     */
    public BitmapUtils(Context context, String diskCachePath) {
        this.diskCachePath = diskCachePath;
    }

    public void configThreadPoolSize(int size) {
        this.threadPoolSize = size;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public void configDefaultBitmapMaxSize(BitmapSize size) {
        this.maxSize = size;
    }

    public void configDefaultImageLoadAnimation(Animation animation) {
        this.loadAnimation = animation;
    }

    public void configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
    }

    /**
     * Each call starts its own load, and nothing cancels an earlier load still running for the
     * same view. xUtils instead cancels the older task bound to that view. Here, whichever load
     * finishes last sets the picture, so a reused list row can briefly show an older url's image.
     */
    public void display(final ImageView view, final String url) {
        final String key = url + "#" + bitmapConfig + "#" + (maxSize == null ? "" : maxSize.getWidth() + "x" + maxSize.getHeight());
        if (memoryCacheEnabled) {
            Bitmap cached = memoryCache().get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(load(url));
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                if (result != null && memoryCacheEnabled) {
                    memoryCache().put(key, result);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                            if (loadAnimation != null) {
                                view.startAnimation(loadAnimation);
                            }
                        } else if (loadFailedImage != 0) {
                            view.setImageResource(loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private byte[] load(String url) throws IOException {
        File cacheFile = null;
        if (diskCacheEnabled && diskCachePath != null) {
            cacheFile = new File(diskCachePath, md5(url));
            if (cacheFile.isFile()) {
                return HttpUtils.readAll(new FileInputStream(cacheFile));
            }
        }
        byte[] data;
        HttpURLConnection conn = HttpUtils.openConnection(url, TIMEOUT);
        try {
            if (conn.getResponseCode() >= 300) {
                throw new IOException(conn.getResponseCode() + " " + url);
            }
            data = HttpUtils.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
        if (cacheFile != null) {
            // a cache that cannot be written only costs a new download
            try {
                cacheFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(cacheFile);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                cacheFile.delete();
            }
        }
        return data;
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            while (opts.outWidth / sample > maxSize.getWidth() || opts.outHeight / sample > maxSize.getHeight()) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
        }
        opts.inSampleSize = sample;
        opts.inPreferredConfig = bitmapConfig;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private static synchronized LruCache<String, Bitmap> memoryCache() {
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        return memoryCache;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
