/*
 * Subclasses the support FileProvider with no added members, so it behaves exactly like
 * FileProvider.
 */
package com.jalvirel.finet.ui.home.my;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
