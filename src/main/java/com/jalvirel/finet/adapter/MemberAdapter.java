/*
 * Shows each member of an EasyRecyclerView list as a circular avatar from the item_member_cn
 * layout. The holder loads the member's head image with Glide using the context stored by the
 * constructor.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.MemberEntity;
import com.jalvirel.finet.view.CircleImageView;

public class MemberAdapter extends RecyclerArrayAdapter<MemberEntity> {
    private Context mContext;

    public MemberAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_member_cn);
    }

    class ViewHolder extends BaseViewHolder<MemberEntity> {

      CircleImageView  iv_head;
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            iv_head=$(R.id.selected_iv_head);
        }

        @Override
        public void setData(final MemberEntity data) {
            super.setData(data);
            // Glide shows ic_default_user when loading the head image fails, so a member whose
            // image cannot be loaded still gets an avatar.
            Glide.with(mContext).load(data.getHeadImg()).error(R.drawable.ic_default_user).into(iv_head);
        }

    }
}
