/*
 * Lists HotRankEntity choices for single selection and reports the confirmed one through
 * OnSureClickListener. Both constructors run initView, which inflates the layout and wires the
 * list, so setDatas and setTitle work right after construction. Tapping a row records its position
 * and resets every row's select flag. The confirm button dismisses the dialog and then hands the
 * item at that position to the listener, while cancel only dismisses.
 */
package com.jalvirel.finet.ui.quotation.hk;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HotRankFilterAdapter;
import com.jalvirel.finet.entity.HotRankEntity;

import java.util.List;

public class HotBankFilterDialog extends Dialog {
    /**
     * Starts at -1 (nothing chosen) and is kept between showings. Cancel does not reset it, and
     * select flags changed by taps stay changed.
     */
    private int currentPosition = -1;
    private Context mContext;
    private HotRankFilterAdapter adapter;
    private TextView tvTitle;
    private OnSureClickListener mOnSureClickListener;

    public HotBankFilterDialog(@NonNull Context context) {
        // Without a theme argument, the dialog uses Theme_Dialog_From_Bottom.
        super(context, R.style.Theme_Dialog_From_Bottom);
        initView(context);
    }

    public HotBankFilterDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setContentView(R.layout.layout_hot_bank_filter_cn);
        // The lookups below depend on setContentView having just run; without it findViewById
        // finds nothing.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HotRankFilterAdapter(context);
        recyclerView.setAdapter(adapter);
        //单选
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                currentPosition = position;
                // Only the tapped row ends up selected: with three rows and a tap on 1, the flags
                // become false, true, false. notifyDataSetChanged then redraws every row.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        adapter.getItem(i).setSelect(true);
                    } else {
                        adapter.getItem(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        //确定
        TextView tv_sure = findViewById(R.id.btn_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener works after it is
                // already gone.
                dismiss();
                if (mOnSureClickListener != null && currentPosition >= 0) {
                    // Runs only once a row has been tapped, so an untouched confirm keeps the
                    // current choice.
                    mOnSureClickListener.onSureClick(adapter.getItem(currentPosition), currentPosition);
                }
            }
        });

        //取消
        TextView btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvTitle=findViewById(R.id.filter_title);
    }

    public void setDatas(List<HotRankEntity> datas) {
        // Replaces all rows at once; currentPosition is left as it was.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(datas);
        }
    }

    public void setTitle(String title){
        // tvTitle is found at the end of initView, so this can be called any time after
        // construction.
        tvTitle.setText(title);
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        mOnSureClickListener = onSureClickListener;
    }

    public interface OnSureClickListener {
        /**
         * Receives the confirmed item and its adapter position.
         */
        public void onSureClick(HotRankEntity data, int position);
    }
}
