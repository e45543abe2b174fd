// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto.compress): a plain data holder written from this app's
// callers. Compression is not rebuilt: TakePhoto hands back the original file.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

public class CompressConfig {

    int maxSize, maxPixel;
    boolean enableReserveRaw = true;
    LubanOptions lubanOptions;

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.lubanOptions = options;
        return config;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) { config.maxSize = maxSize; return this; }

        public Builder setMaxPixel(int maxPixel) { config.maxPixel = maxPixel; return this; }

        public Builder enableReserveRaw(boolean enableReserveRaw) { config.enableReserveRaw = enableReserveRaw; return this; }

        public CompressConfig create() { return config; }
    }
}
