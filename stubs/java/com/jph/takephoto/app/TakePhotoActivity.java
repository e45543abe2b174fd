// Stand-in for TakePhoto's TakePhotoActivity (com.jph.takephoto.app): a plain stand-in written from this app's
// callers (UploadProve*Activity). It owns the TakePhoto, hands the platform's activity result back to it and
// receives takeSuccess / takeFail / takeCancel, which the subclasses override.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends Activity {

    private TakePhotoImpl takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto();
        takePhoto.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto();
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto();
        if (!takePhoto.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this);
        }
        return takePhoto;
    }

    public void takeSuccess(TResult result) {
        Log.i("TakePhotoActivity", "takeSuccess: " + result.getImage().getOriginalPath());
    }

    public void takeFail(TResult result, String msg) {
        Log.i("TakePhotoActivity", "takeFail: " + msg);
    }

    public void takeCancel() {
        Log.i("TakePhotoActivity", "takeCancel");
    }
}
