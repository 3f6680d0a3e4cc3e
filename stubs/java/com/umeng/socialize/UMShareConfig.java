// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.UMShareConfig), written from the app's
// calls.
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
