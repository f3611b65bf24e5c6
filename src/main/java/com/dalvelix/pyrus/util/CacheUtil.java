/*
 * Reports and clears the app's on-disk caches. getCacheSize uses sizeOf to add up three places:
 * the internal cache directory, the external cache directory when external storage is mounted, and
 * AppStorage's root directory. It then turns the byte total into a readable string with
 * formatSize. clearCache deletes those same three places with deleteRecursively. clearDbCache
 * instead deletes the PictureCache directory and AppStorage's download directory. No state is kept
 * between calls.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.os.Environment;

import com.dalvelix.pyrus.db.storage.AppStorage;
import com.dalvelix.pyrus.db.storage.PictureCache;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
    public static String getCacheSize(Context context){
        // This value is returned unchanged if anything in the sum throws, so a failure shows up as
        // zero rather than as an error.
        String size = "0 MB";
        try {
            long l = 0L;
            // 得到應用緩存
            File cacheDir = context.getCacheDir();
            l = sizeOf(cacheDir);
            // The external cache is counted only when the storage state is mounted, and clearCache
            // makes the same check so that the size shown matches what gets deleted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = context.getExternalCacheDir();
                l += sizeOf(externalCacheDir);
            }
            //应用下载文件文件夹缓存文件
            File downloadDir = AppStorage.getInstance().getRootDir();

            l += sizeOf(downloadDir);

            size = formatSize(l);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    public static void clearCache(Context context){
        File cacheDir = context.getCacheDir();
        // The boolean result is ignored, and deleteRecursively removes the directory itself as
        // well as its contents.
        deleteRecursively(cacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            deleteRecursively(externalCacheDir);
        }
        File downloadDir = AppStorage.getInstance().getRootDir();
        deleteRecursively(downloadDir);
    }

    public static void clearDbCache() {
        PictureCache pictureCache = PictureCache.getInstance();
        File pictureDir = pictureCache.getDir();
        deleteRecursively(pictureDir);
        File downloadDir = AppStorage.getInstance().getDownloadDir();
        deleteRecursively(downloadDir);
    }

    /**
     * Works depth-first, deleting children before their directory so the directory is empty when
     * delete is called. A null argument counts as success. The first child that fails to delete
     * stops the walk and returns false, and the remaining entries are left in place.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        boolean result = true;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory())
                for (String child : fileOrDirectory.list())
                    if (!deleteRecursively(new File(fileOrDirectory, child)))
                        return false;
            result=fileOrDirectory.delete();
        }
        return result;
    }

    public static long sizeOf(File dir) {
        long size = 0;
        try {
            // If listFiles yields null, reading its length throws and is caught, so that directory
            // adds 0 to the total.
            File[] children = dir.listFiles();
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    size += sizeOf(children[i]);
                } else {
                    size += children[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and picks the first unit whose value is below 1024, rounding
     * half up to two places. For example, 1,572,864 bytes is 1536 KB, which is 1.5 MB, giving
     * "1.50MB". Below 1024 bytes the result is "0K".
     */
    public static String formatSize(double size) {
        String unit = "KB";
        double i = size / 1024d;
        if (i < 1) {
            return "0K";
        }
        double kb = i;
        double mb = kb / 1024d;
        if (mb < 1) {
            // Passing the value through Double.toString gives BigDecimal the short decimal form of
            // the double rather than its exact binary expansion.
            return new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tb = gb / 1024d;
        if (tb < 1) {
            return new BigDecimal(Double.toString(gb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
