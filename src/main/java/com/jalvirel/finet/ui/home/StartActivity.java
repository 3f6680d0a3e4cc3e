/*
 * Launch screen that decides where the app goes next. On a normal launch it makes sure a device
 * UUID is stored. If "isFirst" is not yet set, it posts message 4 at once, which leads to the
 * guide. Otherwise it fetches a start image URL for the current language and shows that image,
 * falling back to a bundled one. The image paths post message 4 about a second later, and the
 * main-thread handler then calls goToMainActivity while isInstanced is true. isInstanced is
 * cleared on hand-off and in onDestroy, so later messages do nothing.
 */
package com.jalvirel.finet.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.db.UUIDModel;
import com.jalvirel.finet.jpush.ExampleUtil;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.GuideNewActivity;
import com.jalvirel.finet.utils.DeviceUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity {
    private Context context;
    /**
     * Read from "isFirst" in preferences. True means the guide has been shown before, because
     * goToMainActivity stores true when it launches the guide.
     */
    private boolean isFirst;
    /**
     * Set once a splash image has been shown or attempted; goToMainActivity starts MainActivity
     * only after it is true.
     */
    private boolean isShowSplash;
    private UUIDModel uuidModel;


    private static final int MSG_SET_ALIAS = 1001;
    /**
     * True from onCreate until hand-off or onDestroy. Message 4 is ignored while it is false, so a
     * second or late message cannot launch another screen.
     */
    private boolean isInstanced;
    /**
     * Created on the main thread that builds the activity, so Timer tasks that post to it have
     * goToMainActivity run back on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    break;
                case 4:
                    if (isInstanced) {
                        goToMainActivity();
                    }
                    break;
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogUtils.e("alias", logs);
                    // 建议这里往 SharePreference 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
                    SharePrefUtil.saveString(StartActivity.this, "jpush_alisa", FinetApp.userEntity.getUserId());
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.e("alias", logs);
                    // 延迟 60 秒重新发送设置别名的消息
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.e("alias", logs);
            }
        }

    };

    private void goToMainActivity() {
        // Cancels the start-page request if it is still running, so its callbacks load no image
        // after this screen leaves.
        if (mCall != null)
            mCall.cancel();
        if (isFirst) {//已显示过引导页
            // If MainActivity already exists, this screen just closes instead of starting a second
            // one.
            if (MainActivity.isInstanced) {
                LogUtils.e("login", "MainActivity 已经存在了");
                finish();
            } else if (isShowSplash) {
                isInstanced = false;
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }

        } else {//首次进入，显示引导页
            isInstanced = false;
            if (!GuideNewActivity.isInstanced) {
                // Marks the guide as shown before launching it, so the next launch takes the
                // start-image path. The guide is not started if it already exists.
                SharePrefUtil.saveBoolean(context, "isFirst", true);
                startActivity(new Intent(context, GuideNewActivity.class));
                finish();
            }
        }

    }

    private ImageView iv_splash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launch only brought an existing task to the front, this activity closes at once
        // instead of running the splash again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_start);
            context = StartActivity.this;
            isInstanced = true;
            isShowSplash = false;
            uuidModel = new UUIDModel(this);
            setAlias("test");

            initViews();
        }
    }

    /**
     * Empty or invalid aliases are dropped before the alias is posted to the handler as
     * MSG_SET_ALIAS.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }

        // 发送设置别名的消息
        LogUtils.e("alias", alias + " ");
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    @Override
    protected void onDestroy() {
        isInstanced = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    Call mCall;
    private void loadStartPage() {
        List<RequestParam> params = new ArrayList<>();
        // The app parameter carries the language: 1 when the Chinese setting is on, 2 otherwise.
        if (FinetSettings.isLanguageCN(context)) {
            params.add(new RequestParam("app", "1"));
        } else {
            params.add(new RequestParam("app", "2"));
        }
        // The call is kept so goToMainActivity can cancel it. Meta success passes the data to
        // loadPic, and a network failure goes straight to the bundled-image fallback.
        mCall = HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.HOME_START, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                loadPic(data, true);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
            }

            @Override
            protected void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                loadPic(null, false);
            }
        });
    }

    public void loadPic(String data, boolean isok) {
        if (isok) {
            // The response data should be a JSON object with an "imgurl" field. Empty or
            // non-object data falls back to the bundled image.
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                loadPic(null, false);
                return;
            }
            String imgurl = jsonObject.getString("imgurl");
            if (!isFinishing() && iv_splash != null) {
                // Whether the image loads or fails, a Timer waits one more second, then marks the
                // splash as shown and posts message 4. Returning false lets Glide put the image or
                // error into iv_splash as usual.
                Glide.with(context).load(imgurl).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        LogUtils.i("home", "==下载失败");
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                isShowSplash = true;
                                handler.sendEmptyMessage(4);
                                // The one-shot Timer cancels itself so its thread ends after this
                                // task.
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LogUtils.i("home", "==下载成功");
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                isShowSplash = true;
                                handler.sendEmptyMessage(4);
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                        return false;
                    }
                }).into(iv_splash);
            }

        } else {
            // Fallback for a failed request or unparsable data: the splash counts as shown at
            // once, and hand-off follows one second later.
            isShowSplash = true;
            if (iv_splash != null && context != null)
                Glide.with(context).load(R.drawable.start_test).into(iv_splash);
            handler.sendEmptyMessageDelayed(4, 1000);
        }

    }

    public void initViews() {
        iv_splash = (ImageView) findViewById(R.id.start_iv_splash);
        isFirst = SharePrefUtil.getBoolean(context, "isFirst", false);
        String uuid = SharePrefUtil.getString(context, "uuid", "");
        // A UUID is generated only when preferences hold none. It goes into uuidModel, and the
        // value read back through findItem is the one saved to preferences.
        if (TextUtils.isEmpty(uuid) && uuidModel != null) {
            uuidModel.add(DeviceUtil.getUUID(this));
            uuid = uuidModel.findItem();
            SharePrefUtil.saveString(context, "uuid", uuid);
        }
        // With the guide already seen, the start image is fetched. On a first run, message 4 goes
        // straight to goToMainActivity, which opens the guide.
        if (isFirst) {
            loadStartPage();
        } else {
            handler.sendEmptyMessage(4);
        }


    }

}
