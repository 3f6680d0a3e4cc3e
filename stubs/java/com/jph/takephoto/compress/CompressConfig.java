// Stand-in for TakePhoto 4.0.x CompressConfig (com.jph.takephoto.compress), written from the
// app's calls. The options are kept; the stand-in hands images back uncompressed.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

/**
 * maxSize and maxPixel default to 0 here, where the library starts at 1200 pixels and 100 KB.
 */
public class CompressConfig {

    private int maxSize;
    private int maxPixel;
    private boolean reserveRaw;
    private LubanOptions lubanOptions;

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.lubanOptions = options;
        return config;
    }

    public CompressConfig enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
        return this;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
