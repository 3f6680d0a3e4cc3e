package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

// Stand-in for youth Banner's ImageLoader (com.youth.banner 1.4.x), written from the app's calls:
// a loader whose pages are cropped ImageViews; subclasses load the image in displayImage.
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
