package com.jalvirel.finet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head image (the personal-info and commentator pictures): the same circle clip as
 * CircleImageView.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
