package it.zensalio.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded bitmaps kept in memory, keyed by the resource id as a string; sized to an eighth of the heap. */
public final class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        int kiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(kiloBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) instance = new BitmapCache();
        return instance;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && cache.get(key) == null) cache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }
}
