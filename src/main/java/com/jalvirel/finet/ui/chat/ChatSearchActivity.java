/*
 * Searches friends by nickname and keeps a list of opened results in shared preferences under
 * "chatSearchHistory" as a JSON array. One adapter shows either that history or live results, and
 * its history flag tells the click handler which mode is showing, so only rows picked from live
 * results are recorded. The keyboard search action runs startSearch, while emptying the text or
 * clearing the history shows the stored list again. initData opens the screen on the history view.
 */
package com.jalvirel.finet.ui.chat;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ChatMemberAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.ChatNoticeEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChatSearchActivity extends BaseBackActivity {
    private EditText etContent;
    private ImageView ivClear, ivClearHistory;
    private LinearLayout llHistory;
    /**
     * Shared between history mode and results mode; setHistory switches which one the click
     * handler sees.
     */
    private ChatMemberAdapter mAdapter;
    private EasyRecyclerView recyclerView;
    private int kind;

    @Override
    public int setContentView() {
        return R.layout.activity_chat_search_cn;
    }

    @Override
    public void initViews() {
        etContent = (EditText) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClearHistory = (ImageView) findViewById(R.id.iv_clear_history);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView_chat_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ChatMemberAdapter(context);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setTopBar() {
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query; returning false leaves the event
                // unconsumed for the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager manager = (InputMethodManager) etContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The text is sent as typed, with no check for an empty query.
                    String content = etContent.getText().toString();
                    startSearch(content);
                }
                return false;
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear button and falls back to the history view, so
                // every path that empties the text, including the clear button, ends in
                // showHistory.
                if (s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    showHistory();
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which hides this button and reloads
                // history.
                etContent.setText("");
            }
        });

        ivClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing "[]" instead of removing the key makes the next parse yield an empty
                // list, so showHistory hides the history block and leaves the list empty.
                SharePrefUtil.saveString(context, "chatSearchHistory", "[]");
                showHistory();
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows already shown as history are not added again; a picked search result is
                // moved to the front of the history before the profile opens.
                if (!mAdapter.isHistory()) {
                    addToHistory(mAdapter.getItem(position));
                }
                // This screen passes getId as the friend id, while the member screens pass
                // getUserId.
                startActivity(new Intent(context, PersonalInfoActivity.class)
                        .putExtra("friendId", mAdapter.getItem(position).getId()));
            }
        });
    }

    /**
     * Reads the stored array, drops entries whose id matches the picked one, puts the pick first
     * and writes the list back. For example, stored [B, A] with A picked becomes [A, B]. No length
     * limit is applied, so each new contact makes the history longer.
     */
    private void addToHistory(ChatNoticeEntity entity) {
        //先获取缓存数据
        String history = SharePrefUtil.getString(context, "chatSearchHistory", "[]");
        List<ChatNoticeEntity> list = JSON.parseArray(history, ChatNoticeEntity.class);
        //先移除重复的对象
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(entity.getId(), list.get(i).getId())) {
                list.remove(i);
            }
        }
        list.add(0, entity);
        history = JSON.toJSONString(list);
        SharePrefUtil.saveString(context, "chatSearchHistory", history);
    }

    /**
     * Always clears the adapter first, then fills it only when the stored list is non-empty. The
     * null check covers a stored value that parses to nothing. With "[]" the history block is
     * hidden and the list is left empty, and the history flag is not changed.
     */
    private void showHistory() {
        String history = SharePrefUtil.getString(context, "chatSearchHistory", "[]");
        List<ChatNoticeEntity> list = JSON.parseArray(history, ChatNoticeEntity.class);
        mAdapter.clear();
        if (list != null && list.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            // The flag is set before rows are added so that clicks on them count as history and
            // are not recorded again.
            mAdapter.setHistory(true);
            mAdapter.addAll(list);
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        showHistory();
    }

    /**
     * Sends the access token and the typed nickname to the friend search endpoint; results replace
     * whatever the adapter held.
     */
    private void startSearch(String content) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("nickname", content));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.searchFriend, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<ChatNoticeEntity> list = JSON.parseArray(data, ChatNoticeEntity.class);
                // Switching to results mode hides the history header and clears the flag, so a tap
                // on a result is saved to history.
                llHistory.setVisibility(View.GONE);
                mAdapter.setHistory(false);
                mAdapter.clear();
                mAdapter.addAll(list);
                // After clear and addAll the count equals the size of the response, so the toast
                // appears exactly when the server returns no matches.
                if (mAdapter.getCount() < 1) {
                    ToastUtil.showShort(context, R.string.empty_news);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }
}
