/*
 * Collects a recipient's name, phone, address and an optional remark, and posts them with the
 * caller-supplied goodid to exchange a goods item. The caller passes "address" and "goodid"
 * extras. initViews reads these extras and binds the inputs. initData turns the region code into
 * the area label. The top bar's right button validates the input before exchangeGoods sends it. On
 * the success callback the screen returns result code 555 to its caller and closes.
 */
package com.jalvirel.finet.ui.home.my;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.JudgeUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 兑换商品
 *
 */
public class PrizeExchangeActivity extends BaseBackActivity {


    /**
     * regionCode holds the region code passed in by the caller as the "address" extra, not the
     * address the user types; onClick reads the typed address into its own local.
     */
    private EditText etName, etAddress, etPhone, etRemark;
    /**
     * goodid comes from the "goodid" extra and is sent unchanged as the goodid request parameter;
     * like regionCode it is null when the extra is absent.
     */
    private String regionCode, goodid;
    private TextView tvAddress;

    @Override
    public int setContentView() {
        return R.layout.activity_goods_exchange;
    }

    @Override
    public void initViews() {
        regionCode = getIntent().getStringExtra("address");
        goodid = getIntent().getStringExtra("goodid");
        etName = (EditText) findViewById(R.id.exchange_et_name);
        etAddress = (EditText) findViewById(R.id.exchange_et_address);
        etPhone = (EditText) findViewById(R.id.exchange_et_phone);
        etRemark = (EditText) findViewById(R.id.exchange_et_remark);
        tvAddress = (TextView) findViewById(R.id.exchange_tv_address);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.my_detail);
        topBar.showRight("完成");
        // The right-side "完成" button acts as submit. The checks run in order and stop at the first
        // failure, so with name "A" and an empty phone only the phone prompt shows and the address
        // is never looked at. The remark is never checked and may be sent empty.
        topBar.showRightRL().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = etRemark.getText().toString();
                String phone = etPhone.getText().toString();
                String address = etAddress.getText().toString();
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showShort(context,getString(R.string.exchange_input_name));
                }else if(TextUtils.isEmpty(phone)){
                    ToastUtil.showShort(context,getString(R.string.exchange_input_phone));
                }else if(!JudgeUtil.isChinaMobile(phone)){
                    ToastUtil.showShort(context,getString(R.string.phone_error2));
                }else if(TextUtils.isEmpty(address)){
                    ToastUtil.showShort(context,getString(R.string.exchange_input_address));
                }else {
                    // The area sent is the label text set by initData, not the region code. If
                    // neither code matched, it is whatever text the label already had.
                    exchangeGoods(name,address,phone,remark,tvAddress.getText().toString());
                }

            }
        } );
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons on a white bar need API 23. Older versions get the ccc colour with
        // light icons instead, so the icons stay readable.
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
        // Needs initViews to have set regionCode and tvAddress. Code "1" shows the exchange_hk
        // text and "2" the exchange_cn text. Null or any other value leaves the label unchanged,
        // and TextUtils.equals accepts a null regionCode.
        if (TextUtils.equals("1",regionCode)){
            tvAddress.setText(R.string.exchange_hk);
        }else if(TextUtils.equals("2",regionCode)){
            tvAddress.setText(R.string.exchange_cn);
        }
    }


    /**
     * Builds the form parameters, with the stored access token first, and posts them. On the
     * success callback the user sees a toast, the caller receives result code 555 and the screen
     * finishes.
     */
    private void exchangeGoods(String userName, String userAddress, String userPhone, String remark, String area){
        List<RequestParam> param = new ArrayList<>();
        param.add( new RequestParam( "access_token", UserUtil.getAccessToken( context ) ) );
        param.add( new RequestParam( "goodid", goodid ) );
        param.add( new RequestParam( "username", userName ));
        param.add( new RequestParam( "useraddress", userAddress ) );
        param.add( new RequestParam( "userphone", userPhone ) );
        param.add( new RequestParam( "userregion", area ) );
        param.add( new RequestParam( "usernote", remark ) );

        HttpUtil.LoadDataPost( context, FinetApp.getBASEURL() + StaticApi.MY_POINT_CHANGE, param, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort( context, getString(R.string.exchange_success ));
                setResult(555);
                finish();
            }
            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess( call, meta, data );
                // Keeps the base handling, then shows the server's message whenever the success
                // flag is anything other than "1".
                if (!TextUtils.equals( "1", meta.getSuccess() )) {
                    ToastUtil.showShort( context, meta.getMessage() );
                }
            }
        } );
    }



}
