/*
 * Every change of the data or of the header, footer and more rows calls notifyDataSetChanged, so
 * all rows rebind and no insert or remove animation runs. The library notifies only the changed
 * range, through notifyItemInserted, notifyItemRangeInserted and notifyItemRemoved.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview), written from
// the app's calls: a list adapter with header and footer views, item clicks and a load-more footer.
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /** onMoreShow: the load-more footer came into view; onMoreClick: it was tapped while paused. */
    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    private static final int TYPE_MORE = -999;
    // Load-more footer states. READY asks for the next page as soon as the footer is bound.
    private static final int MORE_READY = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_PAUSED = 2;
    private static final int MORE_NONE = 3;
    private static final int MORE_STOPPED = 4;

    protected List<T> mObjects = new ArrayList<>();
    private final Context mContext;
    private final ArrayList<ItemView> mHeaders = new ArrayList<>();
    private final ArrayList<ItemView> mFooters = new ArrayList<>();
    // One view type per header or footer object, kept while it lives, so a re-added one reuses its row.
    private final WeakHashMap<ItemView, Integer> mItemViewTypes = new WeakHashMap<>();
    private int mNextItemViewType = -1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnMoreListener mMoreListener;
    private int mMoreLayout;
    private int mNoMoreLayout;
    private int mMoreState = MORE_READY;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** The view type of data row position (headers not counted). */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** The adapter's own list. clear() starts a new list, so a list taken before clear() keeps its rows. */
    public List<T> getAllData() {
        return mObjects;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    /** Appends a page. Every batch answers a pending load-more: an empty one shows the no-more footer. */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        if (mMoreListener != null) {
            mMoreState = collection == null || collection.isEmpty() ? MORE_NONE : MORE_READY;
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        // The library empties its current list in place rather than replacing it.
        mObjects = new ArrayList<>();
        mMoreState = MORE_READY;
        notifyDataSetChanged();
    }

    public void addHeader(ItemView view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        mHeaders.clear();
        notifyDataSetChanged();
    }

    public void removeAllFooter() {
        mFooters.clear();
        notifyDataSetChanged();
    }

    /** Shows layout res after the last row; binding it calls listener.onMoreShow. */
    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        mMoreLayout = res;
        mMoreListener = listener;
        notifyDataSetChanged();
    }

    /** The footer shown once a page comes back empty. */
    public void setNoMore(@LayoutRes int res) {
        mNoMoreLayout = res;
        notifyDataSetChanged();
    }

    /** Keeps the more footer but loads nothing until it is tapped (onMoreClick). */
    public void pauseMore() {
        mMoreState = MORE_PAUSED;
        notifyDataSetChanged();
    }

    /** Removes the more footer until the next addAll. */
    public void stopMore() {
        mMoreState = MORE_STOPPED;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    int getHeaderCount() {
        return mHeaders.size();
    }

    private boolean hasMoreFooter() {
        return mMoreListener != null && !mObjects.isEmpty() && mMoreState != MORE_STOPPED;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mObjects.size() + mFooters.size() + (hasMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return typeOf(mHeaders.get(position));
        }
        position -= mHeaders.size();
        if (position < mObjects.size()) {
            return getViewType(position);
        }
        position -= mObjects.size();
        if (position < mFooters.size()) {
            return typeOf(mFooters.get(position));
        }
        return TYPE_MORE;
    }

    private int typeOf(ItemView view) {
        Integer type = mItemViewTypes.get(view);
        if (type == null) {
            type = mNextItemViewType--;
            mItemViewTypes.put(view, type);
        }
        return type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_MORE) {
            holder = createMoreHolder(parent);
        } else {
            ItemView itemView = findItemView(viewType);
            if (itemView != null) {
                View view = itemView.onCreateView(parent);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                holder = new BaseViewHolder(view);
            } else {
                holder = OnCreateViewHolder(parent, viewType);
            }
        }
        holder.mOwner = this;
        return holder;
    }

    private ItemView findItemView(int viewType) {
        for (ItemView view : mHeaders) {
            if (typeOf(view) == viewType) {
                return view;
            }
        }
        for (ItemView view : mFooters) {
            if (typeOf(view) == viewType) {
                return view;
            }
        }
        return null;
    }

    private BaseViewHolder createMoreHolder(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreState == MORE_PAUSED && mMoreListener != null) {
                    mMoreState = MORE_LOADING;
                    mMoreListener.onMoreClick();
                }
            }
        });
        return new BaseViewHolder(footer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_MORE) {
            bindMore((FrameLayout) holder.itemView);
            return;
        }
        int dataPosition = position - mHeaders.size();
        if (dataPosition < 0 || dataPosition >= mObjects.size()) {
            findItemView(type).onBindView(holder.itemView);
            return;
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - mHeaders.size();
                    if (mItemClickListener != null && p >= 0 && p < mObjects.size()) {
                        mItemClickListener.onItemClick(p);
                    }
                }
            });
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = holder.getAdapterPosition() - mHeaders.size();
                    return mItemLongClickListener != null && p >= 0 && p < mObjects.size()
                            && mItemLongClickListener.onItemLongClick(p);
                }
            });
        }
        holder.setData(mObjects.get(dataPosition));
    }

    private void bindMore(FrameLayout footer) {
        footer.removeAllViews();
        int layout = mMoreState == MORE_NONE ? mNoMoreLayout : mMoreLayout;
        if (layout != 0) {
            LayoutInflater.from(footer.getContext()).inflate(layout, footer, true);
        }
        if (mMoreState == MORE_READY) {
            mMoreState = MORE_LOADING;
            // Posted, because the listener may change the list and this runs inside a layout pass.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMoreState == MORE_LOADING && mMoreListener != null) {
                        mMoreListener.onMoreShow();
                    }
                }
            });
        }
    }
}
