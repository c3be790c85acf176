/*
 * Measures and empties four cache locations: the app's internal and external cache dirs, a "cache"
 * folder under the external storage root named after Constants.APPLICATION, and the folder at
 * Constant.imgCachePath. getTotalCacheSize walks each location recursively, sums the file lengths
 * and formats the byte total. clearAllCache deletes the contents of each location depth-first. A
 * null or missing location counts as zero or is skipped, so both methods work before any cache
 * exists.
 */
package com.melretro.cstone.yicaisg.utils;

import android.content.Context;
import android.os.Environment;

import com.melretro.cstone.yicaisg.pojo.Constant;
import com.pelnoza.framework.constants.Constants;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理: the app cache dir, the external cache dir, the framework image cache
 * (<external storage>/ycsg/cache/) and the xUtils image cache (Constant.imgCachePath).
 */
public class DataCleanManager {

    /**
     * 缓存大小, e.g. "0K", "12.34KB", "1.5MB"
     */
    public String getTotalCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : getCacheDirs(context)) {
            size += getFolderSize(dir);
        }
        // The long byte count widens to double; e.g. 1,572,864 bytes is 1536 KB, not under 1024,
        // so it becomes 1.5 MB, printed as "1.50MB".
        return getFormatSize(size);
    }

    /**
     * 清除缓存: deletes what the cache folders hold, keeping the folders
     */
    public void clearAllCache(Context context) {
        for (File dir : getCacheDirs(context)) {
            // getExternalCacheDir can return null when external storage is unavailable, and
            // listFiles returns null for a missing folder or a plain file.
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
    }

    private File[] getCacheDirs(Context context) {
        return new File[] {
                context.getCacheDir(),
                context.getExternalCacheDir(),
                new File(Environment.getExternalStorageDirectory(), Constants.APPLICATION + "/cache/"),
                new File(Constant.imgCachePath)
        };
    }

    /**
     * A null or missing file counts as 0, and a directory whose listFiles returns null adds 0
     * instead of failing.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; the delete result is
     * ignored, so anything that cannot be removed stays.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 格式化单位
     */
    private String getFormatSize(double size) {
        // Under 1024 bytes returns "0K" with no decimals, e.g. 800 bytes is 0.78 KB, which gives
        // "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounds half up to two places, e.g. 12,636 bytes is 12.3398 KB, which gives
            // "12.34KB".
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
