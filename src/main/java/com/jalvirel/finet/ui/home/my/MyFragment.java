/*
 * Shows the account page: a header with avatar, nickname, blurred backdrop, favorite count, points
 * and daily sign-in state, plus rows that open other screens. onCreate subscribes to RxBus config,
 * logout and login events. initView binds the views and keeps the header's layout params. onResume
 * then branches on login state: it either fires the favorite-count, sign-in-status and profile
 * requests, or resets the header to defaults. Network callbacks write results straight into the
 * views and into isSign, which decides what a tap on the sign-in row does.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.event.ConfigChangedEvent;
import com.jalvirel.finet.event.LoginInEvent;
import com.jalvirel.finet.event.LoginOutEvent;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.portfolio.GroupActivity;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys used by newInstance to store the two strings, which onCreate reads back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout ll_feed;
    private LinearLayout ll_history;
    private LinearLayout ll_groups;
    private LinearLayout ll_member;
    private LinearLayout ll_about;
    private RelativeLayout rl_set;
    private CircleImageView iv_headimg;
    private RelativeLayout rl_collect;
    private RelativeLayout rl_sign;
    private TextView tv_name;
    private TextView toolbar;
    private ImageView iv_big;
    private TextView tv_sign;
    private TextView tv_collect;
    private TextView tv_integral;
    /**
     * Set true by a successful sign-in or a status reply of "1". Set false by any other status
     * reply and by fillDefaultData. While true, tapping the sign-in row only shows a toast and
     * sends no request.
     */
    private boolean isSign = false;//当前是否已经签到
    private LinearLayout ll_info;
    private LinearLayout ll_points;
    private LinearLayout ll_person;
    private boolean LoginIn = false;
    /**
     * Set to true whenever a ConfigChangedEvent arrives; no shown code resets it.
     */
    private boolean configChanged;
    private Subscription subscriptionLoginOut;


    private RelativeLayout rl_top;
    /**
     * The same LayoutParams object that rl_top holds, captured in initView. onResume changes its
     * top margin and reassigns it so the change is laid out.
     */
    private RelativeLayout.LayoutParams params2;
    private RelativeLayout rl_back;
    private Subscription subscribeLogin;
    private Subscription subscriptionConfig;

    /**
     * Reads views set in initView, so it assumes initView has already run on this fragment's view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserUtil.isLogin(context)) {
            toolbar.setVisibility(View.GONE);
            // From API 21, when logged in, the header is pushed down by the status bar height and
            // the toolbar is hidden, so the header fills the top area under the status bar. Logged
            // out, the margin goes back to 0 and the toolbar is shown again.
            if (Build.VERSION.SDK_INT >= 21) {
                params2.setMargins(0, getStatusBarHeight(context), 0, 0);
                rl_top.setLayoutParams(params2);
            }
            // Three independent requests; each callback updates its own views, so they may
            // complete in any order.
            getCollectNum(false);//获取收藏的新闻
            getSighStatus();//获取签到状态
            getUserInfo();//获取用户信息
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                params2.setMargins(0, 0, 0, 0);
                rl_top.setLayoutParams(params2);
            }
            toolbar.setVisibility(View.VISIBLE);
            fillDefaultData();
        }
    }

    /**
     * Passes the two strings through the fragment arguments, which survive re-creation, rather
     * than through constructor parameters.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Subscribing in onCreate means events can arrive before or after the view exists.
        // onDestroy cancels all three subscriptions.
        subscriptionConfig = RxBus.getInstance().toObservable(ConfigChangedEvent.class)
                .subscribe(new Action1<ConfigChangedEvent>() {
                    @Override
                    public void call(ConfigChangedEvent configChangedEvent) {
                        LogUtils.e("got configChangedEvent");
                        configChanged = true;
                    }
                });
        //用户退出事件
        subscriptionLoginOut = RxBus.getInstance().toObservable(LoginOutEvent.class)
                .subscribe(new Action1<LoginOutEvent>() {
                    @Override
                    public void call(LoginOutEvent loginOutEvent) {
                        LogUtils.i("退出登錄了");
                        // Calls onResume directly to rerun the login-state branch and reset the
                        // header, then fills the logged-out defaults. Both touch views, so this
                        // needs the view to have been created.
                        onResume();
                        fillDefaultData();
                    }
                });
        //用户登入事件
        subscribeLogin = RxBus.getInstance().toObservable(LoginInEvent.class)
                .subscribe(new Action1<LoginInEvent>() {
                    @Override
                    public void call(LoginInEvent loginInEvent) {
                        // A login re-applies the status bar styling for the logged-in state.
                        setmImmersionBar();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_main_land, container, false);
    }

    @Override
    protected void initView(View view) {
        rl_top = (RelativeLayout) view.findViewById(R.id.my_rl_top);
        ll_about = (LinearLayout) view.findViewById(R.id.my_ll_about);
        ll_member = (LinearLayout) view.findViewById(R.id.my_ll_member);
        ll_history = (LinearLayout) view.findViewById(R.id.my_ll_history);
        ll_groups = (LinearLayout) view.findViewById(R.id.my_ll_groups);
        ll_feed = (LinearLayout) view.findViewById(R.id.my_ll_feed);
        rl_set = (RelativeLayout) view.findViewById(R.id.my_rl_set);
        iv_headimg = (CircleImageView) view.findViewById(R.id.my_iv_headimg);
        rl_collect = (RelativeLayout) view.findViewById(R.id.my_rl_collect);
        rl_sign = (RelativeLayout) view.findViewById(R.id.my_rl_sign);
        tv_name = (TextView) view.findViewById(R.id.my_tv_name);
        iv_big = (ImageView) view.findViewById(R.id.my_iv_big);
        tv_sign = (TextView) view.findViewById(R.id.my_tv_sign);
        ll_points = (LinearLayout) view.findViewById(R.id.my_ll_points);
        tv_collect = (TextView) view.findViewById(R.id.my_tv_collect);
        ll_person = (LinearLayout) view.findViewById(R.id.my_info);
        tv_integral = (TextView) view.findViewById(R.id.my_integral_num);
        toolbar = (TextView) view.findViewById(R.id.toolbar);
        // The cast assumes rl_top sits inside a RelativeLayout. The cached object is later mutated
        // in onResume.
        params2 = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();


        ll_feed.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_groups.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_member.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        iv_headimg.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        ll_points.setOnClickListener(this);
        ll_person.setOnClickListener(this);
    }

    /**
     * Looks up the platform dimension named status_bar_height. If the lookup finds nothing,
     * getIdentifier returns 0 and the method returns 0, so onResume then adds no margin.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Unlike initImmersionBar, both branches check mImmersionBar and its params for null first,
     * because this runs from the login event, not from the view setup. Logged out, it also resets
     * the backdrop image when that view exists.
     */
    @Override
    public void setmImmersionBar() {
        if (UserUtil.isLogin(context)) {
            if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                mImmersionBar.statusBarDarkFont(false).init();
                mImmersionBar.statusBarColor(R.color.transparent);
            }
        } else {
            if (iv_big != null)
                iv_big.setImageResource(R.drawable.login_big_cn);
            if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
                mImmersionBar.statusBarDarkFont(false).init();
                mImmersionBar.statusBarColor(R.color.my_per);
            }
        }

    }


    @Override
    protected void initImmersionBar() {

        // The base setup runs first so that mImmersionBar exists. Both branches use light status
        // bar icons; they differ only in bar color, transparent when logged in and my_per
        // otherwise.
        super.initImmersionBar();
        if (UserUtil.isLogin(context)) {
            mImmersionBar.statusBarDarkFont(false).init();
            mImmersionBar.statusBarColor(R.color.transparent);
        } else {
            mImmersionBar.statusBarDarkFont(false).init();
            mImmersionBar.statusBarColor(R.color.my_per);
        }
    }

    @Override
    public void onClick(View view) {
        // Rows that need an account open their screen when logged in; otherwise they open
        // LoginNewActivity for request code 333. Settings always opens, with request code 222.
        switch (view.getId()) {
            case R.id.my_ll_feed:
                startActivity(new Intent(context, FeedActivity.class));
                break;
            case R.id.my_ll_history:
                startActivity(new Intent(context, HistoryActivity.class));

                break;
            case R.id.my_ll_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.my_ll_groups:
                if (UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, GroupActivity.class));
                    return;
                }
                startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                break;
            case R.id.my_ll_member:
                if (UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, MemberActivity.class));
                    return;
                }
                startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                break;
            case R.id.my_rl_set:
                startActivityForResult(new Intent(context, SetActivity.class), 222);

                break;
            case R.id.my_iv_headimg:
                if (UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, InfoNewActivity.class));
                    return;
                }
                startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                break;
            case R.id.my_rl_collect:
                if (UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, CollectActivity.class));
                    return;
                }
                startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                break;
            case R.id.my_rl_sign:
                //签到  若当前还未登录  则去登录
                if (UserUtil.isLogin(context)) {
                    // When already signed in for the day, only the "already signed" toast is shown
                    // and no request is sent.
                    if (isSign) {
                        ToastUtil.showShort(context, getString(R.string.my_sign_ed));
                        return;
                    }
                    getSign();
                } else {
                    startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                }
                break;
            case R.id.my_ll_points:
                //积分规则
                if (UserUtil.isLogin(context)) {
                    startActivity(new Intent(context, PointsCNActivity.class));
                    return;
                }
                startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                break;
            // Three ids share one branch. Unlike the avatar tap, the logged-in case here opens
            // InfoNewActivity for a result, also with code 333.
            case R.id.my_tv_name:
            case R.id.my_info:
            case R.id.my_ll_info:
                if (UserUtil.isLogin(context)) {
                    startActivityForResult(new Intent(context, InfoNewActivity.class), 333);
                } else {
                    startActivityForResult(new Intent(context, LoginNewActivity.class), 333);
                }
                break;

        }

    }

    /**
     * 填充默认数据 用于表示当前状态为未登录状态
     */
    private void fillDefaultData() {

        // Restores the logged-out look: a "click to log in" name, the default avatar, zero
        // favorites and points, the default backdrop and the unsigned label.
        tv_name.setText(getResources().getString(R.string.login_click));
        Glide.with(context).load(R.mipmap.defaule_icon).into(iv_headimg);
        tv_collect.setText("0");
        tv_integral.setText("0");
        iv_big.setImageResource(R.drawable.login_big_cn);
        if (tv_integral != null) {
            tv_integral.setText("0");
        }
        tv_sign.setText(R.string.my_sign);
        isSign = false;
    }

    /**
     * Posts the stored token to the sign-in endpoint. onMetaSuccess handles the accepted case;
     * onSuccess reports a reply whose success flag is not "1".
     */
    private void getSign() {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.USER_SIGN, params, true, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                // The label and isSign are updated before the activity check, so they change even
                // if no toast can be built.
                tv_sign.setText(R.string.my_sign_done);
                isSign = true;
                // The points gained are read as a string from the "integral" key of the response
                // data.
                String integral = JSON.parseObject(data).getString("integral");
                // After the fragment is detached getActivity returns null, and the custom toast
                // cannot be inflated without it.
                if (getActivity() == null) {
                    return;
                }
                Toast toast = new Toast(getActivity());
                View toastView = getActivity().getLayoutInflater().inflate(R.layout.toast_sign, null);
                TextView tv_info = (TextView) toastView.findViewById(R.id.ts_tv_info);
                // The message text is picked by the app's language setting, and the gained points
                // are placed inside it.
                if (FinetSettings.isLanguageCN(context)) {
                    tv_info.setText("签到成功，恭喜增加了" + integral + "积分，继续努力！");
                } else {
                    tv_info.setText("簽到成功，恭喜增加了" + integral + "積分，繼續努力！");
                }
                toast.setView(toastView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // The points shown are increased locally instead of refetched. For example, "120"
                // shown plus an integral of "5" gives "125", and empty text counts as "0". Both
                // strings must parse as integers, or Integer.valueOf throws.
                String inter = tv_integral.getText().toString();
                if (TextUtils.isEmpty(inter)) {
                    inter = "0";
                }
                tv_integral.setText("" + (Integer.valueOf(inter) +
                        Integer.valueOf(integral)));
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    // For error code "4" the label is switched to the signed state. In every
                    // failed case the server message is shown as a toast.
                    if (TextUtils.equals("4", meta.getErrorCode())) {
                        tv_sign.setText(R.string.my_sign_done);
                    }
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * 判断当前是否签到
     */
    private void getSighStatus() {
        // Asks whether today's sign-in is done. The result is taken from the meta success flag in
        // onSuccess, so onMetaSuccess does nothing.
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataPost3(context, FinetApp.getBASEURL() + StaticApi.USER_SIGN_STATUS, params, false, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A success flag of "1" means signed; any other value, errors included, is treated
                // as not signed.
                if (tv_sign != null)
                    if (TextUtils.equals("1", meta.getSuccess())) {
                        isSign = true;
                        tv_sign.setText(R.string.my_sign_done);
                    } else {
                        isSign = false;
                        tv_sign.setText(R.string.my_sign);
                    }
            }
        });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A request is made only when an access token is stored; otherwise the header keeps what
        // it showed before.
        if (!TextUtils.isEmpty(UserUtil.getAccessToken(context)) && !TextUtils.isEmpty(UserUtil.getAccessToken(context))) {
            //根据原本登录类型获取用户信息
            final UserEntity oldUserInfo = UserUtil.getUserInfo(context);
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("loginType", UserUtil.getUserInfo(getActivity()).getLoginType()));
            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
            HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.USER_GET_INFO, params, true, new HttpRequestDelegate() {

                @Override
                protected void onMetaSuccess(String data) {
                    LogUtils.e("info", "" + data);
                    UserEntity userEntity = JSON.parseObject(data, UserEntity.class);
                    userEntity.setUserId(oldUserInfo.getUserId());
                    userEntity.setAccessToken(oldUserInfo.getAccessToken());
                    LogUtils.i("info", "==" + oldUserInfo.getLoginType());
                    userEntity.setLoginType(oldUserInfo.getLoginType());
                    // The merged profile is saved first, and fillData reads it back from storage
                    // to fill the header.
                    UserUtil.updataUserInfo(context, userEntity);
                    fillData();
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

    /**
     * 获取用户的收藏数
     *
     * @param isShow 是否显示加载框
     */
    private void getCollectNum(boolean isShow) {
        // Fetches the favorite count. This endpoint takes the token under the key "access_token",
        // while the sign-in calls use "token".
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("access_token", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.COLLECT_COUNT, params, isShow, new HttpRequestDelegate() {

            @Override
            protected void onMetaSuccess(String data) {
                if (tv_sign != null) {
                    // The count is shown exactly as the string under the "count" key of the
                    // response data.
                    tv_collect.setText(JSON.parseObject(data).getString("count"));
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // Any reply whose success flag is not "1" shows the server message as a toast; the
                // count text stays unchanged.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }

            @Override
            protected void onMetaFailure(Meta meta) {
                super.onMetaFailure(meta);
                if ("-19".equals(meta.getErrorCode())) {
                }
            }
        });
    }

    /**
     * 进行数据的填充
     */
    private void fillData() {
        // Reads the profile saved by getUserInfo. If none is stored, the views keep their current
        // content.
        UserEntity userEntity = UserUtil.getUserInfo(getActivity());
        if (userEntity != null) {
            // An empty nickname shows the nickname_empty placeholder instead of a blank name.
            if (!TextUtils.isEmpty(userEntity.getNickname())) {
                tv_name.setText(userEntity.getNickname());
            } else {
                tv_name.setText(R.string.nickname_empty);
            }
            LogUtils.i("userEntity.getHeadimg()" + userEntity.getHeadimg());
            if (!TextUtils.isEmpty(userEntity.getHeadimg())) {
                LogUtils.i("======設置成頭像");
                // The same avatar URL is loaded twice: once as the round avatar, and once blurred
                // into the backdrop with blur radius 18 after scaling down by 2, fading in over
                // 1000 ms. The default icon is shown if a load fails.
                Glide.with(context).load(userEntity.getHeadimg()).error(R.mipmap.defaule_icon).into(iv_headimg);

                Glide.with(context)
                        .load(userEntity.getHeadimg())
                        .crossFade(1000)
                        .placeholder(R.drawable.login_big)
                        .error(R.mipmap.defaule_icon)
                        .bitmapTransform(new BlurTransformation(context, 18, 2))
                        .into(iv_big);
            } else {
                // Without an avatar URL only the round avatar gets the default icon; the backdrop
                // keeps its current image.
                Glide.with(context).load(R.mipmap.defaule_icon).asBitmap().into(iv_headimg);
            }
            // Points are shown as the profile's available value, replacing any local increase made
            // after a sign-in.
            tv_integral.setText(userEntity.getAvailable());
        }
    }


    @Override
    public void onDestroy() {
        // All subscriptions are cancelled before super.onDestroy, so later events no longer call
        // onResume on this fragment.
        subscriptionConfig.unsubscribe();
        subscriptionLoginOut.unsubscribe();
        subscribeLogin.unsubscribe();
        super.onDestroy();

    }
}
