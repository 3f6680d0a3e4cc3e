/*
 * Chooses one of three message row layouts through a view-type switch in an EasyRecyclerView
 * adapter. getViewType decides which holder OnCreateViewHolder builds. Each holder looks up its
 * text and image views from its own layout.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.MessageEntity;

public class MessageAdapter extends RecyclerArrayAdapter<MessageEntity> {
    private Context mContext;
    private String option;
    public MessageAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Type 1 builds ViewHolder (item_message) and type 2 builds CNViewHolder
        // (item_message_cn). Type 3 and every other value build OtherViewHolder
        // (item_message_cn_other).
        switch (viewType){
            case 1:
                holder=new ViewHolder(parent);
                break;
            case 2:
                holder=new CNViewHolder(parent);
                break;
            case 3:
                holder=new OtherViewHolder(parent);
                break;
            default:
                holder=new OtherViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        // The type is 2 for every position, so only CNViewHolder is built whatever setViewType
        // received.
        return 2;
    }
    public void setViewType(String option) {
        this.option=option;
    }

    class ViewHolder extends BaseViewHolder<MessageEntity> {
        TextView tvTime,tvContent;
        ImageView ivRead;
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_message);
            tvTime=$(R.id.message_tv_time);
            tvContent=$(R.id.message_tv_content);
            ivRead=$(R.id.message_iv_read);
        }

        @Override
        public void setData(final MessageEntity data) {
            super.setData(data);

        }

    }
    class CNViewHolder extends BaseViewHolder<MessageEntity> {
        TextView tvBefore,tvAfter,tvContent;
        public CNViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_message_cn);
            tvBefore=$(R.id.message_tv_time_before);
            tvAfter=$(R.id.message_tv_time_after);
            tvContent=$(R.id.message_tv_content);
        }
        @Override
        public void setData(final MessageEntity data) {
            super.setData(data);

        }

    }
    class OtherViewHolder extends BaseViewHolder<MessageEntity> {
        TextView tvContent;
        public OtherViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_message_cn_other);
            tvContent=$(R.id.message_tv_content);
        }
        @Override
        public void setData(final MessageEntity data) {
            super.setData(data);

        }

    }



}
