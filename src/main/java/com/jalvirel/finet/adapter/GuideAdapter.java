/*
 * Shows channel entries, each with an image and a name, starting from an empty list that callers
 * fill through addAll and empty through clear. onCreateViewHolder attaches the click and
 * long-click listeners once per holder. Each bind passes the item at that position to
 * CNViewHolder.setData, which picks the label, the image and the text colour. Taps reach the
 * inherited mOnItemClickListener and mItemLongClickListener fields, which are read at the moment
 * of the tap.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.FinetSettings;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter  extends BaseRecyclerViewAdapter<ChannelEntity> {
	private Context mContext;
	private boolean isEdit;
    public GuideAdapter(Context context) {
        super(new ArrayList<ChannelEntity>());
        mContext=context;
    }
    
    public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;	
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder viewHolder;
        viewHolder = new CNViewHolder(parent);
        // The click callback receives this name TextView rather than the tapped row view, together
        // with the holder's current adapter position.
        final TextView tvName = ((CNViewHolder) viewHolder).tvName;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(tvName, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no long-click listener is set, so the press is not consumed;
                // otherwise the listener's answer decides.
                return mItemLongClickListener != null && mItemLongClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());
            }
        });
       
        return viewHolder;
    }
	
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder,position);
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setData(getItem(position));
    }

    public void clear() {
        // The size is read before clearing because notifyItemRangeRemoved needs the count of
        // removed rows; for example, 5 rows gives a removal of positions 0 to 4.
        int size = mList.size();
    	mList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<ChannelEntity> datas) {
        addMore(datas);
    }




    class CNViewHolder extends BaseViewHolder<ChannelEntity> {
        public TextView tvName = $(R.id.tv_name);
        ImageView ivImage=$(R.id.iv_image);
        ImageView iv_edit=$(R.id.iv_edit);
        RelativeLayout ll_bg=$(R.id.guide_ll_bg);
        public CNViewHolder(ViewGroup parent) {
            super(parent,R.layout.item_guide_cn);
        }

        @Override
        public void setData(ChannelEntity data) {
            super.setData(data);
            // The item's URL is loaded first; for column ids "1111" and "2222" a later Glide load
            // into the same ImageView replaces it with a local image.
            Glide.with(mContext).load(data.getUrl()).into(ivImage);
            // Only column id "1111" switches its label by language: getName in Chinese,
            // getColumnFname otherwise.
            if (TextUtils.equals("1111",data.getColumn_id())){
                if (FinetSettings.isLanguageCN(mContext)) {
                    tvName.setText(data.getName());
                } else {
                    tvName.setText(data.getColumnFname());
                }
            }else {
                tvName.setText(data.getName());
            }
            if (TextUtils.equals("1111",data.getColumn_id())){
                Glide.with(mContext).load(R.drawable.channel1).into(ivImage);
            }
            if (TextUtils.equals("2222",data.getColumn_id())){
                Glide.with(mContext).load(R.mipmap.more_jia_cn).into(ivImage);
            }
          if (data.isSelect()){
              tvName.setTextColor(mContext.getResources().getColor(R.color.cours));
          }else {
              if (FinetSettings.getDayOrNight(mContext)){
                  tvName.setTextColor(mContext.getResources().getColor(R.color.C66));
              }else {
                  tvName.setTextColor(mContext.getResources().getColor(R.color.C66));
              }

          }

        }
    }
}
