package com.jalvirel.finet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.adapter.GuideAdapter;
import com.jalvirel.finet.adapter.OnItemClickListener;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.event.DrawCloseEvent;
import com.jalvirel.finet.event.HomeFirstEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.ui.home.channel.ChannelUtil;
import com.jalvirel.finet.utils.DeviceUtil;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home drawer. It draws a scrim over the status-bar inset and shows the home channels as
 * tiles: "首页" (column 1111) first, then the getOneLevel channels. Tapping 首页 returns the home
 * pager to its first page; tapping another channel marks or unmarks it as one of "my" channels.
 * The marks are kept per login state (ChannelUtil: mySelectChannel when logged in,
 * homeSelectChannel otherwise) as a JSON array of column ids.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    private static final String HOME_COLUMN_ID = "1111";
    private final Paint scrimPaint = new Paint();
    private int insetTop;
    private GuideAdapter adapter;
    /**
     * Set by a tap that changes a mark; saveChannel stores and announces only then.
     */
    private boolean changed;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scrimPaint.setColor(0x44000000);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new GuideAdapter(context);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                ChannelEntity channel = adapter.getItem(position);
                if (HOME_COLUMN_ID.equals(channel.getColumn_id())) {
                    RxBus.getInstance().post(new HomeFirstEvent());
                } else {
                    channel.setSelect(!channel.isSelect());
                    changed = true;
                    adapter.notifyItemChanged(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The drawer lies under the translucent status bar: keep the tiles below it.
        insetTop = insets.getSystemWindowInsetTop();
        setPadding(getPaddingLeft(), insetTop, getPaddingRight(), getPaddingBottom());
        invalidate();
        return insets;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (insetTop > 0) {
            canvas.drawRect(0, 0, getWidth(), insetTop, scrimPaint);
        }
    }

    /**
     * Loads the channels (same request and user mark as HomeFragment) and marks the ones saved
     * for the current login state.
     */
    public void getChannelByLogin() {
        String userMark = SharePrefUtil.getString(getContext(), "uuid", "");
        if (TextUtils.isEmpty(userMark)) {
            userMark = DeviceUtil.getUUID(getContext());
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("userMark", userMark));
        HttpUtil.LoadDataPost(getContext(), FinetApp.getBASEURL() + StaticApi.getOneLevel, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                List<ChannelEntity> list = JSON.parseArray(data, ChannelEntity.class);
                showChannels(list == null ? new ArrayList<ChannelEntity>() : list);
            }
        });
    }

    private void showChannels(List<ChannelEntity> list) {
        List<String> saved = ChannelUtil.getSelectChannels(getContext());
        ChannelEntity home = new ChannelEntity("首页", "首頁", HOME_COLUMN_ID, HOME_COLUMN_ID);
        home.setName("首页");
        List<ChannelEntity> channels = new ArrayList<>();
        channels.add(home);
        for (ChannelEntity channel : list) {
            channel.setSelect(saved != null && saved.contains(channel.getColumn_id()));
            channels.add(channel);
        }
        changed = false;
        adapter.getList().clear();
        adapter.getList().addAll(channels);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the marked channels when the drawer closes after a change, and tells the home page
     * (DrawCloseEvent) to reload its channels.
     */
    public void saveChannel() {
        if (!changed) {
            return;
        }
        changed = false;
        List<String> ids = new ArrayList<>();
        for (ChannelEntity channel : adapter.getList()) {
            if (channel.isSelect() && !HOME_COLUMN_ID.equals(channel.getColumn_id())) {
                ids.add(channel.getColumn_id());
            }
        }
        String json = JSON.toJSONString(ids);
        if (UserUtil.isLogin(getContext())) {
            ChannelUtil.saveMySelectChannel(getContext(), json);
        } else {
            ChannelUtil.saveHomeSelectChannel(getContext(), json);
        }
        RxBus.getInstance().post(new DrawCloseEvent());
    }
}
