/*
 * Resets a password using a verification code. The get-code click sends the trimmed account text
 * to the code endpoint and, on success, starts a 60-second countdown. isFinish is cleared on each
 * tick and set again when the countdown ends, which blocks repeat requests in the meantime. The
 * confirm click checks account, code and password, then posts all three to the reset endpoint and
 * closes the screen on success. The kind extra only changes the title, and onDestroy cancels the
 * timer.
 */
package com.jalvirel.finet.ui.home.my;

import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @package com.jalvirel.finet.ui.home.my
 * @description 忘记密码
 */
public class ForgetActivity extends BaseBackActivity implements View.OnClickListener {

    private EditText et_code, et_phone, et_pwd;
    private TextView tv_get;
    private Button btn_sure;
    /**
     * True when a new code may be requested; false while the resend countdown runs.
     */
    private boolean isFinish;
    private int kind;

    @Override
    public int setContentView() {
        return R.layout.activity_forget_cn;
    }

    @Override
    public void initViews() {
        et_code = (EditText) findViewById(R.id.forget_et_code);
        et_phone = (EditText) findViewById(R.id.forget_et_phone);
        et_pwd = (EditText) findViewById(R.id.forget_et_pwd);
        tv_get = (TextView) findViewById(R.id.forget_tv_get);
        btn_sure = (Button) findViewById(R.id.forget_btn_sure);
        // Defaults to 1 when the extra is absent; the value 2 switches the title to the
        // change-password text.
        kind = getIntent().getIntExtra("kind", 1);
        // Starts true so the first request is allowed. Left at the boolean default of false, the
        // first click would only show the code-already-sent toast.
        isFinish = true;
    }

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.foget_pwd_title));
        if (2 == kind) {
            topBar.setTitle(getString(R.string.my_fix_pwd));
        }
    }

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
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)    //设置状态栏颜色
                    .navigationBarColor(R.color.colorPrimary)    //设置底部导航栏颜色
                    .keyboardEnable(true)    //解决软键盘与底部输入框冲突问题
                    .statusBarDarkFont(false)    //状态栏字体不是暗色
                    .init();
        }
    }

    @Override
    public void initListeners() {
        tv_get.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks stop updating tv_get once the screen is gone.
        // timer is set at construction, so it is never null here.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_tv_get:
                String phone = et_phone.getText().toString().trim();
                // An empty account gives a toast. If a countdown is running, the click only
                // reports that a code was already sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(context, getString(R.string.my_input_phone));
                } else if (isFinish) {
                    getRegisterCode(phone);
                } else {
                    ToastUtil.showShort(context, getString(R.string.code_send));
                }
                break;
            case R.id.forget_btn_sure:
                String phone2 = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pwd2 = et_pwd.getText().toString().trim();
                // The account, code and password are checked in that order and only the first
                // empty one is reported. The password format is then checked with
                // JudgeUtil.isUserAccount.
                if (TextUtils.isEmpty(phone2)) {
                    ToastUtil.showShort(context, R.string.login_phone);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(context, R.string.regi_input_code);
                } else if (TextUtils.isEmpty(pwd2)) {
                    ToastUtil.showShort(context, R.string.regi_input_pwd);
                } else if (JudgeUtil.isUserAccount(pwd2)){
                    resetPassword(phone2, code, pwd2);
                }else {
                    ToastUtil.showShort(context, getString(R.string.pwd_format));
                }

                break;


        }

    }

    private void getRegisterCode(String phone) {
        List<RequestParam> params = new ArrayList<>();
        // The trimmed account text is sent under the "email" key as a GET parameter.
        params.add(new RequestParam("email", phone));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.USER_EMAIL_GET_GODE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.my_code_send));
                // The countdown starts only after the server confirms the code was sent, so a
                // failed request leaves isFinish true and allows an immediate retry.
                timer.start();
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

    private void resetPassword(String phone, String code, String pwd) {
        List<RequestParam> params = new ArrayList<>();
        // The account, new password and code are sent under "email", "password" and "valiCode".
        params.add(new RequestParam("email", phone));
        params.add(new RequestParam("password", pwd));
        params.add(new RequestParam("valiCode", code));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.USER_PWD_FIX, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.my_pwd_fix_success));
                // The screen closes only on a successful reset; otherwise the server message from
                // onSuccess is shown.
                finish();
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

    // 验证码重发倒计时：60 秒，每秒刷新一次
    private CountDownTimer timer = new CountDownTimer(60000L, 1000) {
        // Each tick shows the whole seconds left by integer division, e.g. 42500 ms left shows
        // "42秒". It also keeps isFinish false so get-code clicks are refused.
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get.setText((millisUntilFinished / 1000) + "秒");
            isFinish = false;
        }

        @Override
        public void onFinish() {
            // After the 60 seconds the label goes back to the get-code text and isFinish allows a
            // new request.
            tv_get.setText(R.string.forget_getcode);
            isFinish = true;
        }
    };
}
