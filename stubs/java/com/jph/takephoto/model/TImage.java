// Stand-in for TakePhoto 4.0.x TImage (com.jph.takephoto.model), written from the app's calls.
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** Always null: the stand-in does not compress, so callers use the original path. */
    public String getCompressPath() {
        return null;
    }
}
