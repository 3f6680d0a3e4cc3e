/*
 * Shows a list of label and number rows, such as portfolio totals. Each row comes from a
 * RequestParam key and value. The value is printed with two decimals, and a trailing percent sign
 * is kept if the value had one. The text color is picked from the row's place in the list.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.utils.FinetSettings;

public class InvestmentTotalAdapter extends RecyclerArrayAdapter<RequestParam> {
	private Context mContext;

	public InvestmentTotalAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new CNViewHolder(parent);
	}

	/**
	 * Builds one row from the item_investment_total_cn layout. The value text and its color are
	 * set again on every bind, so a recycled row never keeps the look of its earlier item.
	 */
	class CNViewHolder extends BaseViewHolder<RequestParam> {

		TextView tv_name;
		TextView tv_value;

		public CNViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_investment_total_cn);
			tv_name = $(R.id.tv_name);
			tv_value = $(R.id.tv_value);
		}

		@Override
		public void setData(RequestParam data) {
			super.setData(data);

			tv_name.setText(data.getKey());
			double value = 0.00;
			String strValue=String.valueOf(data.getValue());
			// An empty value falls through to the else branch, which prints the starting 0.00 as
			// "0.00".
			if (!TextUtils.isEmpty(strValue)){
				// The "%" is removed so Double.valueOf can parse the number, then put back after
				// formatting, for example "5.6%" becomes 5.6 and then "5.60%".
				if (strValue.contains("%")){
					String valueReplace=strValue.replaceAll("%","");
					value=Double.valueOf(valueReplace);
					// String.format uses the default locale, so the decimal separator follows the
					// device language.
					String finalValue = String.format("%.2f", value);
					tv_value.setText(finalValue+"%");
				}else{
					 value=Double.valueOf(strValue);
					String finalValue = String.format("%.2f", value);
					tv_value.setText(finalValue);
				}
			}else{
				String finalValue = String.format("%.2f", value);
				tv_value.setText(finalValue);
			}
			// first row red, last row neutral (theme dependent), the rest green
			if (getDataPosition()==0){
				tv_value.setTextColor(mContext.getResources().getColor(R.color.stock_red));
			}else if (getDataPosition()==getCount()-1){
				if (FinetSettings.getDayOrNight(mContext)) {
					tv_value.setTextColor(mContext.getResources().getColor(R.color.C66));
				} else {
					tv_value.setTextColor(mContext.getResources().getColor(R.color.Cee));
				}
			}else{
				tv_value.setTextColor(mContext.getResources().getColor(R.color.stock_green));
			}
		}
	}
}
