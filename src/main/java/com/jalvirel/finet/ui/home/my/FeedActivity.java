/*
 * Collects feedback text and a contact value, then posts both to the feedback endpoint. Views are
 * looked up in initViews, and the publish listener is attached in initListeners. Each click checks
 * the inputs in a fixed order before anything is sent. A successful reply shows a toast and closes
 * the screen, while a failing meta flag shows the server's message.
 */
package com.jalvirel.finet.ui.home.my;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @package com.jalvirel.finet.ui.home.my
 * @description 意见反馈
 */
public class FeedActivity extends BaseBackActivity {

    /**
     * et_contract holds the contact, a phone number or an email.
     */
    private EditText et_content, et_contract;
    private Button btn_publish;

    @Override
    public int setContentView() {
        return R.layout.activity_feed_cn;
    }

    @Override
    public void initViews() {
        et_content = findViewById(R.id.feed_et_content);
        et_contract = findViewById(R.id.feed_et_contract);
        btn_publish = findViewById(R.id.feed_btn_publish);
    }
    /**
     * Same system-bar rule as the other screens: white bar with dark text from API 23, ccc with
     * light text below that.
     */
    protected void initImmersionBar() {
        super.initImmersionBar();
        // 通过沉浸式来改变状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)    //设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)    //设置底部导航栏颜色
                    .keyboardEnable(true)    //解决软键盘与底部输入框冲突问题
                    .statusBarDarkFont(true)    //状态栏字体是暗色
                    .init();
        }else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)    //设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)    //设置底部导航栏颜色
                    .keyboardEnable(true)    //解决软键盘与底部输入框冲突问题
                    .statusBarDarkFont(false)    //状态栏字体不是暗色
                    .init();
        }
    }
    @Override
    public void setTopBar() {
        // The shared TopBar helper supplies the title for this screen.
        new TopBar(FeedActivity.this).setTitle(R.string.my_userfeed);
    }

    @Override
    public void initListeners() {

        // The feedback text is limited to 500 characters through MyUtils.
        MyUtils.setEditTextLimitCount(context, et_content, 500);

        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither value is trimmed, so input made only of spaces gets past the empty
                // checks below.
                String content = et_content.getText().toString();
                String contract = et_contract.getText().toString();
                // Checks run in order: empty content, then empty contact, then contact format.
                // Only the first failure is reported.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort(context, R.string.feed_content);
                } else if (TextUtils.isEmpty(contract)) {
                    ToastUtil.showShort(context, getString(R.string.feed_input_phone));
                } else if (JudgeUtil.isNumeric(contract)||JudgeUtil.isEmail(contract)){
                    List<RequestParam> params = new ArrayList<>();
                    params.add(new RequestParam("phone", contract));
                    params.add(new RequestParam("advice", content));
                    HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.USER_FEED, params, true, new HttpRequestDelegate() {
                        @Override
                        protected void onMetaSuccess(String data) {
                            ToastUtil.showShort(context, getString(R.string.feed_back_success));
                            // The screen closes only after the server accepts the feedback.
                            finish();
                        }

                        @Override
                        protected void onSuccess(Call call, Meta meta, String data) {
                            super.onSuccess(call, meta, data);
                            // When the meta success flag is not "1", the server's message is shown
                            // and the input is kept.
                            if (!TextUtils.equals("1", meta.getSuccess())) {
                                ToastUtil.showShort(context, meta.getMessage());
                            }
                        }
                    });
                }else {
                    ToastUtil.showShort(context, getString(R.string.contract_format));
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
