package com.jalvirel.finet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the message center; the same strip as SimpleSlidingTabLayout.
 */
public class MySlidingTabLayout extends SimpleSlidingTabLayout {

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
