/*
 * Shows the user's reading history, stored as a JSON array of HistoryEntity under the
 * "newsHistory" preference key. initViews parses that string into the adapter, and each change
 * made here writes the preference back so the next visit matches: the top-bar button clears
 * everything after a confirm dialog, and a long press removes one entry. A tap opens a detail
 * screen chosen by the entry's kind code.
 */
package com.jalvirel.finet.ui.home.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.HistoryAdapter;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.HistoryEntity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.ReportActivity;
import com.jalvirel.finet.ui.home.StockCommentDetailActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.ToastUtil;

import java.util.List;

public class HistoryActivity extends BaseBackActivity {

    private EasyRecyclerView easyRecyclerView;
    private HistoryAdapter historyAdapter;
    private AlertDialog clearDialog,deleteDialog;
    @Override
    public int setContentView() {
        return R.layout.activity_recycler;
    }

    @Override
    public void initViews() {
        easyRecyclerView = (EasyRecyclerView)findViewById(R.id.recycler_list);
        historyAdapter = new HistoryAdapter(this);
        LinearLayoutManager manager =new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(manager);
        easyRecyclerView.setAdapter(historyAdapter);
        View view = getLayoutInflater().inflate(R.layout.empty_view, null);
        ((TextView) view.findViewById(R.id.empty_tv_info)).setText(R.string.my_history_empty);
        // The empty view shows a history-specific message instead of an empty list.
        easyRecyclerView.setEmptyView(view);
        String strHistory= SharePrefUtil.getString(context,"newsHistory","");
        // An empty or missing preference skips parsing, leaving the list empty.
        if(!TextUtils.isEmpty(strHistory)){
            List<HistoryEntity> temp = JSON.parseArray(strHistory, HistoryEntity.class);
            LogUtils.e("history",temp.toString());
            // Clearing before addAll keeps entries from doubling if the views are set up again.
            historyAdapter.clear();
            historyAdapter.addAll(temp);
        }
        if(historyAdapter.getCount()<=0){
            easyRecyclerView.showEmpty();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons need API 23, so newer devices get a white bar with dark text, and
        // older ones a gray bar with light text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void setTopBar() {
        TopBar topBar=new TopBar(this);
        topBar.setTitle(R.string.my_history2);
        topBar.showRightIV(R.drawable.ic_delete_blue);
        topBar.showRightIV(R.drawable.ic_delete_white);
        topBar.showRightRL().setOnClickListener(new View.OnClickListener() {//清空历史记录
            @Override
            public void onClick(View view) {
                // The confirm dialog is built once on first click and reused on later clicks.
                if(clearDialog==null){
                    clearDialog=new AlertDialog.Builder(context)
                            .setTitle(R.string.clear_collect_title)
                            .setMessage(R.string.my_history_delete_msg)
                            .setNegativeButton(R.string.clear_collect_cancel,null)
                            .setPositiveButton(R.string.clear_collect_sure,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    historyAdapter.clear();
                                    // Storing an empty string makes the next initViews skip
                                    // parsing and show the empty view.
                                    SharePrefUtil.saveString(context,"newsHistory","");
                                    easyRecyclerView.showEmpty();
                                }
                            })
                            .create();
                }
                // The count is checked on every click, so a toast replaces the dialog once the
                // list is empty.
                if(historyAdapter.getCount()>0){
                    clearDialog.show();
                }else{
                    ToastUtil.showShort(context, getString(R.string.hitsoty_empty));
                }
            }
        });
    }

    @Override
    public void initListeners() {
        historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HistoryEntity entity=historyAdapter.getItem(position);
                // Constant-first equals avoids a NullPointerException when kind is null; a kind
                // outside "1" to "5" does nothing.
                if("1".equals(entity.getKind())){
                    startActivity(new Intent(context,NewsDetailMuiltActivity.class).putExtra("newsId",entity.getNewsId()));
                }else if("2".equals(entity.getKind())){
                    // Video entries pass the stored id as "videoId" and the title image as the
                    // thumbnail.
                    startActivity(new Intent(context,VideoNewDetailActivity.class).putExtra("thumbimg",entity.getTitleImg()).putExtra("videoId",entity.getNewsId()));
                }else if("3".equals(entity.getKind())){
                    // Kinds "3" and "4" open the same screen and differ only in the "option"
                    // extra, 1 or 2.
                    startActivity(new Intent(context, ReportActivity.class).putExtra("id",entity.getNewsId()).putExtra("option",1));
                }else if("4".equals(entity.getKind())){
                    startActivity(new Intent(context, ReportActivity.class).putExtra("id",entity.getNewsId()).putExtra("option",2));
                }else if("5".equals(entity.getKind())) {
                    startActivity(new Intent(context, StockCommentDetailActivity.class).putExtra("nid", entity.getNewsId()));
                }
            }
        });
        historyAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                // A new dialog is built on each long press because its button must delete the
                // position captured from this press.
                deleteDialog=new AlertDialog.Builder(context)
                        .setTitle(R.string.clear_collect_title)
                        .setMessage(R.string.my_history_delete2)
                        .setNegativeButton(R.string.clear_collect_cancel,null)
                        .setPositiveButton(R.string.clear_collect_sure,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                historyAdapter.remove(position);
                                // The whole remaining list is saved, so removing position 1 from
                                // three entries stores a two-element array.
                                List<HistoryEntity> tempList=historyAdapter.getAllData();
                                SharePrefUtil.saveString(context,"newsHistory", JSON.toJSONString(tempList));
                                if(historyAdapter.getCount()==0){
                                    easyRecyclerView.showEmpty();
                                }
                            }
                        })
                        .create();
                deleteDialog.show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }
}
