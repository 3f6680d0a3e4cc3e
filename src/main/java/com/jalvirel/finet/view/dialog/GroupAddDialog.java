/*
 * Dialog that asks for a group name and hands a non-empty entry to an OnClickListener. The layout
 * is set in the constructor, so its views exist before show. onCreate then wires both buttons,
 * caps the input through MyUtils and prefills any name given through setName. Both buttons close
 * the dialog.
 */
package com.jalvirel.finet.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.utils.MyUtils;

public class GroupAddDialog extends Dialog {
    private EditText et_name;
    private TextView btn_sure;
    private OnClickListener mOnClickListener;
    private String name;
    private Context mContext;

    public GroupAddDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_add_group_cn);
        // A ColorDrawable with no color set is fully transparent, and it replaces the theme's
        // window background.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current text, not the name field. Empty input is ignored, but the
                // dialog still closes.
                String name = et_name.getText().toString();
                if (!TextUtils.isEmpty(name) && mOnClickListener != null) {
                    mOnClickListener.onPositiveClick(name);
                }
                dismiss();
            }
        });
        MyUtils.setEditTextLimitCount2(mContext, et_name, 10);
        // setName must be called before the dialog is first shown, because the prefill happens
        // only here in onCreate. The cursor is then placed after the last character.
        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
            et_name.setSelection(et_name.getText().toString().length());
        }

        TextView tvCancel = (TextView) findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setName(String name) {
        this.name = name;
    }

    public interface OnClickListener {
        void onPositiveClick(String name);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
