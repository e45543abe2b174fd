/*
 * Checks the external storage state, writes a downsampled JPEG copy of an image, and recursively
 * deletes a folder on external storage.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡与文件
 */
public class FileUtils {
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 采样读取 srcPath 的图片，按 quality 压成JPEG写到 destPath，返回 destPath（读不出图片时返回 srcPath）
     */
    public static String compressImage(Context context, String srcPath, String destPath, int quality) {
        // Downsampling through getSmallBitmap happens before recompression, so the output is at
        // most the sampled size.
        Bitmap bitmap = BitmapUtils.getSmallBitmap(srcPath);
        if (bitmap == null) {
            // Returning srcPath on failure gives callers a usable path either way: the original
            // file when no compressed copy was written.
            return srcPath;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
        return destPath;
    }

    /**
     * 删除应用在SD卡上的文件夹 cyderia（下载的资料等）
     */
    public static void deleteDir() {
        delete(new File(Environment.getExternalStorageDirectory(), "cyderia"));
    }

    /**
     * Depth-first: children are deleted before their folder, because a directory must be empty to
     * be deleted. listFiles returns null for plain files, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
