/*
 * Debounces clicks app-wide through one static timestamp shared by every caller.
 */
package com.jalvirel.finet.utils;

import android.os.SystemClock;

public class ClickUtil {

    /**
     * A click at 1000 ms is accepted. One at 1250 ms returns true (250 ≤ 300) and does not move
     * the timestamp, and one at 1301 ms is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if ((time - mLastClickTime) <= SPACE_TIME) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
    private static long mLastClickTime = 0;
    private static final int SPACE_TIME = 300;
}
