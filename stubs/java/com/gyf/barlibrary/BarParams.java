package com.gyf.barlibrary;

import android.graphics.Color;

// Stand-in for ImmersionBar's BarParams (com.gyf.barlibrary), written from the app's calls: the
// bar settings an ImmersionBar collects until init().
public class BarParams {
    int statusBarColor = Color.TRANSPARENT;
    Integer navigationBarColor;
    boolean statusBarDarkFont;
    Boolean fitsSystemWindows;
    boolean keyboardEnable;
}
