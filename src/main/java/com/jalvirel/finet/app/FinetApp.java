/*
 * Application class that sets up process-wide state and third-party SDKs. The constructor
 * registers social-share platform keys before onCreate runs. onCreate then publishes the instance
 * and application context as statics, resets the location flag and applies the default language.
 * After that it starts push, share, analytics, crash reporting, the OkGo HTTP client and xUtils.
 * mActivities is shared with BaseActivity, which adds and removes activities as they are created
 * and destroyed.
 */
package com.jalvirel.finet.app;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class FinetApp extends MultiDexApplication {

    public static Context sContext;
    public JCVideoPlayerStandard VideoPlaying;
    public static double CSCSHQQuota = 13000;
    public static double CSCSZQQuota = 13000;
    public static FinetApp instance;
    public static UserEntity userEntity;
    /**
     * Filled in BaseActivity.onCreate and emptied in its onDestroy, so it lists the live
     * activities built on that base.
     */
    public static List<Activity> mActivities = new ArrayList<>();

    public static String BASEURL;
    public static boolean isLocation;
    public FinetApp() {
        {
            //微信 appid appsecret
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
            // QQ和Qzone appid appkey
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

            //新浪微博 appkey appsecret
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com/sina2/callback");
            PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        }
    }

    public static String getBASEURL() {
        // Lazy fallback: a null or empty value, including one set earlier, is replaced by
        // StaticApi.BASEURL_CN on the next read, so callers never get an empty URL from here.
        if(TextUtils.isEmpty(BASEURL)){
            setBASEURL(StaticApi.BASEURL_CN);
        }
        return BASEURL;
    }

    public static void setBASEURL(String BASEURL) {
        FinetApp.BASEURL = BASEURL;
    }

    public static boolean isIsLocation() {
        return isLocation;
    }

    public static void setIsLocation(boolean isLocation) {
        FinetApp.isLocation = isLocation;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        sContext = getApplicationContext();

        setIsLocation(false);

        // Runs before any SDK setup, so code that runs later in startup and reads FinetSettings
        // already sees a language chosen.
        FinetSettings.initDefaultLanguage(sContext);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        UMShareAPI.get(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        // 第二个参数是APPID，平台上注册获得，第三个参数是否开启调试模式
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //okhttp 必备
        OkGo.init(this);

        // The share config is attached after UMShareAPI.get has already run above;
        // isNeedAuthOnGetUserInfo(true) makes user-info requests go through authorization.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        x.Ext.init(this);

        x.Ext.setDebug(false); // 是否输出debug日志
    }
}
