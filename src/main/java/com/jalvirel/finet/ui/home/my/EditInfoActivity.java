/*
 * Lets the user edit one profile field, nickname or email, chosen by the "id" intent extra, and
 * send the new value to the server. initViews reads the extra and sets up the input. The save
 * click validates the text and calls fixUserInfo, which sends a PUT carrying the access token. On
 * success the locally stored user record is updated, result code 333 is set for the caller and the
 * screen closes. The field id is the shared state that every one of these steps branches on.
 */
package com.jalvirel.finet.ui.home.my;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.JudgeUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EditInfoActivity extends BaseBackActivity {
    @BindView(R.id.my_rl_top)
    RelativeLayout myRlTop;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.top_save)
    TextView topSave;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Holds the "id" intent extra: only the exact value "nick" selects nickname editing, and any
     * other value, null included, selects email editing.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_edit_info;
    }

    /**
     * From Android M (API 23) the status bar is white with dark text. Dark status-bar text is only
     * available from that level, so older devices get the ccc colour with light text instead.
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
    public void initViews() {
        // Binding must happen before the etInput and topTitle calls below, which use the bound
        // fields.
        ButterKnife.bind(this);
        setStatusBarColor();

        id = getIntent().getStringExtra("id");

        if ("nick".equals(id)) {
            // Nicknames are capped at 10 characters as they are typed; email input gets no length
            // filter.
            etInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(10)});
            topTitle.setText(R.string.user_nickname);
            etInput.setHint(R.string.nickname);
        } else {
            etInput.setHint(R.string.email);
            topTitle.setText(R.string.user_email);
        }
    }

    /**
     * No TopBar is built here; the title is written straight to topTitle in initViews.
     */
    @Override
    public void setTopBar() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.rl_delete, R.id.top_save, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_delete:
                // The delete control only clears the input; nothing is sent.
                etInput.setText("");
                break;
            case R.id.top_save:
                // Nicknames go out with no format check, even when empty. Emails must pass
                // JudgeUtil.isEmail on the trimmed text, but fixUserInfo still receives the text
                // as typed.
                if ("nick".equals(id)) {
                    fixUserInfo(etInput.getText().toString());
                } else if (JudgeUtil.isEmail(etInput.getText().toString().trim())) {
                    fixUserInfo(etInput.getText().toString());
                } else {
                    // An invalid email shows a toast and keeps the screen open for correction.
                    ToastUtil.showShort(context, getString(R.string.email_error));
                }

                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void fixUserInfo(String data) {

        // The stored user is read before the request so that its login type can be copied onto the
        // record re-read in the success callback.
        final UserEntity oldUserInfo = UserUtil.getUserInfo(context);
        List<RequestParam> params = new ArrayList<>();

        if ("nick".equals(id)) {
            params.add(new RequestParam("nickname", data));
        } else {
            params.add(new RequestParam("email", data));
        }
        // The access token is added after the field value, so every update request carries both.
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadData(context, "PUT", FinetApp.getBASEURL() + StaticApi.USER_FIX_INFO, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String result) {
                ToastUtil.showShort(context, getString(R.string.my_info_fix_success));
                // The stored record is re-read at reply time and only the edited field is changed.
                // A nickname change is also passed to UserUtil.updateNickname.
                UserEntity userEntity = UserUtil.getUserInfo(EditInfoActivity.this);
                if ("nick".equals(id)) {
                    userEntity.setNickname(data);
                    UserUtil.updateNickname(context, data);
                } else {
                    userEntity.setEmail(data);
                }
                userEntity.setLoginType(oldUserInfo.getLoginType());
                UserUtil.updataUserInfo(EditInfoActivity.this, userEntity);
                // Result code 333 is set only on success, just before finish(), so the launching
                // screen receives it as the result.
                setResult(333);
                finish();
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // When the meta success flag is anything but the string "1", the server's message
                // is shown and the screen stays open.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }


    /**
     * 夜间模式状态栏
     */
    private void setStatusBarColorNight() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.gray_d15));
            window.getDecorView().setSystemUiVisibility(0);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    @Override
    protected void setStatusBarColor() {
            // Puts the status bar in light mode with opaque white (ARGB 0xFFFFFFFF).
            Eyes.setStatusBarLightMode(this, 0xFFFFFFFF);
    }
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {

    }
}
