/*
 * Shows one row per column, with each row holding its own nested list of news search results.
 * Every bind creates a new NewsSearchAdapter and LinearLayoutManager for the row's
 * EasyRecyclerView and fills it from the column's list.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.ColumnEntity;
import com.jalvirel.finet.entity.NewsSearchEntity;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

/**
 * 首页适配器
 */
public class HomeAdapter extends RecyclerArrayAdapter<ColumnEntity> {
    private Context mContext;
    private DownloadManager mDownloadManager;

    private String type;
    private String levelType;
    private String reportType;
    private String dfId;

    public HomeAdapter(Context context) {
        super(context);
        mContext = context;
        mDownloadManager = DownloadService.getDownloadManager();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.home_fragment_adapter;
        return new MyViewHodler(parent, layoutId);
    }

    public void setType(String type, String levelType, String reportType, String dfId) {
        this.type = type;
        this.levelType = levelType;
        this.reportType = reportType;
        this.dfId = dfId;


    }

    class MyViewHodler extends BaseViewHolder<ColumnEntity> {
        private TextView tv_column;
        private EasyRecyclerView easyRecyclerView;
        private RelativeLayout lin_title;

        public MyViewHodler(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tv_column = (TextView) $(R.id.tv_column);
            easyRecyclerView = (EasyRecyclerView) $(R.id.recyclerView_home_adapter);
            lin_title = (RelativeLayout) $(R.id.lin_title);
        }

        @Override
        public void setData(final ColumnEntity columnEntity) {
            super.setData(columnEntity);

            // A fresh inner adapter is built on every bind, so a recycled row never shows the
            // previous column's items.
            final NewsSearchAdapter newsSearchAdapter = new NewsSearchAdapter(mContext);
            easyRecyclerView.setAdapter(newsSearchAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            easyRecyclerView.setLayoutManager(linearLayoutManager);
            // The list is added only when the column is non-null and has at least one item; an
            // empty column leaves the new inner adapter empty.
            if (columnEntity != null && columnEntity.getList().size() > 0) {
                if ("1".equals(columnEntity.getIsclear())) {
                    newsSearchAdapter.clear();
                }
                newsSearchAdapter.addAll(columnEntity.getList());
            }

            // Item clicks look up the tapped entry in this row's own inner adapter, by the
            // position that adapter reports.
            newsSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    NewsSearchEntity newsSearchEntity = newsSearchAdapter.getItem(position);
                }
            });

        }
    }

}
