package com.jude.easyrecyclerview.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview), written from the
// app's calls: a holder that inflates its row layout and is filled through setData.
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** Set by RecyclerArrayAdapter, so getDataPosition can leave out its header rows. */
    RecyclerArrayAdapter<?> mOwner;

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** For the adapter's header, footer and load-more rows. */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    public void setData(M data) {
    }

    /** The position in the adapter's data list, headers not counted. */
    public int getDataPosition() {
        int position = getAdapterPosition();
        if (mOwner == null || position == RecyclerView.NO_POSITION) {
            return position;
        }
        return position - mOwner.getHeaderCount();
    }
}
