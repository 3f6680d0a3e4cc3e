/*
 * Feeds a ListView with sticky date headers from a list of TextLiveEntity entries. Each row shows
 * send time, content and a marker styled by importance. Rows are grouped under headers built from
 * each entry's send date. getHeaderId groups adjacent rows by the raw date string. getHeaderView
 * shows the date converted by getItemSortLetter, with the day digits styled. The list given to the
 * constructor is used directly, and setData appends to it.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.jalvirel.finet.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextLiveAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {
    private LayoutInflater mInflater;
    private Context context;

    /**
     * The initializer is overwritten by the constructor, so the adapter reads and appends to the
     * caller's list.
     */
    private List<TextLiveEntity> list = new ArrayList<>();

    private ViewHolder mHolder;

    public TextLiveAdapter(List<TextLiveEntity> list, Context ctx) {
        this.context = ctx;
        this.list = list;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {

        return list.size();
    }

    public void setData(List<TextLiveEntity> textLives) {
        // Appends rather than replaces, so repeated calls add entries after the existing ones.
        list.addAll(textLives);
        notifyDataSetChanged();
    }

    @Override
    public TextLiveEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when entries are inserted ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mHolder is a field reused by every call; it is reset here and is meaningful only within
        // this call.
        mHolder = null;

        // A row view is inflated only when none is offered for reuse. On reuse, the holder stored
        // in its tag saves the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_live, parent, false);
            mHolder = new ViewHolder();
            /**获取控件**/
            mHolder.tvAfter = (TextView) convertView.findViewById(R.id.text_live_time_after);
            mHolder.tvContent = (TextView) convertView.findViewById(R.id.text_live_content);
            mHolder.ivLine = (ImageView) convertView.findViewById(R.id.text_live_point);
            /**将mHolder这个承载控件的绑定到convertView*/
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }//复用convertView;不必每次都填充
        TextLiveEntity textLive = list.get(position);

        LogUtils.i("live", "textLive.getContent_sim()" + textLive.getContent());
        mHolder.tvContent.setText(textLive.getContent());
        String type = textLive.getType();
        mHolder.tvAfter.setText(textLive.getSend_time());
        // Type "1" marks an important entry: selected marker, important color and bold time. Every
        // other type resets all three, because a recycled row still carries the previous row's
        // styling, including the fake-bold flag on the time view's paint.
        if (type.equals("1")) {
            mHolder.ivLine.setImageResource(R.mipmap.live_point_selected);
            mHolder.tvContent.setTextColor(context.getResources().getColor(R.color.live_conetnt_imporment));

            TextPaint paint = mHolder.tvAfter.getPaint();
            paint.setFakeBoldText(true);
        } else {
            mHolder.tvContent.setTextColor(context.getResources().getColor(R.color.live_conetnt_unimporment));
            mHolder.ivLine.setImageResource(R.drawable.live_point_normal);

            TextPaint paint = mHolder.tvAfter.getPaint();
            paint.setFakeBoldText(false);
        }


        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section array is provided, and getPositionForSection always returns 0; only
        // getSectionForPosition yields a value.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the formatted date's first character, the first day
        // digit; positions past the end give 0.
        if (position < getCount())
            return getItemSortLetter(position).charAt(0);
        else
            return 0;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.contact_item_header,
                    parent, false);

            holder.text = (TextView) convertView
                    .findViewById(R.id.headerText);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Header text is the reformatted send date; an unparseable date gives an empty header with
        // no spans.
        String showValue = getItemSortLetter(position);

        LogUtils.i("live", "postitio" + position + "==" + showValue);
        SpannableStringBuilder style = new SpannableStringBuilder(showValue);

        // The spans cover the first two characters, the two-digit day, when the date parsed.
        if (showValue.length() >= 2) {
            style.setSpan(new TypefaceSpan("default-bold"), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 25 a dp value rather than pixels.
            style.setSpan(new AbsoluteSizeSpan(25, true), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.text.setText(style);
        return convertView;
    }

    static class HeaderViewHolder {
        TextView text;
    }

    @Override
    public long getHeaderId(int position) {
        // Header id is derived from the whole raw send date. Adjacent rows with equal ids
        // share one header.
        if (position < getCount())
            return (long) getItem(position).getSend_date().hashCode();
        else
            return 0;
    }


    /**
     * Converts a yyyy-MM-dd send date to day, abbreviated English month, a dot and year (dd
     * MMM.yyyy). A date that fails to parse yields an empty string. Both formatters are built on
     * each call.
     */
    public String getItemSortLetter(int position) {
        String date = list.get(position).getSend_date();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        // Locale.ENGLISH keeps the month abbreviation the same whatever the device locale is.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM.yyyy", Locale.ENGLISH);
        String dateCH = "";
        try {
            dateCH = sdf2.format(sdf1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dateCH;
    }

    public static class ViewHolder {
        TextView tvAfter;
        ImageView ivLine;
        TextView tvContent;
    }
}
