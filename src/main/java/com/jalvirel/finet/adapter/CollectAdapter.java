package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.CollectEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;

/**
 * Shows collected items as a list of titles using a single layout. Each row shows getTitlezhcn
 * when the language setting equals Constants.LANGUAGE_CN, and getTitlezhtw otherwise.
 */
public class CollectAdapter extends RecyclerArrayAdapter<CollectEntity> {
	private Context mContext;

	public CollectAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new CNViewHolder(parent);
	}

	class CNViewHolder extends BaseViewHolder<CollectEntity> {

		TextView tvTitle = $(R.id.collect_tv_title);

		public CNViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_collect_cn);
		}

		@Override
		public void setData(CollectEntity data) {
			super.setData(data);
			// The language is read on every bind, so a changed setting shows up once rows are
			// rebound.
			if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext))) {
				tvTitle.setText(data.getTitlezhcn());
			} else {
				tvTitle.setText(data.getTitlezhtw());
			}
		}
	}
}
