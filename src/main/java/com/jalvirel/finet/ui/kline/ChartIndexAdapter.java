/*
 * Recycler adapter that lists ChartIndexEntity items, one per row from item_k_line_index. Each row
 * shows the entity's name, in blue when the entity is selected and in the C66 color otherwise, and
 * shows tv_line only on one fixed position.
 */
package com.jalvirel.finet.ui.kline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;

public class ChartIndexAdapter extends RecyclerArrayAdapter<ChartIndexEntity> {

	private Context mContext;

	public ChartIndexAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(parent);
	}

	class ViewHolder extends BaseViewHolder<ChartIndexEntity> {

		TextView tv_name = $(R.id.tv_name);
		TextView tv_line = $(R.id.tv_line);

		public ViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_k_line_index);
		}

		@Override
		public void setData(ChartIndexEntity data) {
			super.setData(data);
			tv_name.setText(data.getName());
			// getDataPosition is zero-based, so only the third entry shows tv_line; inserting or
			// reordering items moves it to whatever entry lands third.
			if (getDataPosition() == 2) {
				tv_line.setVisibility(View.VISIBLE);
			} else {
				tv_line.setVisibility(View.GONE);
			}
			// Both branches set a color because recycled holders would otherwise keep the previous
			// row's color.
			if (data.isSelect()) {
				tv_name.setTextColor(mContext.getResources().getColor(R.color.text_blue_cn));
			} else {
				tv_name.setTextColor(mContext.getResources().getColor(R.color.C66));
			}
		}
	}
}
