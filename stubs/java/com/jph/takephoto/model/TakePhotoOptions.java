// Stand-in for TakePhoto's TakePhotoOptions (com.jph.takephoto.model): a plain data holder written from this app's
// callers. The platform's gallery is always used and the image is not rotated.
package com.jph.takephoto.model;

public class TakePhotoOptions {

    boolean withOwnGallery, correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) { options.withOwnGallery = withOwnGallery; return this; }

        public Builder setCorrectImage(boolean correctImage) { options.correctImage = correctImage; return this; }

        public TakePhotoOptions create() { return options; }
    }
}
