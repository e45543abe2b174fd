// Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto.app): a plain stand-in written from this app's
// callers (UploadProve*Activity through office.helper.CustomHelper). The camera goes through the platform's intent
// (see TakePhotoImpl).
package com.jph.takephoto.app;

import android.net.Uri;

public interface TakePhoto {

    /** Takes a photo with the camera into the file of outPutUri. */
    void onPickFromCapture(Uri outPutUri);
}
