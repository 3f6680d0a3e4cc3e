/*
 * Feeds a sticky-header list of live text entries: getView draws each row, getHeaderView draws a
 * date header, and getHeaderId groups rows under headers by each entry's section value. Rows and
 * headers both read the same backing list, and setData grows that list by appending before asking
 * the list to redraw. Header text comes from getItemSortLetter, which turns the entry's send date
 * into a day-first English date.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.TextLiveEntity;
import com.jalvirel.finet.ui.alerts.StickyListHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StickylistAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	
	/**
	 * The constructor replaces this with the caller's list object, so setData appends into that
	 * same list rather than into a copy.
	 */
	private List<TextLiveEntity> list = new ArrayList<TextLiveEntity>();
	private ViewHolder holder;
	private LayoutInflater mInflater;

	Context context;

	public class ViewHolder {
		TextView tvAfter;
		TextView tvContent;
		ImageView ivLine;

	}

	public StickylistAdapter(List<TextLiveEntity> list, Context context) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	};

	public void setData(List<TextLiveEntity> textLives) {
		list.addAll(textLives);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TextLiveEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups happen
		// only when a row is first inflated.
		holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_live, parent, false);
			holder = new ViewHolder();
			holder.tvAfter = (TextView) convertView.findViewById(R.id.text_live_time_after);
			holder.tvContent = (TextView) convertView.findViewById(R.id.text_live_content);
			holder.ivLine = (ImageView) convertView.findViewById(R.id.text_live_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TextLiveEntity textLive = list.get(position);

		holder.tvContent.setText(textLive.getContent());
		String type = textLive.getType();
		holder.tvAfter.setText(textLive.getSend_time());
		// Type "1" marks an important entry, which gets the important text colour and a bold time;
		// any other type gets the other colour.
		if (type.equals("1")) {
			holder.ivLine.setImageResource(R.drawable.cirl_green);
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.live_conetnt_imporment));
			holder.tvAfter.getPaint().setFakeBoldText(true);

		} else {
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.live_conetnt_unimporment));
			holder.ivLine.setImageResource(R.drawable.cirl_green);
			 // Bold is switched off explicitly because a recycled row may still carry the bold set
			 // for an earlier type "1" entry.
			 TextPaint paint2 = holder.tvAfter.getPaint();
	             //设置字体不为粗体
			 paint2.setFakeBoldText(false);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Out-of-range positions map to section 0 instead of throwing.
		return position < getCount() ? getItem(position).getSection() : 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.contact_item_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.headerText);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// When the date can't be parsed this is an empty string, so the length check below fails
		// and the header shows plain empty text.
		String showValue = getItemSortLetter(position);
		SpannableStringBuilder style = new SpannableStringBuilder(showValue);
		// 日期的前两位（日）加粗放大
		if (showValue.length() >= 2) {
			style.setSpan(new TypefaceSpan("default-bold"), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The size is 25 density-independent pixels, because the second argument marks the
			// value as dip.
			style.setSpan(new AbsoluteSizeSpan(25,true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.text.setText(style);
		return convertView;
	}
	
	static class HeaderViewHolder {
		TextView text;
	}
	
	/**
	 * Parses a send date in yyyy-MM-dd form and rewrites it as two-digit day, a space, the English
	 * short month name, a dot and the year, so the first two characters are always the day digits
	 * that getHeaderView enlarges. On ParseException the stack trace is printed and an empty
	 * string is returned.
	 */
	public String getItemSortLetter(int position) {
		String date=list.get(position).getSend_date();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM.yyyy",Locale.ENGLISH);
		String dateCH = "";
		try {
			dateCH = sdf2.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateCH;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the entry's section, so rows reporting the same section share one
		// header; out-of-range positions fall back to 0.
		return position < getCount() ? getItem(position).getSection() : 0;
	}
}
