/*
 * Shared display counts for the charts; the two non-final counts can change at runtime, while the
 * minimum, maximum and default stay fixed.
 */
package com.jalvirel.finet.ui.kline;

public class AppConstants {
	public static float K_DISPLAY_SHOW_COUNT = 80f;
	public static final float K_DISPLAY_SHOW_COUNT_MAX = 160f;
	public static final float K_DISPLAY_SHOW_COUNT_MIN = 40f;
	public static float MINUTE_DISPLAY_SHOW_COUNT = 330f;
	public static final float K_DISPLAY_SHOW_COUNT_DEFAULT = 80f;
}
