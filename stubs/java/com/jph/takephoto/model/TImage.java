// Stand-in for TakePhoto's TImage (com.jph.takephoto.model): a plain stand-in written from this app's callers;
// the path of the file that was taken or picked.
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
