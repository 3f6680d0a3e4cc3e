// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.bean.SHARE_MEDIA), written from the app's
// calls: the platforms the app names; the app compares name() with these constant names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("Qzone"),
    WEIXIN("WeChat"),
    WEIXIN_CIRCLE("WeChat Moments"),
    SINA("Weibo"),
    FACEBOOK("Facebook"),
    WHATSAPP("WhatsApp"),
    LINE("LINE"),
    LINKEDIN("LinkedIn"),
    GOOGLEPLUS("Google+"),
    TWITTER("Twitter"),
    EMAIL("Email");

    private final String showWord;
    // One String per platform: the app compares keywords with ==.
    private final String keyword;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
        this.keyword = name().toLowerCase(Locale.US);
    }

    /** The board button of this platform; its icon names are drawable names, unused by the board. */
    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        platform.mIcon = "share_" + keyword;
        platform.mGrayIcon = "share_" + keyword + "_gray";
        return platform;
    }
}
