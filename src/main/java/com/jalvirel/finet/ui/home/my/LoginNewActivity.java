/*
 * Drives a login screen that signs in with a phone number and SMS code, or through Facebook, Weibo
 * or WeChat. Typing in the phone field, picking a region, or a CountEvent from RxBus each re-run
 * the region's phone check. That check sets isCorrectPhone and the selected state of the get-code
 * and login buttons, and the code field enables login once it holds four characters. A code
 * request sends the phone to the server and starts the shared CountDownUtil countdown; social
 * sign-in goes through UMShareAPI, whose result is posted to the server, and a failure reply opens
 * BindPhoneActivity. Every successful login ends in goLogin, which stores the user, sets result
 * 333, may register a JPush alias, posts LoginInEvent and closes the screen.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.JudgeUtil;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 登陆注册
 */
public class LoginNewActivity extends BaseBackActivity implements View.OnClickListener {

    @BindView(R.id.tv_service)
    TextView tvService; //服务条款
    @BindView(R.id.tv_service_q)
    TextView tvServiceQ; //服务条款
    @BindView(R.id.tv_regionname)
    TextView tvRegionname; //显示区域信息
    @BindView(R.id.login_et_phone)
    EditText et_phone;
    @BindView(R.id.login_et_code)
    EditText et_code;
    @BindView(R.id.rl_region)
    RelativeLayout rlRegion;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.login_ll_weixin)
    LinearLayout loginLlWeixin;
    @BindView(R.id.login_ll_webo)
    LinearLayout login_ll_webo;
    @BindView(R.id.login_ll_facebook)
    LinearLayout loginLlFacebook;
    @BindView(R.id.login_btn_login)
    TextView loginBtnLogin;

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.my_rl_back)
    RelativeLayout rlback;
    /**
     * Social login SDK handle, taken in initViews and used by the three social sign-in clicks.
     */
    private UMShareAPI umShareAPI;
    /**
     * Set true on a tap of get-code with a non-empty phone, before the server answers; the login
     * tap is refused while it is false.
     */
    private boolean isgetCode;//判断是否获取验证码
    /**
     * Written by the phone watcher, JudgeCN and JudgeHK; both JudgeCode and the code watcher
     * require it before the login button is selected.
     */
    private boolean isCorrectPhone;//判断手机号是否正确
    /**
     * Starts as "CN" in initViews and changes only through the region picker result; "CN" selects
     * mainland rules, anything else HK rules in the watcher and the CountEvent handler.
     */
    private String regionId; // 区域ID
    private String loginType; // 第三方登陆类型: wechat weibo facebook
    /**
     * Third-party id, avatar URL and nickname from the last completed UMeng authorization;
     * onMetaFailure of getThirdLogin forwards them to BindPhoneActivity, so they must be set
     * before getThirdLogin is called.
     */
    private String thid;
    private String headimg;
    private String nickname;
    /**
     * Kept so onDestroy can unsubscribe; otherwise the bus would keep calling into this destroyed
     * activity's views.
     */
    private Subscription subscribeLogin;

    @Override
    public int setContentView() {
        return R.layout.login_new;
    }

    @Override
    protected void initImmersionBar() {
        // The dark status-bar font is requested only from API 23, where Android supports light
        // status bars; older versions get the ccc bar color without the dark font.
        super.initImmersionBar();

        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);


        // FinetSettings.getDayOrNight picks the status bar style: true uses the white light-mode
        // bar, false the night bar from setStatusBarColorNight.
        if (FinetSettings.getDayOrNight(context)) {
            setStatusBarColor();
        } else {
            setStatusBarColorNight();
        }

        umShareAPI = UMShareAPI.get(this);

        // Both buttons start unselected and both flags false; the watchers below turn them on only
        // after valid input.
        getCode.setSelected(false);
        loginBtnLogin.setSelected(false);
        isgetCode = false;
        isCorrectPhone = false;

        // All these views route to onClick, which dispatches on the view id.
        rlback.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlRegion.setOnClickListener(this);
        loginBtnLogin.setOnClickListener(this);
        getCode.setOnClickListener(this);

        loginLlWeixin.setOnClickListener(this);
        login_ll_webo.setOnClickListener(this);
        loginLlFacebook.setOnClickListener(this);

        tvServiceQ.setOnClickListener(this);
        tvService.setOnClickListener(this);

        // The region is fixed to "CN" here, so only the 11-character filter is applied at start;
        // the other branches take effect when onActivityResult makes the same choice.
        regionId = "CN";
        //        判断区域
        LogUtils.i("login", "===" + regionId);
        if ("CN".equals(regionId)) {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)}); //大陆手机号码长度限制
        } else if ("HK".equals(regionId)) {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)}); //香港手机号码长度限制
        } else {
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)}); //手机号码长度限制
        }

        // Each CountEvent re-validates the current phone text under the active region, which can
        // select the get-code button again.
        subscribeLogin = RxBus.getInstance().toObservable(CountEvent.class)
                .subscribe(new Action1<CountEvent>() {
                    @Override
                    public void call(CountEvent countEvent) {
                        LogUtils.i("login", "收到===消息");
                        if ("CN".equals(regionId)) {
                            JudgeCN(et_phone.getText().toString().trim());
                        } else {
                            JudgeHK(et_phone.getText().toString().trim());
                        }
                    }
                });
        // beforeTextChanged hides the clear button and onTextChanged shows it again, so after any
        // edit it is visible, even when the field became empty.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                rlDelete.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rlDelete.setVisibility(View.VISIBLE);
                //判断手机号 --通过是否有内容进行判断
                if ("CN".equals(regionId)) { //大陆
                    // A matching number selects get-code only at the full 11 characters and only
                    // while CountDownUtil.isStop is false; a match at another length leaves both
                    // flags as they were.
                    if (JudgeUtil.isChinaPhone(s.toString().trim())) {
                        if (s.length() == 11) {
                            if (!CountDownUtil.isStop) {
                                getCode.setSelected(true);
                            }
                            isCorrectPhone = true;
                        }
                    } else {
                        // The error toast fires only once the field holds 11 characters, so
                        // partial typing is not flagged, but any non-match clears the flag and
                        // deselects get-code.
                        if (s.length() == 11) {
                            ToastUtil.show(LoginNewActivity.this, R.string.phone_error, Toast.LENGTH_SHORT);
                        }
                        isCorrectPhone = false;
                        getCode.setSelected(false);
                    }
                } else {  //港澳台
                    // Every non-CN region uses these rules with an 8-character length; a valid
                    // 8-digit number sets isCorrectPhone and, unless CountDownUtil.isStop, selects
                    // get-code.
                    if (JudgeUtil.isHkPhone(s.toString().trim())) {
                        if (s.length() == 8) {
                            isCorrectPhone = true;
                            if (!CountDownUtil.isStop) {
                                getCode.setSelected(true);
                            }
                        }
                    } else {
                        if (s.length() == 8) {
                            ToastUtil.show(LoginNewActivity.this, R.string.phone_error, Toast.LENGTH_SHORT);
                        }
                        isCorrectPhone = false;
                        getCode.setSelected(false);
                    }
                }
                // Re-checked after every phone edit because the login button depends on both
                // fields; a 4-character code typed before the phone became valid selects login
                // only here.
                JudgeCode(); ////判断验证码
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //验证码
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors JudgeCode for edits of the code field: 4 characters with a valid phone
                // selects login, while "123" or "12345" deselects it.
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

    @Override
    protected void onDestroy() {
        // The countdown is a singleton driving the getCode view, so it is stopped before the
        // activity goes away.
        CountDownUtil.getInstance().stopCountDown();
        if (subscribeLogin != null && !subscribeLogin.isUnsubscribed()) {
            subscribeLogin.unsubscribe();
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.get_code:
                // Only emptiness is checked before sending; isgetCode is set before the request,
                // so the login tap passes that check whatever the reply.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtil.show(this, R.string.phone, Toast.LENGTH_SHORT);
                } else {
                    isgetCode = true;
                    getRegisterCode(et_phone.getText().toString().trim()); //调用短信接口
                }
                break;
            //登陆
            case R.id.login_btn_login:
                // Checks run in order and stop at the first failure with its own toast: empty
                // phone, empty code, invalid phone, then no code requested.
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, R.string.phone_not_empty, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, R.string.code_not_empty, Toast.LENGTH_SHORT);
                } else if (!isCorrectPhone) {
                    ToastUtil.show(this, R.string.phone_error, Toast.LENGTH_SHORT);
                } else if (!isgetCode) {
                    ToastUtil.show(this, R.string.please_getcode, Toast.LENGTH_SHORT);
                } else {
                    loginBtnLogin.setPressed(true);
                    getLogin(phone, code);
                }
                break;
            //facebook
            case R.id.login_ll_facebook:
                // Facebook and WeChat require the app to be installed and otherwise show a toast,
                // while Weibo is asked directly; results arrive in umAuthListener.
                if (umShareAPI.isInstall(this, SHARE_MEDIA.FACEBOOK)) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.FACEBOOK, umAuthListener);
                } else {
                    ToastUtil.showShort(context, getString(R.string.login_no_facebook));
                }
                break;
            //微博
            case R.id.login_ll_webo:
                umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            //微信
            case R.id.login_ll_weixin:
                if (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    ToastUtil.showShort(context, getString(R.string.login_no_weixin));
                }
                break;
            //退出
            case R.id.my_rl_back:
                finish();
                break;
            //删除手机号码
            case R.id.rl_delete:
                // setText fires the phone watcher, which shows the clear button and re-validates
                // the empty text; hiding it afterwards is what leaves it gone.
                et_phone.setText("");
                rlDelete.setVisibility(View.GONE);
                break;
            //选择地区
            case R.id.rl_region:
                // Request code 444 must match the check in onActivityResult, which also expects
                // result code 444.
                startActivityForResult(new Intent(context, SelectRegionActivity.class), 444, null);
                break;

            //服务条款
            case R.id.tv_service:
                startActivity(new Intent(LoginNewActivity.this, FinetAgreementActivity.class));

                break;
            //服务条款
            case R.id.tv_service_q:
                startActivity(new Intent(LoginNewActivity.this, FinetAgreementActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so UMeng can finish a social authorization and call umAuthListener; the
        // region result is handled separately below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.e("data", "" + resultCode + requestCode);
        // Only a picker reply with 444 on both codes and non-null data is processed; the extra
        // "bean" is cast to SelectBean.
        if (requestCode == 444 && resultCode == 444 && data != null) {
            SelectBean bean = (SelectBean) data.getSerializableExtra("bean");
            regionId = bean.getShorthand();
            LogUtils.e("data", "" + regionId);
            // The label shows the shorthand followed directly by the code, with no separator.
            tvRegionname.setText(bean.getShorthand() + bean.getCode());

            // Changing region resets the length filter, and for CN and HK re-validates the current
            // text; other regions only get the 11-character limit and keep the previous
            // isCorrectPhone.
            if ("CN".equals(regionId)) {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                JudgeCN(et_phone.getText().toString().trim());
            } else if ("HK".equals(regionId)) {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                JudgeHK(et_phone.getText().toString().trim());
            } else {
                et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }

        }
    }

    //判断中国电话逻辑
    public void JudgeCN(String s) {
        // Called from the CountEvent handler and the region result: a valid number at 11
        // characters sets the flag and selects get-code, while invalid input clears both and
        // toasts only at full length.
        if (JudgeUtil.isChinaPhone(s)) {
            if (s.length() == 11) {
                getCode.setSelected(true);
                isCorrectPhone = true;
            }
        } else {
            if (s.length() == 11) {
                ToastUtil.show(LoginNewActivity.this, R.string.phone_error, Toast.LENGTH_SHORT);
            }
            isCorrectPhone = false;
            getCode.setSelected(false);
        }
        JudgeCode(); ////判断验证码
    }

    //判断香港电话逻辑
    public void JudgeHK(String s) {
        // HK counterpart of JudgeCN with an 8-character length; a valid number of any other length
        // leaves the flags unchanged.
        if (JudgeUtil.isHkPhone(s)) {
            if (s.length() == 8) {
                isCorrectPhone = true;
                getCode.setSelected(true);
            }
        } else {
            if (s.length() == 8) {
                ToastUtil.show(LoginNewActivity.this, R.string.phone_error, Toast.LENGTH_SHORT);
            }
            isCorrectPhone = false;
            getCode.setSelected(false);
        }
        JudgeCode(); ////判断验证码
    }

    //判断验证码
    public void JudgeCode() {
        // Login is selected only when the trimmed code is exactly 4 characters and the phone was
        // judged correct; the state is visual, and onClick repeats its own checks on tap.
        if ((et_code.getText().toString().trim().length() == 4) && isCorrectPhone) {
            loginBtnLogin.setSelected(true);
        } else {
            loginBtnLogin.setSelected(false);
        }
    }

    /**
     * 登陆接口
     */
    private void getLogin(String phone, String code) {
        // Posts code and mobile through LoadDataPostSecret; onMetaSuccess hands the returned user
        // JSON to goLogin with type "phone".
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("code", code));
        params.add(new RequestParam("mobile", phone));
        HttpUtil.LoadDataPostSecret(context, FinetApp.getBASEURL() + StaticApi.USER_LOGIN, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, R.string.login_success);
                goLogin(data, "phone");
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                // After the base handling, a meta success value other than "1" shows the server's
                // message.
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });

    }

    /**
     * 第三方登陆接口
     *
     * @param loginType
     * @param thid
     */
    private void getThirdLogin(String loginType, String thid) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("loginType", loginType));
        params.add(new RequestParam("thid", thid));
        // The parameter thid shadows the field of the same name, while headimg and nickname are
        // read from the fields set by umAuthListener.
        HttpUtil.LoadDataPostSecret(context, FinetApp.getBASEURL() + StaticApi.USER_THIRD_LOGIN, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, R.string.login_success);
                goLogin(data, loginType);
            }

            // Overridden without calling super, so the base onSuccess handling does not run for
            // this request.
            @Override
            protected void onSuccess(Call call, Meta meta, String data) {

            }

            @Override
            protected void onMetaFailure(Meta meta) {
                ToastUtil.showShort(context, meta.getMessage());
                startActivity(new Intent(context, BindPhoneActivity.class)
                        .putExtra("logintype", loginType)
                        .putExtra("thid", thid)
                        .putExtra("headimg", headimg)
                        .putExtra("nickname", nickname));
                finish();
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void getRegisterCode(String phone) {
        List<RequestParam> params = new ArrayList<>();
        // The phone number is sent under the key "email"; on success the handler toasts, deselects
        // get-code and starts the countdown on that view.
        params.add(new RequestParam("email", phone));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.USER_PHONE_GET_GODE, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.i("login", "data" + data);
                ToastUtil.showShort(context, R.string.my_code_send);
                getCode.setSelected(false);
                CountDownUtil.getInstance().startCountDown(getCode); // 发送成功启动倒计时 -- 重新发送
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


    public void goLogin(String data, String loginType) {
        // An empty reply body counts as a failed login and leaves the screen open.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showShort(this, R.string.login_error);
        } else {
            // The parsed user is stamped with the login type ("phone", "wechat", "weibo" or
            // "facebook") and stored in FinetApp.userEntity and through UserUtil; mAliasCallback
            // later reads the user id from FinetApp.userEntity.
            UserEntity userEntity = JSON.parseObject(data, UserEntity.class);
            LogUtils.i("info", "==" + loginType);
            userEntity.setLoginType(loginType);
            FinetApp.userEntity = userEntity;
            UserUtil.updataUserInfo(context, userEntity);
            // Result 333 is set before finish so the caller receives it.
            setResult(333);
            // 尚未设置过推送别名时, 以用户ID设置别名
            if (TextUtils.isEmpty(SharePrefUtil.getString(this, "jpush_alisa", ""))) {
                setAlias(userEntity.getUserId());
            }
            // LoginInEvent goes out on RxBus before the activity closes.
            RxBus.getInstance().post(new LoginInEvent());
            finish();
        }

    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // All three platforms read the same map keys uid, iconurl and screen_name; only
            // loginType differs: FACEBOOK gives "facebook", SINA "weibo", WEIXIN "wechat".
            switch (share_media) {
                case FACEBOOK:
                    loginType = "facebook";
                    thid = map.get("uid");
                    headimg = map.get("iconurl");
                    nickname = map.get("screen_name");
                    getThirdLogin(loginType, thid);
                    break;
                case SINA:
                    loginType = "weibo";
                    thid = map.get("uid");
                    headimg = map.get("iconurl");
                    nickname = map.get("screen_name");
                    getThirdLogin(loginType, thid);
                    break;
                case WEIXIN:
                    loginType = "wechat";
                    thid = map.get("uid");
                    headimg = map.get("iconurl");
                    nickname = map.get("screen_name");
                    getThirdLogin(loginType, thid);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors and cancellations are only logged; no toast is shown and the screen stays as
            // it is.
            LogUtils.e("error", share_media + " error=" + throwable.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtils.e("error", share_media + " 授权取消了");
        }
    };

    /**
     * Message id for the alias request; the message obj carries the alias string.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Sends the alias to JPush with null tags; serves both the first request from setAlias and the
     * delayed retries from mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.e("alias", "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    LogUtils.e("alias", "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 saves the current user's id as the stored alias, 6002 schedules the same
            // alias again after 1000 * 60 = 60000 ms, and any other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.e("alias", logs);
                    /**
                     * 服务端成功录入用户alias标识。
                     */
                    SharePrefUtil.saveString(LoginNewActivity.this, "jpush_alisa", FinetApp.userEntity.getUserId());

                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.e("alias", logs);
                    /**
                     *   这里做失败重试操作
                     */
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e("alias", logs);
                    break;
            }
        }
    };

    /**
     * Skips empty aliases and ones that ExampleUtil.isValidTagAndAlias rejects; the request goes
     * through mHandler rather than calling JPush directly.
     */
    private void setAlias(String alias) {
        // 调用 Handler 来异步设置别名
        if (!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
            LogUtils.e("alias", alias + " ");
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    @Override
    protected void setStatusBarColor() {
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    /**
     * 改变状态栏的颜色 --夜间模式
     */
    private void setStatusBarColorNight() {
        // Only from Lollipop, where Window.setStatusBarColor exists; on older versions the method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draw system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 修改statusBar背景色
            window.setStatusBarColor(context.getResources().getColor(R.color.login_back));
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this replaces any earlier system UI flags,
            // including light status bar mode.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // The first child of the content frame is the inflated layout; turning off its
            // fitsSystemWindows and requesting insets again lays it out under the new bar
            // settings.
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是 ContentView 的第一个子 View
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound right after the base onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }
}
