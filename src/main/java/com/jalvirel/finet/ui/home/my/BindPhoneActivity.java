/*
 * Links a phone number to a third-party login: the sign-in type, third-party ID, nickname and
 * avatar come in as intent extras, and the user enters a phone number and a 4-character SMS code.
 * The region in regionId, the isCorrectPhone flag and the isgetCode flag decide whether the
 * get-code view and the login button are shown as selected. The phone and code text watchers,
 * CountEvent posts on RxBus and the region picker's result all re-run the same checks. A
 * successful bind stores the returned user, sets result 333, posts LoginInEvent and, if no alias
 * is saved yet, registers a JPush alias through mHandler before finishing. onDestroy clears
 * pending handler messages, stops the shared countdown and drops the RxBus subscription.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.SelectBean;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.event.CountEvent;
import com.jalvirel.finet.event.LoginInEvent;
import com.jalvirel.finet.jpush.ExampleUtil;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.CountDownUtil;
import com.jalvirel.finet.utils.JudgeUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class BindPhoneActivity extends BaseBackActivity {
    @BindView(R.id.my_rl_back)
    RelativeLayout myRlBack;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_code)
    EditText loginEtCode;
    @BindView(R.id.login_btn_login)
    TextView loginBtnLogin;
    @BindView(R.id.rl_region)
    RelativeLayout rlRegion;
    @BindView(R.id.tv_regionname)
    TextView tvRegionname;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    /**
     * Region shorthand that picks the phone rules: "CN" uses 11 digits and JudgeCN, "HK" uses 8
     * digits and JudgeHK, and any other value keeps the 11-digit limit.
     */
    private String regionId;
    private String logintype;//登录方式
    private String thid;//第三方ID
    private String nickname;//昵称
    private String headimg;//头像
    /**
     * Set to true only when the phone passes the region check at its full length; the login button
     * and the submit check both depend on it.
     */
    private boolean isCorrectPhone;
    /**
     * Becomes true once a code request has been sent for a non-empty phone, and is never reset
     * here, so a second request is not needed after a number change.
     */
    private boolean isgetCode;
    /**
     * Kept so onDestroy can unsubscribe; without that the RxBus listener would still reach this
     * activity's views after it is destroyed.
     */
    private Subscription subscribeLogin;
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Carries alias registration onto a message queue so a failed attempt can be re-posted with a
     * delay from mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.e("alias", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    LogUtils.e("alias", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Handles the JPush alias result: on 0 it saves the alias under "jpush_alisa", which later
     * stops getLogin from registering it again; on 6002 it schedules a retry; any other code is
     * only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    LogUtils.e("alias", logs);
                    SharePrefUtil.saveString(BindPhoneActivity.this, "jpush_alisa", alias);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.e("alias", logs);
                    // 1000 * 60 = 60000 ms, so the retry runs one minute later with the same
                    // alias.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e("alias", logs);
            }

        }
    };

    @Override
    public int setContentView() {
        return R.layout.activity_bind_phone;
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // API 23 and up can draw dark status bar icons, so those devices get a white bar with dark
        // icons, and older ones get a grey bar with light icons.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true).init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void initViews() {
        // Views must be bound before any listener or filter below touches them.
        ButterKnife.bind(this);
        setStatusBarColor();
        // regionId starts as "CN", so the first branch always runs here and the phone field is
        // capped at 11 characters until a region is picked.
        regionId = "CN";
        if ("CN".equals(regionId)) {
            loginEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if ("HK".equals(regionId)) {
            loginEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        } else {
            loginEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // These extras are passed unchanged to the bind request in getLogin, so missing extras are
        // sent as null values.
        logintype = getIntent().getStringExtra("logintype");
        thid = getIntent().getStringExtra("thid");
        nickname = getIntent().getStringExtra("nickname");
        headimg = getIntent().getStringExtra("headimg");

        getCode.setSelected(false);
        loginBtnLogin.setSelected(false);
        isgetCode = false;
        isCorrectPhone = false;

        // Each CountEvent re-checks the current phone with the region's rule; both rules also
        // refresh the login button through JudgeCode.
        subscribeLogin = RxBus.getInstance().toObservable(CountEvent.class).subscribe(new Action1<CountEvent>() {
            @Override
            public void call(CountEvent countEvent) {
                if ("CN".equals(regionId)) {

                    JudgeCN(loginEtPhone.getText().toString().trim());

                } else {
                    JudgeHK(loginEtPhone.getText().toString().trim());
                }
            }
        });

        loginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before each edit and shown again in onTextChanged, so the clear button
                // shows after any change, even when the field becomes empty.
                rlDelete.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("s==" + s.length());
                rlDelete.setVisibility(View.VISIBLE);
                if ("CN".equals(regionId)) {
                    if (JudgeUtil.isChinaPhone(s.toString().trim())) {
                        // Flags change only at full length; a shorter number that passes
                        // isChinaPhone leaves the last state unchanged instead of clearing it.
                        if (s.length() == 11) {
                            getCode.setSelected(true);
                            isCorrectPhone = true;
                        }
                    } else {
                        // The error toast appears only at exactly 11 characters, so a partial
                        // number is not reported while it is still being typed.
                        if (s.length() == 11) {
                            ToastUtil.show(BindPhoneActivity.this, R.string.phone_error, Toast.LENGTH_SHORT);
                        }
                        isCorrectPhone = false;
                        getCode.setSelected(false);

                    }
                } else {
                    if (JudgeUtil.isHkPhone(s.toString().trim())) {
                        if (s.length() == 8) {
                            isCorrectPhone = true;
                            getCode.setSelected(true);
                        }
                    } else {
                        if (s.length() == 8) {
                            ToastUtil.show(BindPhoneActivity.this, R.string.phone_error, Toast.LENGTH_SHORT);
                        }
                        isCorrectPhone = false;
                        getCode.setSelected(false);

                    }

                }
                // Re-checks the login button, because a phone change can make an already-typed
                // 4-character code valid or invalid.
                JudgeCode();

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        loginEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: code "1234" with a valid phone selects the button; "123", or "1234"
                // with an invalid phone, leaves it unselected.
                if (s.length() == 4 && isCorrectPhone) {
                    loginBtnLogin.setSelected(true);
                } else {
                    loginBtnLogin.setSelected(false);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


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
     * Switches the window to a black status bar with default system UI flags, and makes the first
     * content child stop fitting system windows so the layout can draw under the bar.
     */
    private void setStatusBarColorNight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.black));
            window.getDecorView().setSystemUiVisibility(0);

            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    @OnClick({R.id.my_rl_back, R.id.rl_region, R.id.get_code, R.id.rl_delete, R.id.login_btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_rl_back:
                finish();
                break;
            case R.id.rl_region:
                // Opens the region picker with request code 444; onActivityResult accepts its
                // reply only when the result code is also 444.
                startActivityForResult(new Intent(context, SelectRegionActivity.class), 444, null);
                break;
            case R.id.rl_delete:
                loginEtPhone.setText("");
                rlDelete.setVisibility(View.GONE);
                break;
            case R.id.get_code:
                // Only emptiness is checked here, not isCorrectPhone, so a code can be requested
                // for a number that has not passed the region check.
                if (TextUtils.isEmpty(loginEtPhone.getText().toString().trim())) {
                    ToastUtil.show(this, R.string.phone, Toast.LENGTH_SHORT);
                    break;
                }
                loginEtCode.setPressed(true);
                isgetCode = true;
                getRegisterCode(loginEtPhone.getText().toString().trim());
                break;
            case R.id.login_btn_login:
                String phone = loginEtPhone.getText().toString().trim();
                String code = loginEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLong(this, R.string.phone_not_empty);
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showLong(this, R.string.code_not_empty);
                    break;
                }
                // Checks run in order, and each failure shows one toast and stops: empty phone,
                // empty code, invalid phone, then no code requested yet.
                if (!isCorrectPhone) {
                    ToastUtil.showLong(this, R.string.phone_error);
                    break;
                }
                if (!isgetCode) {
                    ToastUtil.showLong(this, R.string.forget_getcode);
                    break;
                }
                loginBtnLogin.setPressed(true);
                getLogin(phone, code);
                break;
        }
    }


    /***
     * 获取验证码
     */
    private void getRegisterCode(String phone) {
        // Requests an SMS code for the phone; the number is sent under the parameter name "email".
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("email", phone));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.USER_PHONE_GET_GODE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.i("login", "data" + data);
                ToastUtil.showShort(context, R.string.my_code_send);
                // Marks the get-code view as unselected and hands it to the shared CountDownUtil,
                // which onDestroy stops.
                getCode.setSelected(false);
                CountDownUtil.getInstance().startCountDown(getCode);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // onSuccess sees every response; a success field other than "1" shows the server
                // message.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /***
     * 登录
     */
    private void getLogin(String phone, String code) {
        // Sends the code, "bind" as bindflag, the phone, and the third-party values from the
        // intent to the bind endpoint as a secret POST.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", code));
        params.add(new RequestParam("bindflag", "bind"));
        params.add(new RequestParam("mobile", phone));
        params.add(new RequestParam("thiredType", logintype));
        params.add(new RequestParam("thid", thid));
        params.add(new RequestParam("headImg", headimg));
        params.add(new RequestParam("nickName", nickname));
        HttpUtil.LoadDataPostSecret(context, FinetApp.getBASEURL() + StaticApi.USER_THIRD_BIND, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.i("login===", "login data===" + data);
                // An empty data string counts as a failed login even though the response reached
                // onMetaSuccess.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showShort(BindPhoneActivity.this, R.string.login_error);
                } else {
                    LogUtils.i("login===", "login finish===");
                    ToastUtil.showShort(BindPhoneActivity.this, R.string.login_success);
                    // The parsed user gets the login type from the intent and is stored both in
                    // FinetApp.userEntity and through UserUtil before the caller is told.
                    UserEntity userEntity = JSON.parseObject(data, UserEntity.class);
                    userEntity.setLoginType(logintype);
                    FinetApp.userEntity = userEntity;
                    UserUtil.updataUserInfo(context, userEntity);
                    // Result code 333 tells the activity that started this screen that the bind
                    // and login succeeded.
                    setResult(333);
                    // An alias is registered only when none has been saved, so a later login
                    // reuses the stored one.
                    if (TextUtils.isEmpty(SharePrefUtil.getString(BindPhoneActivity.this, "jpush_alisa", ""))) {
                        setAlias(userEntity.getUserId());
                    }
                    // Other screens learn of the login through RxBus before this screen closes.
                    RxBus.getInstance().post(new LoginInEvent());
                    LogUtils.i("login", "login finish===");
                    finish();
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                LogUtils.i("login===", "login onSuccess===" + data);
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Removes any queued alias retry so the delayed message can't run after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        CountDownUtil.getInstance().stopCountDown();
        subscribeLogin.unsubscribe();
        finish();
        super.onDestroy();
    }

    private void setAlias(String alias) {
        // Empty aliases and aliases that fail ExampleUtil.isValidTagAndAlias are dropped without a
        // message or retry.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }

        LogUtils.e("alias", alias + " ");
        // Posted right away; later retries come from mAliasCallback on timeout.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 444 and data non-null; any other reply leaves the region unchanged.
        if (requestCode == 444 && resultCode == 444 && data != null) {
            LogUtils.e("data", data + "");
            SelectBean bean = (SelectBean) data.getSerializableExtra("bean");
            regionId = bean.getShorthand();
            // Shows the shorthand followed directly by the region code, with no separator between
            // them.
            tvRegionname.setText(bean.getShorthand() + bean.getCode());
            // CN and HK re-validate the current number right away, since the rule changed; other
            // regions only reset the 11-character limit and keep the old isCorrectPhone value.
            if ("CN".equals(regionId)) {
                loginEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                JudgeCN(loginEtPhone.getText().toString().trim());
            } else if ("HK".equals(regionId)) {
                loginEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                JudgeHK(loginEtPhone.getText().toString().trim());
            } else {
                loginEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }
        }
    }

    /**
     * Same rule as the phone watcher's CN branch: a valid number at exactly 11 characters selects
     * get-code and sets isCorrectPhone, and an invalid one clears both, with a toast at full
     * length.
     */
    public void JudgeCN(String s) {
        if (JudgeUtil.isChinaPhone(s)) {
            if (s.length() == 11) {
                getCode.setSelected(true);
                isCorrectPhone = true;
            }
        } else {
            if (s.length() == 11) {
                ToastUtil.show(this, R.string.phone_error, Toast.LENGTH_SHORT);
            }
            isCorrectPhone = false;
            getCode.setSelected(false);

        }
        JudgeCode();
    }

    /**
     * HK version of JudgeCN, using isHkPhone and a full length of 8 characters.
     */
    public void JudgeHK(String s) {

        if (JudgeUtil.isHkPhone(s)) {
            if (s.length() == 8) {
                isCorrectPhone = true;
                getCode.setSelected(true);
            }
        } else {
            if (s.length() == 8) {
                ToastUtil.show(this, R.string.phone_error, Toast.LENGTH_SHORT);
            }
            isCorrectPhone = false;
            getCode.setSelected(false);

        }
        JudgeCode();

    }

    /**
     * Selects the login button only when the trimmed code is exactly 4 characters and the phone is
     * valid; this matches the code watcher but reads the field directly so other callers can use
     * it.
     */
    public void JudgeCode() {
        if (loginEtCode.getText().toString().trim().length() == 4 && isCorrectPhone) {
            loginBtnLogin.setSelected(true);
        } else {
            loginBtnLogin.setSelected(false);
        }
    }


    /**
     * 修改状态栏字体颜色
     */
    @Override
    protected void setStatusBarColor() {
        // Gives the status bar a white background and sets it to light mode through Eyes;
        // initViews calls this after binding.
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }


}
