// Stand-in for TakePhoto's CropOptions (com.jph.takephoto.model): a plain data holder written from this app's
// callers. The crop itself is not rebuilt (TakePhoto hands back the photo as taken).
package com.jph.takephoto.model;

public class CropOptions {

    int aspectX, aspectY, outputX, outputY;
    boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) { options.aspectX = aspectX; return this; }

        public Builder setAspectY(int aspectY) { options.aspectY = aspectY; return this; }

        public Builder setOutputX(int outputX) { options.outputX = outputX; return this; }

        public Builder setOutputY(int outputY) { options.outputY = outputY; return this; }

        public Builder setWithOwnCrop(boolean withOwnCrop) { options.withOwnCrop = withOwnCrop; return this; }

        public CropOptions create() { return options; }
    }
}
