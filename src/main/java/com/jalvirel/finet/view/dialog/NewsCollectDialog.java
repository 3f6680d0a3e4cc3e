/*
 * Dialog whose collect image forwards the name field to an OnClickListener. The layout is set in
 * each constructor, and the click is wired in onCreate.
 */
package com.jalvirel.finet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvirel.finet.R;

public class NewsCollectDialog extends Dialog {
    private EditText et_name;
    private TextView btn_sure;
    private OnClickListener mOnClickListener;
    private String name;
    private Context mContext;
    private ImageView iv_collect;

    /**
     * The default constructor uses the dialog_transparent style. The second takes any theme but
     * loads the same layout.
     */
    public NewsCollectDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        mContext = context;
        setContentView(R.layout.dialog_news_collect);
    }

    public NewsCollectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.dialog_news_collect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays open after the callback. With no
                // listener, the tap does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onPositiveClick(name);
                }
            }
        });


    }

    /**
     * A later call replaces any earlier listener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    public interface OnClickListener {
        void onPositiveClick(String name);
    }


}
