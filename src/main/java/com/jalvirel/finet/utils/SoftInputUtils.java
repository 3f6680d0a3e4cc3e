/*
 * Shows and hides the soft keyboard through the system InputMethodManager, reached from a view's
 * or a caller-supplied context. The showSoft variants toggle the keyboard globally, while the hide
 * and force-show methods target one view's window or field.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {


    public static void showSoft(EditText tv) {
        InputMethodManager imm = (InputMethodManager) tv.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state rather than only showing, so calling this while
        // the keyboard is visible can hide it. The passed view supplies only the context.
        imm.toggleSoftInput(
                0,
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public static void showSoft(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(
                0,
                InputMethodManager.HIDE_NOT_ALWAYS);

    }


    public static void hideSoftForce(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Hiding is skipped when the input method is not active. It works through the view's
        // window token, which is only available once the view is attached.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static void hideSoftForce(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public static void showSoftForce(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED requests the keyboard for this field directly, without toggling.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }
}
