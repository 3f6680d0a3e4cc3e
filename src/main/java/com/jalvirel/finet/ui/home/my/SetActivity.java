/*
 * Shows the app's settings screen and keeps each control in step with the values stored through
 * FinetSettings. initData reads the stored night mode, appearance, language, font size, red/green
 * code colour, Wi-Fi and push values into the switches, seekbar and tick icons, and the listeners
 * write the user's changes back. Changes to night mode, appearance or language post a
 * ConfigChangedEvent on RxBus and then replace this screen with a fresh copy, so the new setting
 * is applied to its views. Push changes also start or stop JPush, and a language change sends a
 * new tag set to JPush. Cache clearing runs on a worker thread, which reports back through the
 * handler.
 */
package com.jalvirel.finet.ui.home.my;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvirel.finet.R;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.event.ConfigChangedEvent;
import com.jalvirel.finet.utils.CacheDataManager;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.TagUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.SwitchView;
import com.jalvirel.finet.view.dialog.CacheDialog;

import java.util.Set;

public class SetActivity extends BaseBackActivity implements View.OnClickListener {

    /**
     * View references are assigned in initViews and stay null until then, so the listener and data
     * methods depend on initViews having already run.
     */
    private android.widget.LinearLayout ll_policy;
    private android.widget.LinearLayout ll_cache;
    private com.jalvirel.finet.view.SwitchView sw_night;
    private com.jalvirel.finet.view.SwitchView sw_push;
    private com.jalvirel.finet.view.SwitchView sw_kline;
    private com.jalvirel.finet.view.SwitchView sw_wifi;
    private android.widget.SeekBar seekbar;
    private android.widget.LinearLayout ll_hk;
    private android.widget.LinearLayout ll_cn;
    private android.widget.ImageView iv_cn;
    private android.widget.ImageView iv_hk;
    private Button btn_exit;
    private ImageView iv_jan;
    private ImageView iv_fan;
    private LinearLayout ll_jan;
    private LinearLayout ll_fan;
    private LinearLayout ll_down;
    private TextView tv_version;


    @Override
    public int setContentView() {
        return R.layout.activity_set_cn;
    }

    @Override
    public void initViews() {
        ll_policy = (LinearLayout) findViewById(R.id.set_ll_policy);
        ll_cache = (LinearLayout) findViewById(R.id.set_ll_cache);
        sw_night = (SwitchView) findViewById(R.id.set_sw_night);
        sw_push = (SwitchView) findViewById(R.id.set_sw_push);
        sw_kline = (SwitchView) findViewById(R.id.set_sw_kline);
        sw_wifi = (SwitchView) findViewById(R.id.set_sw_wifi);
        seekbar = (SeekBar) findViewById(R.id.set_seek_font);
        ll_hk = (LinearLayout) findViewById(R.id.set_ll_hk);
        ll_cn = (LinearLayout) findViewById(R.id.set_ll_cn);
        ll_jan = (LinearLayout) findViewById(R.id.set_ll_jan);
        ll_fan = (LinearLayout) findViewById(R.id.set_ll_fan);
        iv_cn = (ImageView) findViewById(R.id.set_iv_cn);
        iv_fan = (ImageView) findViewById(R.id.set_iv_fan);
        iv_jan = (ImageView) findViewById(R.id.set_iv_jan);
        iv_hk = (ImageView) findViewById(R.id.set_iv_hk);
        btn_exit = (Button) findViewById(R.id.set_btn_exit);
        ll_down = (LinearLayout) findViewById(R.id.set_ll_down);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // The version label is filled from MyUtils.getVersionNamw rather than from a fixed string
        // in the layout.
        tv_version.setText(MyUtils.getVersionNamw());


        // The exit button is only made visible here, and only when a user is logged in; otherwise
        // it keeps whatever visibility the layout gives it.
        if (UserUtil.isLogin(context)) {
            btn_exit.setVisibility(View.VISIBLE);
        }
        // The font size only changes when the thumb is released; the events fired while dragging
        // are left empty.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The thumb snaps to one of three stops. For example, 24 snaps to 0 (small), any
                // value from 25 to 69 snaps to 50 (middle), and 70 or more snaps to 100 (max).
                if (progress < 25) {
                    seekBar.setProgress(0);
                    FinetSettings.setFontSize(context, Constants.FONT_SIZE_SMALL);
                } else if (progress >= 70) {
                    seekBar.setProgress(100);
                    FinetSettings.setFontSize(context, Constants.FONT_SIZE_MAX);
                } else {
                    seekBar.setProgress(50);
                    FinetSettings.setFontSize(context, Constants.FONT_SIZE_MIDDLE);
                }
            }
        });
    }


    @Override
    public void setTopBar() {

        // Only the title is set on the bar; the screen's title comes from the set string resource.
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.set));
    }

    /**
     * Logs the user out and returns result code 222 to the caller before closing.
     */
    public void existLogin(View view) {
        UserUtil.loginOut(context);
        setResult(222);
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // On API 23 and above the status bar is white with dark icons. Older versions get a
        // ccc-coloured bar with light icons instead.
        if (Build.VERSION.SDK_INT >= 23) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(true)
                    .init();
        } else {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.ccc).navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true).statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void initListeners() {
        ll_policy.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        ll_hk.setOnClickListener(this);
        ll_cn.setOnClickListener(this);
        ll_fan.setOnClickListener(this);
        ll_jan.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        // A stored day/night value of true means day, so the switch shows the negated value and
        // the click handler stores the negation back.
        sw_night.setOpened(!FinetSettings.getDayOrNight(context));
        sw_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch state is read at click time, then saved as the inverse (opened means
                // night). The screen is restarted so the new theme is applied.
                boolean opened = sw_night.isOpened();
                FinetSettings.setDayOrNight(context, !opened);
                reStartActivity();
            }
        });

        sw_kline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean opened = sw_kline.isOpened();
                // When the switch is opened the code colour is stored as red; when closed, as
                // green. The event is posted so subscribers can redraw with the new colour.
                if (opened) FinetSettings.setCodeSetting(context, Constants.CODE_SETTINGS_RED);
                else FinetSettings.setCodeSetting(context, Constants.CODE_SETTINGS_GREEN);
                RxBus.getInstance().post(new ConfigChangedEvent());
            }
        });
        sw_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean opened = sw_push.isOpened();
                // Turning push on resumes JPush only if it is currently stopped. Turning it off
                // first clears the notifications already shown, then stops the service. The switch
                // state is stored in both cases.
                if (opened) {
                    if (JPushInterface.isPushStopped(getApplicationContext())) {
                        JPushInterface.resumePush(getApplicationContext());
                    }
                } else {//关闭
                    JPushInterface.clearAllNotifications(getApplicationContext());
                    JPushInterface.stopPush(getApplicationContext());
                }
                FinetSettings.setPushStatus(context, opened);
            }
        });
        sw_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean opened = sw_wifi.isOpened();
                FinetSettings.setWIFIStatus(context, opened);
            }
        });

    }

    @Override
    public void initData() {

        // Any stored appearance other than APPEAEANCE_CN is treated as HK. Because
        // setAppearanceStyle also saves its choice, an unknown stored value is rewritten as HK.
        if (TextUtils.equals(Constants.APPEAEANCE_CN, FinetSettings.getAppearanceStyle(context))) {
            setAppearanceStyle(true);
        } else {
            setAppearanceStyle(false);
        }
        // The same holds for language: anything but LANGUAGE_CN becomes HK. Each time this runs,
        // setLanguage also sends the matching tag set to JPush again.
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
            setLanguage(true);
        } else {
            setLanguage(false);
        }

        // If the stored size matches none of the three constants, the seekbar keeps its current
        // progress.
        if (Constants.FONT_SIZE_MAX == FinetSettings.getFontSize(context)) {
            seekbar.setProgress(100);
        } else if (Constants.FONT_SIZE_MIDDLE == FinetSettings.getFontSize(context)) {
            seekbar.setProgress(50);
        } else if (Constants.FONT_SIZE_SMALL == FinetSettings.getFontSize(context)) {
            seekbar.setProgress(0);
        }
        // An opened kline switch means the red code setting; any other stored value shows the
        // switch closed.
        if (TextUtils.equals(Constants.CODE_SETTINGS_RED, FinetSettings.getCodeSetting(context))) {
            sw_kline.setOpened(true);
        } else {
            sw_kline.setOpened(false);
        }
        sw_wifi.setOpened(FinetSettings.getWIFIStatus(context));
        sw_push.setOpened(FinetSettings.getPushStatus(context));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_ll_policy:
                startActivity(new Intent(context, SecretActivity.class));
                break;
            case R.id.set_ll_cache:
                // Clearing only starts once the dialog is confirmed. A start toast is shown right
                // away, and the work runs on a new thread so the UI thread is not blocked.
                CacheDialog dialog = new CacheDialog(context, new CacheDialog.onClickSureListener() {
                    @Override
                    public void onClickSure() {
                        ToastUtil.showShort(context, getString(R.string.cache_clear_start));
                        new Thread(new clearCache()).start();
                    }
                });
                dialog.show();
                break;
            // Each appearance or language choice saves the setting and updates the tick icons,
            // then restarts the screen so the choice takes effect.
            case R.id.set_ll_hk:
                setAppearanceStyle(false);
                reStartActivity();
                break;
            case R.id.set_ll_cn:
                setAppearanceStyle(true);
                reStartActivity();
                break;
            case R.id.set_ll_jan://简
                setLanguage(true);
                reStartActivity();
                break;
            case R.id.set_ll_fan://繁
                setLanguage(false);
                reStartActivity();
                break;
            case R.id.set_ll_version:
                ToastUtil.showShort(context, "version");
                break;

            case R.id.set_ll_down:
                startActivity(new Intent(context, DownloadActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * This Handler is created with the no-argument constructor while the activity is built, so it
     * is bound to that thread's looper. Message what 0 comes from clearCache and shows the
     * cache-cleared toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort(context, getString(R.string.cache_clear_end));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Swaps the tick between the simplified and traditional rows, stores the language, and
     * replaces this device's JPush tags with the matching set from TagUtil. The result callbacks
     * ignore the outcome.
     */
    private void setLanguage(boolean isLanguageCN) {
        if (isLanguageCN) {
            iv_fan.setImageResource(R.drawable.ic_unselect);
            iv_jan.setImageResource(R.drawable.ic_selected_cn);
            FinetSettings.setLanguage(context, Constants.LANGUAGE_CN);
            JPushInterface.setTags(this, TagUtil.getTagsCN(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        } else {
            iv_jan.setImageResource(R.drawable.ic_unselect);
            iv_fan.setImageResource(R.drawable.ic_selected_cn);
            FinetSettings.setLanguage(context, Constants.LANGUAGE_HK);
            JPushInterface.setTags(this, TagUtil.getTagsHK(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }
    }

    /**
     * One flag drives both icons and the stored value, so exactly one of the CN and HK rows shows
     * the tick.
     */
    private void setAppearanceStyle(boolean isStyleCN) {
        iv_cn.setImageResource(isStyleCN ? R.drawable.ic_selected_cn : R.drawable.ic_unselect);
        iv_hk.setImageResource(isStyleCN ? R.drawable.ic_unselect : R.drawable.ic_selected_cn);
        FinetSettings.setAppearanceStyle(context, isStyleCN ? Constants.APPEAEANCE_CN : Constants.APPEAEANCE_HK);
    }


    /**
     * Runs on the worker thread started from the cache dialog, and reports only through the
     * handler.
     */
    class clearCache implements Runnable {

        public clearCache() {
        }

        @Override
        public void run() {
            try {
                // After clearing, it waits 3 seconds before measuring. The done toast is sent only
                // if the reported size text starts with "0". If any exception is thrown, it is
                // swallowed and no toast appears.
                CacheDataManager.clearAllCache(SetActivity.this);
                Thread.sleep(3000);
                String totalCacheSize = CacheDataManager.getTotalCacheSize(SetActivity.this);
                if (totalCacheSize.startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The event is posted before this screen is replaced. The new copy starts with no transition
     * animation, and this one is finished, so only one copy stays on the back stack.
     */
    private void reStartActivity() {
        RxBus.getInstance().post(new ConfigChangedEvent());
        startActivity(new Intent(context, SetActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

}
