/*
 * Builds a JPEG path named by timestamp under a temp folder on external storage, then hands it to
 * TakePhoto as the capture target.
 */
package com.cyderia.app.infomationmanagement.office.helper;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;

/**
 * TakePhoto 拍照：用相机拍一张照片，存到外部存储的 temp 目录
 */
public class CustomHelper {
    public static void onClick(TakePhoto takePhoto) {
        // A millisecond timestamp gives each call its own file name.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        takePhoto.onPickFromCapture(Uri.fromFile(file));
    }
}
