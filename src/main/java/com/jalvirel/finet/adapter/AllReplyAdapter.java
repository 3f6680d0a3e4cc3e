/*
 * Declares an easyrecyclerview array adapter whose items are whole lists of CommentEntity, and a
 * holder that finds the item_all_reply views: a NoScrollListview for replies, a name, the content
 * and a head image.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.CommentEntity;
import com.jalvirel.finet.view.NoScrollListview;

import java.util.List;

public class AllReplyAdapter extends RecyclerArrayAdapter<List<CommentEntity>> {

    public AllReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    class ViewHolder extends BaseViewHolder<List<CommentEntity>> {
        NoScrollListview nll_reply= $(R.id.nll_reply);
        TextView tvName = $(R.id.tv_name);
        TextView tvContent = $(R.id.tv_content);
        ImageView ivHead = $(R.id.head_image);

        /**
         * The holder always inflates item_all_reply; callers pass no layout id.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_all_reply);
        }

        /**
         * Only the base bind runs, so the list is stored and none of the looked-up views is
         * filled.
         */
        @Override
        public void setData(List<CommentEntity> data) {
            super.setData(data);

        }
    }
}
