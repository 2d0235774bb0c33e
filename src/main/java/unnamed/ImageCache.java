/*
 * Two-level bitmap cache keyed by URL: an in-memory LruCache backed by PNG files in the app cache
 * directory. Both levels live in static fields that init sets up, and init must run before store
 * or get, because those use memoryCache without a null check. get checks memory first, then disk,
 * and promotes disk hits into memory; store writes to both levels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ImageCache {
    public static LruCache<String, Bitmap> memoryCache;
    public static File diskCacheDir;

    /**
     * 保存图片
     */
    public static void store(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) return;

        // 内存缓存
        if (get(url) == null) {
            memoryCache.put(url, bitmap);
        }

        // 磁盘缓存
        saveToDisk(url, bitmap);
    }

    /**
     * 获取位图
     */
    public static Bitmap get(String url) {
        if(url == null) return null;

        // 内存缓存
        Bitmap bitmap = memoryCache.get(url);
        if(bitmap != null) return bitmap;

        // 磁盘缓存
        bitmap = loadFromDisk(url);
        if(bitmap != null) {
            memoryCache.put(url, bitmap);
            return bitmap;
        }
        return null;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        if (memoryCache == null) {
            // The budget is one eighth of the heap limit in KiB; for example, a 256 MiB maxMemory
            // gives 262144 / 8 = 32768 KiB.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;// 8分
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    // Counts each entry in KiB so the sizes match the budget's unit.
                    return value.getByteCount() / 1024;
                }
            };
        }

        // Repeated init calls leave an already created level unchanged.
        if(diskCacheDir == null) {
            diskCacheDir = new File(context.getCacheDir(), "image_cache");
            if(!diskCacheDir.exists()) diskCacheDir.mkdirs();
        }
    }

    /**
     * 从磁盘读取位图
     */
    public static Bitmap loadFromDisk(String url) {
        if(diskCacheDir == null) return null;

        // File names come from the URL's hashCode, so two URLs with equal hashes map to the same
        // file.
        File cacheFile = new File(diskCacheDir, String.valueOf(url.hashCode()));
        if(!cacheFile.exists()) return null;

        try(FileInputStream fs = new FileInputStream(cacheFile)) {
            // Returns null when the file cannot be decoded, as well as when it is absent.
            return BitmapFactory.decodeStream(fs);
        }catch(IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 保存位图至磁盘
     */
    public static void saveToDisk(String url, Bitmap bitmap) {
        if(diskCacheDir == null) return;
        File cacheFile = new File(diskCacheDir, String.valueOf(url.hashCode()));
        try(FileOutputStream fs = new FileOutputStream(cacheFile)) {
            // PNG is lossless, so the quality argument 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
        }catch(IOException e) {
            e.printStackTrace();
        }
    }
}
