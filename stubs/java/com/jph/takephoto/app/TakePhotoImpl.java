// Stand-in for TakePhoto's implementation (com.jph.takephoto.app): a plain stand-in written from this app's callers.
// The camera is MediaStore.ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT = the caller's file; the result goes back to the
// TakePhotoActivity as a TResult (takeSuccess / takeFail / takeCancel).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;

class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x3e01;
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
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), REQUEST_CAPTURE);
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
        if (requestCode != REQUEST_CAPTURE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return true;
        }
        File file = outPutUri == null ? null : new File(outPutUri.getPath());
        if (file == null || !file.isFile() || file.length() == 0) {
            activity.takeFail(TResult.of(null), "没有获取到图片");
        } else {
            activity.takeSuccess(TResult.of(new TImage(file.getPath())));
        }
        return true;
    }
}
