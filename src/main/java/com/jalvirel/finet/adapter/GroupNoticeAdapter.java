/*
 * Binds GroupNotice items into item_group_notice rows, choosing the simplified or traditional
 * title by the saved app language and showing the creation time after a localized prefix.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.GroupNotice;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

public class GroupNoticeAdapter extends RecyclerArrayAdapter<GroupNotice> {

    private Context mContext;


    public GroupNoticeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(parent, R.layout.item_group_notice);
    }

    class ViewHolder extends BaseViewHolder<GroupNotice> {
        TextView tv_title;
        TextView tv_time;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_title = $(R.id.tv_title);
            tv_time = $(R.id.tv_time);
        }

        @Override
        public void setData(final GroupNotice data) {
            super.setData(data);
            // Only a language equal to Constants.LANGUAGE_CN selects title_sc; any other value,
            // including an unset one, selects title_tc.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
                tv_title.setText(data.getTitle_sc());
            } else {
                tv_title.setText(data.getTitle_tc());
            }
            // create_time is appended exactly as received, with no date formatting, after the
            // publish_time string.
            tv_time.setText(mContext.getString(R.string.publish_time) + data.getCreate_time());
        }
    }

}
