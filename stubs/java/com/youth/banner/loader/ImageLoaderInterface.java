package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

// Stand-in for youth Banner's ImageLoaderInterface (com.youth.banner 1.4.x), written from the
// app's calls: makes the view of one banner page and loads an image (path) into it.
public interface ImageLoaderInterface<T extends View> {
    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
