// Stand-in for TakePhoto's implementation (com.jph.takephoto.app): a plain stand-in written from this app's callers.
// The camera is MediaStore.ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT = the caller's file, the gallery ACTION_PICK of
// images; the result goes back to the TakePhotoActivity as a TResult (takeSuccess / takeFail / takeCancel).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TakePhotoImpl implements TakePhoto {

    static final int REQUEST_CAPTURE = 0x3e01;
    static final int REQUEST_GALLERY = 0x3e02;
    private static final String KEY_OUTPUT = "takephoto_output";

    private final TakePhotoActivity activity;
    private Uri outPutUri;

    TakePhotoImpl(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        File file = new File(outPutUri.getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        outPutUri = null;
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.takeFail(TResult.of(null), "没有找到可用的应用");
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
        }
    }

    /** Hands a platform result of a request made here back as a TResult; false for other requests. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return true;
        }
        File file;
        if (requestCode == REQUEST_CAPTURE) {
            file = outPutUri == null ? null : new File(outPutUri.getPath());
        } else {
            file = copyPicked(data == null ? null : data.getData());
        }
        if (file == null || !file.isFile() || file.length() == 0) {
            activity.takeFail(TResult.of(null), "没有获取到图片");
        } else {
            activity.takeSuccess(TResult.of(new TImage(file.getPath())));
        }
        return true;
    }

    private File copyPicked(Uri picked) {
        if (picked == null) {
            return null;
        }
        if ("file".equals(picked.getScheme()) && outPutUri == null) {
            return new File(picked.getPath());
        }
        File target = outPutUri != null ? new File(outPutUri.getPath())
                : new File(activity.getCacheDir(), "takephoto/" + System.currentTimeMillis() + ".jpg");
        target.getParentFile().mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
