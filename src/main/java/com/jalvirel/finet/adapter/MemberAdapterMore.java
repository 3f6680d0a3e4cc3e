/*
 * Lists members as an avatar plus nickname using the item_member_more_cn layout.
 * OnCreateViewHolder uses one holder type, and setData fills the nickname and starts a Glide load
 * for the head image with the context kept by the constructor.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.MemberEntity;
import com.jalvirel.finet.view.CircleImageView;

public class MemberAdapterMore extends RecyclerArrayAdapter<MemberEntity> {
    private Context mContext;

    public MemberAdapterMore(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_member_more_cn);
    }

    class ViewHolder extends BaseViewHolder<MemberEntity> {
        CircleImageView iv_head;
        TextView tv_name;
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            iv_head=$(R.id.iv_head);
            tv_name=$(R.id.tv_name);
        }

        @Override
        public void setData(final MemberEntity data) {
            super.setData(data);
            tv_name.setText(data.getNickname());
            // The load is bound to mContext rather than the view, and falls back to
            // ic_default_user when it fails.
            Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(iv_head);
        }
    }
}
