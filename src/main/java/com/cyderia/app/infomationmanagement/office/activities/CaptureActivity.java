/*
 * Starts the camera as soon as it is created, with the camera writing into a new cache file shared
 * through a FileProvider URI. When the camera returns, the screen always finishes, and it reports
 * RESULT_OK with the file path under "photo_path" only after a successful, non-empty capture.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cyderia.app.infomationmanagement.base.BaseActivity;

import java.io.File;

/**
 * 拍照打卡：用相机拍一张打卡照片，返回照片路径 photo_path
 */
public class CaptureActivity extends BaseActivity {

    private static final int TAKE_PHOTO = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The millisecond timestamp in the name gives each capture its own file.
        photo = new File(getCacheDir(), "attendance_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        // The camera app needs write permission on the content URI to store the picture in that
        // file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The length check covers a camera that reports success without writing any bytes.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        }
        finish();
    }
}
