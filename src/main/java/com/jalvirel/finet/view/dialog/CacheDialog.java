/*
 * Confirmation dialog with a cancel and a confirm text button: cancel only closes it, while
 * confirm closes it and then notifies the listener given to the constructor. Views are looked up
 * and wired in onCreate, so they exist only once the dialog is first shown.
 */
package com.jalvirel.finet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;

/**
 * desc:提示
 */

public class CacheDialog extends Dialog {

    private TextView tv_cancel;
    private TextView tv_sure;
    private onClickSureListener onClickSureListener;

    public CacheDialog(@NonNull Context context, onClickSureListener onClickSureListener) {
        super(context,R.style.Theme_AppCompat_Dialog);
        this.onClickSureListener=onClickSureListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cache);
        tv_cancel = (TextView) findViewById(R.id.cache_tv_cancel);
        tv_sure = (TextView) findViewById(R.id.cache_tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the callback runs with the
                // dialog already closing.
                dismiss();
                onClickSureListener.onClickSure();
            }
        });
    }

    public interface onClickSureListener{
        void onClickSure();
    }
}
