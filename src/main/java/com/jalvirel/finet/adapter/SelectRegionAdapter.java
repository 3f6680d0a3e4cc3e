/*
 * Fills each row of the region picker with a country name and its dialling code taken from a
 * SelectBean. Row views are recycled through a small holder kept in the view's tag. getView
 * inflates item_hotlist and looks up its two TextViews only when no recycled view is passed in.
 * Otherwise it reuses the holder and just sets new text.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.SelectBean;

import java.util.ArrayList;

/**
 * Rows of the region picker: the country name and its dialling code.
 */
public class SelectRegionAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<SelectBean> mList;

    public SelectRegionAdapter(Context context, ArrayList<SelectBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SelectBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and both findViewById lookups happen once per row view. Storing the holder as
        // the tag spares the lookups each time the view is reused.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout params without adding the
            // row to the list itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotlist, parent, false);
            holder = new ViewHolder();
            holder.tvCountry = (TextView) convertView.findViewById(R.id.stock_tv_name);
            holder.tvCode = (TextView) convertView.findViewById(R.id.stock_tv_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectBean bean = getItem(position);
        holder.tvCountry.setText(bean.getCountry());
        holder.tvCode.setText(bean.getCode());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView tvCountry;
        TextView tvCode;
    }
}
