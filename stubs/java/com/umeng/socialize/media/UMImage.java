// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.media.UMImage), written from the app's
// calls: a thumbnail given by URL or by drawable id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final String url;
    final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
