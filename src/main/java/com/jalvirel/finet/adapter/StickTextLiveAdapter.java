/*
 * Shows a live text feed in a RecyclerView, each row with a send time, a dot image and expandable
 * content text. Per-position collapse state lives in mCollapsedStatus and is passed to
 * ExpandableTextView on each bind so reused rows keep their own expanded or collapsed state. The
 * collapsed height and bottom margin reported by any row are stored in adapter fields shared by
 * all rows, and each row's listener re-applies them whenever its text collapses. setData appends
 * to the list and redraws everything.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.TextLiveEntity;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * 解决RecyclerView的数据错乱问题。这个：mCollapsedHeightA、mMarginBetweenTxtAndBottomA是必须变量，必须保存
 */
public class StickTextLiveAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * The caller's list is stored by reference, so setData adds items to that same list object.
     */
    private List<TextLiveEntity> textLives;

    /**
     * -1 means no row has reported a measurement yet, and the collapse handler then leaves the
     * view's own value alone.
     */
    public int mCollapsedHeightA = -1;
    public int mMarginBetweenTxtAndBottomA = -1;
    /**
     * Collapse state keyed by adapter position; it is never cleared, so it matches rows only while
     * positions stay stable.
     */
    private final SparseBooleanArray mCollapsedStatus;

    public StickTextLiveAdapter(List<TextLiveEntity> textLives, Context context) {
        this.textLives = textLives;
        this.context = context;
        mCollapsedStatus = new SparseBooleanArray();
    }

    /**
     * Appends rather than replaces, then redraws every row.
     */
    public void setData(List<TextLiveEntity> textLives) {
        this.textLives.addAll(textLives);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewhodler, int position) {


        final Holder holder = (Holder) viewhodler;

        TextLiveEntity textLive = textLives.get(position);

        String type = textLive.getType();

        // A trailing space is added after the send time.
        holder.textLiveTimeAfter.setText((textLive.getSend_time() + " "));

        // Type "1" makes the time bold; both branches use the same dot image and differ only in
        // boldness, which is reset for reused holders.
        if (type.equals("1")) {//重要
            holder.textLivePoint.setImageResource(R.drawable.cirl_green);
            holder.textLiveTimeAfter.getPaint().setFakeBoldText(true);
        } else {
            holder.textLivePoint.setImageResource(R.drawable.cirl_green);
            holder.textLiveTimeAfter.getPaint().setFakeBoldText(false);

        }


        // Passing the shared state array and the position lets the view restore this row's own
        // expanded or collapsed state.
        holder.textLiveContent.setText(textLive.getContent(), mCollapsedStatus, position);


        // A new listener is set on every bind, replacing the one from the holder's previous row.
        holder.textLiveContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

//                自动折叠
                if (!isExpanded) {
                    // On collapse, measurements stored from any row are applied to this row, as
                    // long as they are no longer the -1 sentinel.
                    if (mCollapsedHeightA != -1) {

                        holder.textLiveContent.setmCollapsedHeight(mCollapsedHeightA);
                    }
                    if (mMarginBetweenTxtAndBottomA != -1) {
                        holder.textLiveContent.setMarginBetweenTxtAndBottom(mMarginBetweenTxtAndBottomA);
                    }
                }
            }

            @Override
            public void onCollapsedHeight(int mCollapsedHeight) {
                // The latest reported height wins and is shared by all rows.
                mCollapsedHeightA = mCollapsedHeight;
            }

            @Override
            public void onMarginBetweenTxtAndBottomHeight(int mMarginBetweenTxtAndBottom) {

                // A zero margin report is ignored so it cannot overwrite a margin stored earlier.
                if (mMarginBetweenTxtAndBottom != 0) {
                    mMarginBetweenTxtAndBottomA = mMarginBetweenTxtAndBottom;
                }
            }


        });

    }

    @Override
    public int getItemCount() {
        // The size of the shared list, which grows when setData appends.
        return textLives.size();
    }


    /**
     * Static, so it holds no reference to the adapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_live_line)
        ImageView textLiveLine;
        @BindView(R.id.text_live_point)
        ImageView textLivePoint;
        @BindView(R.id.rl_text_live)
        RelativeLayout rlTextLive;
        @BindView(R.id.text_live_time_after)
        TextView textLiveTimeAfter;
        @BindView(R.id.expand_text_view)
        ExpandableTextView textLiveContent;

        public Holder(View itemView) {
            super(itemView);

            // Fills the five annotated view fields from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }
}
