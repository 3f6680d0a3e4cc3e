/*
 * Shows the keyword search page: up to ten past searches, kept as a JSON array under "keywordList"
 * in shared preferences, and a four-column grid of hot keywords fetched from the server once when
 * the view is built. Tapping a history or hot keyword, or pressing the keyboard's search action,
 * first moves that keyword to the front of the stored history through saveKeyWordData and then
 * opens NewsSearchActivity with it in the "condition" extra. The on-screen history is rebuilt from
 * preferences in onResume, so it shows searches saved before the results screen was opened. The
 * clear button empties the working list, the adapter and the stored value together.
 */
package com.jalvirel.finet.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SearchNewsHistoryAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.KeyWordEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.information.ViewPagerFragment;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.SoftInputUtils;
import com.jalvirel.finet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordFragment extends ViewPagerFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private EasyRecyclerView recyclerView_history;
    private EasyRecyclerView recyclerView_hotlist;
    private SearchNewsHistoryAdapter hisroryAdapter;
    private SearchNewsHistoryAdapter hotAdapter;
    private ImageView ivClear;
    private AlertDialog clearDialog;
    private EditText et_search;
    private LinearLayout ll_use;
    private LinearLayout ll_history;
    private TextView tv_info;

    /**
     * Working copy of the history, newest first, and the list that gets serialised back to
     * preferences. It is created in initKeyWordView, so onResume and saveKeyWordData need initView
     * to have run first.
     */
    private List<KeyWordEntity> histories;


    public SearchKeywordFragment() {
    }




    public static SearchKeywordFragment newInstance(String param1, String param2) {
        SearchKeywordFragment fragment = new SearchKeywordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty stored string, meaning nothing has been saved yet or the history was cleared,
        // skips the reload and keeps what the list and adapter already hold.
        String keywordList = SharePrefUtil.getString(context, "keywordList", "");
        LogUtils.e("keywordList", keywordList + "");
        if (!TextUtils.isEmpty(keywordList)) {
            List<KeyWordEntity> temp = JSON.parseArray(keywordList, KeyWordEntity.class);
            histories.clear();
            histories.addAll(temp);
            hisroryAdapter.clear();
            hisroryAdapter.addAll(histories);
        }
        // The history section is hidden whenever the adapter ends up with no items.
        if (hisroryAdapter.getCount() == 0) {
            ll_history.setVisibility(View.GONE);
        } else {
            ll_history.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_news_cn, container, false);
    }


    @Override
    protected void initView(View view) {
        ivClear = (ImageView) view.findViewById(R.id.search_iv_clear);
        et_search = (EditText) view.findViewById(R.id.keyword_et_search);
        ll_use = (LinearLayout) view.findViewById(R.id.search_ll_use);
        tv_info = (TextView) view.findViewById(R.id.search_tv_info);
        ll_history = (LinearLayout) view.findViewById(R.id.search_ll_history);
        tv_info.setText(R.string.search_history2);
        ll_use.setVisibility(View.GONE);
        // Both adapters must exist before initListeners attaches item listeners to them, and
        // before loadHotKeyWordData, whose callback fills hotAdapter.
        initHistoryView(view);
        initKeyWordView(view);

        initListeners();
        loadHotKeyWordData();

    }
    /**
     * 加载热门关键词
     */
    private void loadHotKeyWordData() {
        List<RequestParam> params = new ArrayList<>();
        // Posts with no parameters; on success the data is parsed as a KeyWordEntity array and
        // replaces the grid's contents.
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOT_KEYWORD, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                List<KeyWordEntity> temp = JSON.parseArray(data, KeyWordEntity.class);
                hotAdapter.clear();
                hotAdapter.addAll(temp);
            }

        });
    }

    private void initListeners() {
        //清除历史纪录
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused after that.
                if (clearDialog == null) {
                    clearDialog = new AlertDialog.Builder(context)
                            .setTitle(R.string.search_dialog_clear_title)
                            .setMessage(R.string.search_dialog_clear_msg)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.forget_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Confirming clears the adapter, the working list and the
                                    // stored JSON, and hides the section. The stored value becomes
                                    // an empty string, which onResume treats as no history.
                                    hisroryAdapter.clear();
                                    histories.clear();
                                    ll_history.setVisibility(View.GONE);
                                    SharePrefUtil.saveString(context, "keywordList", "");
                                }
                            })
                            .create();
                }
                clearDialog.show();
            }
        });


        //历史记录点击事件
        hisroryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String keyword = hisroryAdapter.getItem(position).getKeyword();
                // The keyword is saved before the search screen opens, so onResume shows it at the
                // top when this page comes back.
                saveKeyWordData(keyword);
                startActivity(new Intent(context, NewsSearchActivity.class)
                        .putExtra("condition",keyword));
            }
        });
        //点击热榜关键词,搜索
        hotAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String keyword = hotAdapter.getItem(position).getKeyword();
                saveKeyWordData(keyword);
                startActivity(new Intent(context, NewsSearchActivity.class)
                        .putExtra("condition",keyword));
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Empty input shows a hint and returns true,
                // consuming the action without searching. Otherwise the typed text is saved and
                // searched, and false is returned so the action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftInputUtils.hideSoftForce(context, et_search);
                    String content = et_search.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort(context, R.string.search_input_option);
                        return true;
                    }
                    saveKeyWordData(content);
                    startActivity(new Intent(context, NewsSearchActivity.class)
                            .putExtra("condition",content));
                }
                return false;
            }
        });

    }

    private void initKeyWordView(View view) {
        recyclerView_hotlist = (EasyRecyclerView)view.findViewById(R.id.recyclerView_hotlist);
        hotAdapter = new SearchNewsHistoryAdapter(context);
        // Four columns for the hot keyword grid.
        GridLayoutManager manager1 =  new GridLayoutManager(context,4);
        histories = new ArrayList<>();

        recyclerView_hotlist.setLayoutManager(manager1);
        recyclerView_hotlist.setAdapter(hotAdapter);
    }

    private void initHistoryView(View view) {
        recyclerView_history = (EasyRecyclerView)view.findViewById(R.id.recyclerView_history);
        hisroryAdapter = new SearchNewsHistoryAdapter(context);
        // History is a single-column vertical list.
        LinearLayoutManager manager =  new LinearLayoutManager(context);

        recyclerView_history.setLayoutManager(manager);
        recyclerView_history.setAdapter(hisroryAdapter);
    }

    /**
     * 保存关键词
     */
    private void saveKeyWordData(String content) {
        // Removes an earlier entry equal to the new keyword so it appears once, then inserts it at
        // index 0. Example: with histories [b, a, c] and content a, removal gives [b, c] and the
        // insert gives [a, b, c].
        for (int i = 0; i < histories.size(); i++) {
            if (content.equals(histories.get(i).getKeyword())) {
                histories.remove(i);
            }
        }
        histories.add(0, new KeyWordEntity(content));
        //最多记录10条
        if (histories.size() > 10) {
            histories = histories.subList(0, 10);
        }
        // Only preferences are written here; the adapter is refreshed from them in onResume.
        String json = JSON.toJSONString(histories);
        LogUtils.e("ee",json+"  ee");
        SharePrefUtil.saveString(context, "keywordList", json);
    }


}
