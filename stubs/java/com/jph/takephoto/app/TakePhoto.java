// Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto.app): a plain stand-in written from this app's
// callers (UploadProve*Activity through office.helper.CustomHelper). Camera and gallery go through the platform's
// intents (see TakePhotoImpl); crop and compress are accepted and hand back the original file.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Takes a photo with the camera into the file of outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** As onPickFromCapture; the crop is not rebuilt, the photo comes back as taken. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks one image from the gallery; it is copied to a file of the app's cache. */
    void onPickFromGallery();

    /** As onPickFromGallery, copying the image into the file of outPutUri; the crop is not rebuilt. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Compression is not rebuilt: the result's compress path is the original file. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);
}
