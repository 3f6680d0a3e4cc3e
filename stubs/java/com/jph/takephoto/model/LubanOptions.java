// Stand-in for TakePhoto 4.0.x LubanOptions (com.jph.takephoto.model), written from the app's
// calls: compression limits, kept only.
package com.jph.takephoto.model;

public class LubanOptions {

    private int maxSize;

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
