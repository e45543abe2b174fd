// Stand-in for TakePhoto's LubanOptions (com.jph.takephoto.model): a plain data holder written from this app's
// callers. Compression is not rebuilt.
package com.jph.takephoto.model;

public class LubanOptions {

    int maxSize, maxWidth, maxHeight;

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSize) { options.maxSize = maxSize; return this; }

        public Builder setMaxWidth(int maxWidth) { options.maxWidth = maxWidth; return this; }

        public Builder setMaxHeight(int maxHeight) { options.maxHeight = maxHeight; return this; }

        public LubanOptions create() { return options; }
    }
}
