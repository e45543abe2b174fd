/*
 * Loads images from file paths, optionally downsampled by a power of two, and saves bitmaps as
 * JPEG files. getSmallBitmap decodes only the bounds first, picks a sample size, then decodes
 * again.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的采样读取与保存
 */
public class BitmapUtils {
    /**
     * 按 480x800 采样读取图片，防止OOM
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved image would still cover 480x800 in either
        // orientation. For example, 4000x3000 stops at sample 4, giving 1000x750. For an
        // unreadable file the loop does not run and the second decode returns null.
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800
                || options.outWidth / (sample * 2) >= 800 && options.outHeight / (sample * 2) >= 480) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片以JPEG保存到 dir/fileName，返回该文件（保存失败时为null）
     */
    public static File saveFile(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        // If the folder cannot be created, opening the stream throws and the catch returns null.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // try-with-resources closes the stream on both the success and failure paths.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
