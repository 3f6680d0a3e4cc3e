/*
 * Lets the user pick a region from a server-provided list, with a text box that filters by country
 * name, and hands the pick back to the caller. initViews binds the views, wires the filter and
 * both lists' click handlers, then starts loadRegionData, which fills allDatas and the full list.
 * Typing swaps the full list for a second list built from the matching entries in selectData.
 * Tapping an entry in either list returns it as the "bean" extra with result code 444, then hides
 * the keyboard and finishes.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.SelectRegionAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.SelectBean;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择注册地点
 *
 */
public class SelectRegionActivity extends BaseBackActivity implements View.OnClickListener {


    @BindView(R.id.my_rl_back)
    RelativeLayout myRlBack;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.easyrecycler_view)
    ListView easyrecyclerView;
    @BindView(R.id.select_easyrecycler)
    ListView searcEasyrecycler;
    /**
     * selectRegionAdapter backs the full list and searchAdapter the filtered one; searchAdapter is
     * rebuilt on every non-empty text change.
     */
    private SelectRegionAdapter selectRegionAdapter, searchAdapter;
    /**
     * allDatas is replaced, not filled in place, when the region list arrives. selectData is
     * reused and cleared on each non-empty text change. The click handlers index these lists by
     * position, so each must match what its list shows.
     */
    ArrayList<SelectBean> allDatas = new ArrayList<>();
    ArrayList<SelectBean> selectData = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.activity_select_region;
    }

    @Override
    public void initViews() {
        // Binds the annotated fields, which the filter and listeners below use, so it must come
        // first. The search list starts hidden.
        ButterKnife.bind( this );
        searcEasyrecycler.setVisibility( View.GONE );
        etInput.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit the full list is shown; onTextChanged then decides which list
                // stays visible.
                easyrecyclerView.setVisibility( View.VISIBLE );
                searcEasyrecycler.setVisibility( View.GONE );
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // An empty box, for example after deleting the last character, brings back the
                // full list.
                if (s.length() == 0) {
                    searcEasyrecycler.setVisibility( View.GONE );
                    easyrecyclerView.setVisibility( View.VISIBLE );

                } else {
                    searcEasyrecycler.setVisibility( View.VISIBLE );
                    easyrecyclerView.setVisibility( View.GONE );

                    // Filtering starts from an empty selectData with a fresh adapter on it. A
                    // query with no match therefore shows an empty search list rather than the
                    // previous results.
                    selectData.clear();
                    searchAdapter = new SelectRegionAdapter( SelectRegionActivity.this, selectData );
                    searcEasyrecycler.setAdapter( searchAdapter );

                    // Before the region list has loaded, allDatas is empty, so any text gives an
                    // empty search list.
                    if (allDatas.size() > 0) {
                        for (int i = 0; i < allDatas.size(); i++) {
                            // Case-sensitive substring match on the country name. With "China" and
                            // "Chile", typing "Chi" keeps both and "Chin" keeps only "China". An
                            // entry already in selectData, by SelectBean equality, is not added
                            // twice.
                            if (allDatas.get( i ).getCountry().contains( s )) {
                                if (!selectData.contains( allDatas.get( i ) )) {
                                    selectData.add( allDatas.get( i ) );
                                }
                            }
                        }
                        // With at least one match, a new adapter is set so the list shows the
                        // filled selectData.
                        if (selectData.size() != 0) {
                            searchAdapter = new SelectRegionAdapter( SelectRegionActivity.this, selectData );
                            searcEasyrecycler.setAdapter( searchAdapter );
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        } );

        easyrecyclerView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes allDatas, because the full list's adapter is built from
                // allDatas.
                intent.putExtra( "bean", allDatas.get( position ) );
                setResult( 444, intent );
                closeKeybord();
            }
        } );

        easyrecyclerView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false marks the long press as not consumed; nothing here reacts to it.
                return false;
            }
        } );

        searcEasyrecycler.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        } );

        searcEasyrecycler.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Here the position indexes selectData, the list behind the search results.
                intent.putExtra( "bean", selectData.get( position ) );
                setResult( 444, intent );
                closeKeybord();
            }
        } );

        // Started after the listeners exist; the full list has no adapter until the reply arrives.
        loadRegionData();
    }

    private void loadRegionData() {
        HttpUtil.LoadDataGet( context, FinetApp.getBASEURL() + StaticApi.SELECT_REGION, null, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e( "data","" + data );
                // The data is a JSON array of strings, and each string is itself a JSON object
                // parsed into a SelectBean. A two-element array gives two beans in the same order.
                List<String> datas = JSON.parseArray( data, String.class );
                // A new list replaces allDatas, so the click handler and the filter see the loaded
                // entries from here on.
                allDatas = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    SelectBean bean = JSON.parseObject( datas.get( i ), SelectBean.class );
                    allDatas.add( bean );
                }

                LogUtils.e( "data","allDatas" + allDatas.size() );

                selectRegionAdapter = new SelectRegionAdapter( SelectRegionActivity.this, allDatas );
                easyrecyclerView.setAdapter( selectRegionAdapter );
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess( call, meta, data );
            }
        } );
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark icons on a white status bar need API 23; below that the bar uses the ccc colour
        // with light icons.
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
    protected void setStatusBarColor() {
        // Replaces the base status-bar colouring with a white bar in light mode through Eyes.
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    private void setStatusBarColorNight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.setStatusBarColor( context.getResources().getColor( R.color.black_re ) );
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE );
            ViewGroup mContentView = (ViewGroup) window.findViewById( Window.ID_ANDROID_CONTENT );
            View mChildView = mContentView.getChildAt( 0 );
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置第一个子View使用的FitsSystemWindows
                ViewCompat.setFitsSystemWindows( mChildView, false );
                ViewCompat.requestApplyInsets( mChildView );
            }
        }
    }

    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }


    /**
     * Clicks on the back view arrive here. It closes without setting a result, unlike an item
     * pick.
     */
    @OnClick(R.id.my_rl_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_rl_back:
                closeKeybord();
                break;
        }
    }
    /**
     * Hides the soft keyboard when the input field is bound, then finishes the activity in every
     * case. Item clicks call it after setResult, so the result is set before the screen closes.
     */
    public void closeKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
        if (etInput != null)
            imm.hideSoftInputFromWindow( etInput.getWindowToken(), 0 );
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        ButterKnife.bind( this);

    }

}
