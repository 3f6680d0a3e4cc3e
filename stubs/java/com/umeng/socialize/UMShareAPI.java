// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.UMShareAPI), written from the app's calls:
// every platform counts as installed, and sign-in answers with a profile made from the platform's
// name, as the platform would, without any service.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** onStart, then onComplete with uid, screen_name and iconurl, on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> profile = new HashMap<>();
        String keyword = platform.toSnsPlatform().mKeyword;
        profile.put("uid", keyword + "-uid-1");
        profile.put("screen_name", platform.toSnsPlatform().mShowWord + " user");
        profile.put("iconurl", "");
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(platform, 0, profile);
                    }
                });
            }
        });
    }

    /** No platform activity is ever started, so there is no result to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
