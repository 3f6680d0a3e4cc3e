/*
 * RecyclerView counterpart of the live text list: it binds TextLiveEntity rows with importance
 * styling and supplies sticky date headers through StickyRecyclerHeadersAdapter. Header ids come
 * from the formatted date string, and each header shows that string with its day digits enlarged,
 * bold and black. Clicks and long clicks on a row report the position stored at bind time to an
 * optional OnRecyclerViewListener. The list passed in is held directly, and LoadMore appends to
 * it.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.TextLiveEntity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.view.OnRecyclerViewListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TextLiveChildAdapter extends RecyclerView.Adapter<TextLiveChildAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TextLiveEntity> mDataList;
    /**
     * Optional; while it is null, clicks and long clicks do nothing.
     */
    private OnRecyclerViewListener onRecyclerViewListener;


    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
    public void LoadMore(List<TextLiveEntity> newDataList){
        // Appends to the held list and refreshes everything; existing entries keep their
        // positions.
        mDataList.addAll(newDataList);
        notifyDataSetChanged();
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public TextLiveChildAdapter(List<TextLiveEntity> myDataset, Context context) {
        mContext = context;
        mDataList = myDataset;
    }

    // Create new views (invoked by the layout manager)

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_live's root to be a LinearLayout, which the ViewHolder
        // constructor also expects.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextLiveEntity textLive = null;
        // Stored on the holder so its click handlers report the row bound here; it is refreshed on
        // every bind.
        holder.vhPosition=holder.getAdapterPosition();

        textLive = mDataList.get(position);

        LogUtils.i("live", "textLive.getContent_sim()" + textLive.getContent());
        holder.tvContent.setText(textLive.getContent());
        String type = textLive.getType();
        holder.tvAfter.setText(textLive.getSend_time());
        // Type "1" gets the selected marker, important color and bold time. Other types reset all
        // three, since recycled holders keep earlier styling.
        if (type.equals("1")) {
            holder.ivLine.setImageResource(R.mipmap.live_point_selected);
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.live_conetnt_imporment));
            holder.tvAfter.getPaint().setFakeBoldText(true);
        } else {
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.live_conetnt_unimporment));
            holder.ivLine.setImageResource(R.drawable.live_point_normal);
            holder.tvAfter.getPaint().setFakeBoldText(false);
        }

    }

    // Return the size of your mDataList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView loadingText;
        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingText = (TextView) itemView.findViewById(R.id.loading_text);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Header id is derived from the whole formatted date.
        // Adjacent rows with the same date share a header.
        return getItemSortLetter(position).hashCode();
    }


    /**
     * Same conversion as the ListView adapter: yyyy-MM-dd becomes dd MMM.yyyy with English month
     * names, and a parse failure gives an empty string.
     */
    public String getItemSortLetter(int position) {
        String date = mDataList.get(position).getSend_date();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM.yyyy", Locale.ENGLISH);
        String dateCH = "";
        try {
            dateCH = sdf2.format(sdf1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateCH;
    }

    /**
     * Declared as an inner class so the click handlers can read the adapter's
     * onRecyclerViewListener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView tvAfter;
        ImageView ivLine;
        TextView tvContent;
        public int vhPosition;

        public ViewHolder(LinearLayout v) {

            super(v);
            tvAfter = (TextView) v.findViewById(R.id.text_live_time_after);
            tvContent = (TextView) v.findViewById(R.id.text_live_content);
            ivLine = (ImageView) v.findViewById(R.id.text_live_point);
            // 为ItemView添加点击事件
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                // Passes vhPosition, the position recorded at the last bind.
                onRecyclerViewListener.onItemClick(vhPosition);

            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemLongClick(vhPosition);
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item_header, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the header
        // layout's root is used directly as its view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast throws unless contact_item_header's root view is a TextView.
        TextView textView = (TextView) holder.itemView;
        String showValue = getItemSortLetter(position);

        LogUtils.i("live", "postitio" + position + "==" + showValue);
        SpannableStringBuilder style = new SpannableStringBuilder(showValue);

        // The first two characters are the day digits; styling is skipped when the date did not
        // parse and the text is empty.
        if (showValue.length() >= 2) {
            style.setSpan(new TypefaceSpan("default-bold"), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(25, true), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

       textView.setText(style);

    }
}
