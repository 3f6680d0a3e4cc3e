/*
 * Shows the signed-in user's point-exchange history in a vertical list. initViews attaches a
 * RecordAdapter to the recycler view through a LinearLayoutManager. initData then requests the
 * history with the access token and fills the adapter from the reply. The callback uses
 * recordAdapter, so initViews must have run before the reply is handled.
 */
package com.jalvirel.finet.ui.home.my;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.RecordAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.GoodsOrderEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 兑换记录
 *
 */
public class RecordActivity extends BaseBackActivity {

    private EasyRecyclerView recyclerView;
    /**
     * Holds the list rows; only the request callback in initData changes them.
     */
    private RecordAdapter recordAdapter;


    @Override
    public int setContentView() {
        return R.layout.activity_record;
    }

    @Override
    public void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_list);
        recordAdapter = new RecordAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager( this );
        recyclerView.setLayoutManager( manager );
        recyclerView.setAdapter( recordAdapter );

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.points_goods_list));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Same split as the other screens: dark icons on a white bar from API 23, and light icons
        // on the ccc colour below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar
                    .fitsSystemWindows( true )
                    .statusBarColor( R.color.white )
                    .navigationBarColor( R.color.colorPrimary )
                    .keyboardEnable( true )
                    .statusBarDarkFont( true )
                    .init();
        }else {
            mImmersionBar
                    .fitsSystemWindows( true )
                    .statusBarColor( R.color.ccc )
                    .navigationBarColor( R.color.colorPrimary )
                    .keyboardEnable( true )
                    .statusBarDarkFont(false )
                    .init();
        }
    }


    @Override
    public void initData() {

        List<RequestParam> params = new ArrayList<>();
        params.add( new RequestParam( "access_token", UserUtil.getAccessToken( context ) ) );
        // A GET whose only parameter is the access token.
        HttpUtil.LoadDataGet( context, FinetApp.getBASEURL() + StaticApi.MY_POINT_CHANGE_HISTORY, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                // The data string is parsed as a JSON array of GoodsOrderEntity. Clearing before
                // addAll makes a repeated load replace the rows rather than append to them.
                List<GoodsOrderEntity> temp = JSON.parseArray( data, GoodsOrderEntity.class );
                recordAdapter.clear();
                recordAdapter.addAll(temp);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess( call, meta, data );
                // Any success flag other than "1" shows the server's message as a toast, after the
                // base handling.
                if (!TextUtils.equals( "1", meta.getSuccess() )) {
                    ToastUtil.showShort( context, meta.getMessage() );
                }
            }
        } );

    }

}
