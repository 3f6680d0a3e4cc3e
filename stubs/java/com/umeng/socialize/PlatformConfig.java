// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.PlatformConfig), written from the app's
// calls: the platform keys are kept here; no platform is contacted.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("QQ", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
        KEYS.put("TWITTER", new String[]{consumerKey, consumerSecret});
    }
}
