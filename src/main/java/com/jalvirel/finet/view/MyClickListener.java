/*
 * Single-method callback that reports a click on a news item, with its image and position.
 */
package com.jalvirel.finet.view;

import android.view.View;
import android.widget.ImageView;

import com.jalvirel.finet.entity.NewsDetailEntity;

public interface MyClickListener {
    void Viewclick(View view, ImageView img, NewsDetailEntity news, int position);
}
