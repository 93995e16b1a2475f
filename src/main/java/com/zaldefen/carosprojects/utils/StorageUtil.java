/*
 * Measures and clears the app's cache and names output files for cropped avatars.
 * getTotalCacheSize walks the internal cache and, when external storage is mounted, the external
 * cache with getFolderSize, then turns the byte count into text with getFormatSize. clearAllCache
 * empties the same two directories through deleteDir.
 */
package com.zaldefen.carosprojects.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 存储工具类：缓存大小、清除缓存、图片输出文件
 */
public class StorageUtil {

    /**
     * 缓存总大小（内部缓存和外部缓存目录）
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize counts that as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除内部和外部缓存目录中的内容
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 裁剪头像的输出文件
     */
    public static File getOutputFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "carOS");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps names apart unless two calls fall in the same
        // millisecond.
        return new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 删除目录下的文件（保留目录本身）
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // The directory passed in is kept and only emptied: each subdirectory is emptied
        // recursively and then deleted, and each file is deleted. True comes back whatever the
        // single deletes report, and anything that is not a directory is deleted itself.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    File file = new File(dir, child);
                    if (file.isDirectory()) {
                        deleteDir(file);
                    }
                    file.delete();
                }
            }
            return true;
        }
        return dir.delete();
    }

    /**
     * Sums file lengths recursively. A null file, a plain file or an unreadable directory counts
     * as 0, since listFiles gives null for the last two.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return size;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size = size + getFolderSize(f);
            } else {
                size = size + f.length();
            }
        }
        return size;
    }

    /**
     * 格式化大小：不足1KB显示0.0，其余按KB、MB、GB保留两位小数
     */
    private static String getFormatSize(double size) {
        // Example: 1536 bytes is 1.5 KB and returns "1.50KB", and 3,145,728 bytes returns
        // "3.00MB". Anything under 1024 bytes, 0 included, returns "0.0" with no unit.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0.0";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString keeps BigDecimal on the short decimal form, so half-up rounding acts
            // on the digits as printed.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
