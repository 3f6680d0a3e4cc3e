/*
 * Shares a web link with a title, description and thumbnail through the UMeng social SDK, either
 * from a share board or straight to a platform named by a string. Both board methods build one
 * UMWeb card up front and register a click listener. That listener builds a fresh ShareAction for
 * the tapped platform, attaches either the card or plain "title\nlink" text, and fires it. Every
 * share made through ShareAction reports to the static umShareListener, which only reacts to
 * success by showing a toast. getSharePlatForm separately reports which of a fixed set of
 * platforms are installed on the device.
 */
package com.jalvirel.finet.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.plus.PlusShare;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下拉分享
 */

public class ShareUtils {


    /**
     * Builds a custom board whose buttons come from installed apps, using the SDK's own label,
     * keyword and icons for each one. WhatsApp and email buttons are then added without an install
     * check. The thumbnail falls back to the app logo and the description falls back to the title.
     */
    public static void showShareBoard(final Activity thisActivity, final String title, final String description, final String imgUrl, final String shareLink) {
        ShareAction mShareAction = new ShareAction(thisActivity);
        List<SHARE_MEDIA> list = Arrays.asList(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.FACEBOOK,
                SHARE_MEDIA.WHATSAPP,
                SHARE_MEDIA.LINE,
                SHARE_MEDIA.LINKEDIN,
                SHARE_MEDIA.GOOGLEPLUS,
                SHARE_MEDIA.TWITTER
        );

        // Checks each candidate in list order. Installed ones become buttons in that same order,
        // and uninstalled ones are only logged.
        for (int i = 0; i < list.size(); i++) {
            if (UMShareAPI.get(thisActivity).isInstall(thisActivity, list.get(i))) {
                SnsPlatform mPlatform = list.get(i).toSnsPlatform();
                mShareAction.addButton(mPlatform.mShowWord, mPlatform.mKeyword, mPlatform.mIcon,
                        mPlatform.mGrayIcon);

                // An installed QQ also adds a QZONE button directly after it, whatever QZONE's own
                // install check returns.
                if (mPlatform.mKeyword == SHARE_MEDIA.QQ.toSnsPlatform().mKeyword) {
                    mShareAction.addButton(SHARE_MEDIA.QZONE.toSnsPlatform().mShowWord, SHARE_MEDIA.QZONE.toSnsPlatform().mKeyword, SHARE_MEDIA.QZONE.toSnsPlatform().mIcon,
                            SHARE_MEDIA.QZONE.toSnsPlatform().mGrayIcon);
                }
            } else {
                LogUtils.e("xx", list.get(i) + "=" + UMShareAPI.get(thisActivity).isInstall(thisActivity, list.get(i)));
            }


        }
        LogUtils.e("whatsApp", "install " + UMShareAPI.get(thisActivity).isInstall(thisActivity, SHARE_MEDIA.WHATSAPP));
        // These two buttons are added after the loop with no install check, so they appear even
        // when detection fails.
        mShareAction.addButton(SHARE_MEDIA.WHATSAPP.toSnsPlatform().mShowWord, SHARE_MEDIA.WHATSAPP.toSnsPlatform().mKeyword, SHARE_MEDIA.WHATSAPP.toSnsPlatform().mIcon,
                SHARE_MEDIA.WHATSAPP.toSnsPlatform().mGrayIcon);

        mShareAction.addButton(SHARE_MEDIA.EMAIL.toSnsPlatform().mShowWord, SHARE_MEDIA.EMAIL.toSnsPlatform().mKeyword, SHARE_MEDIA.EMAIL.toSnsPlatform().mIcon,
                SHARE_MEDIA.EMAIL.toSnsPlatform().mGrayIcon);


        // The card is built once, before the listener, and captured by it, so every tap on the
        // board shares the same title, link and thumbnail.
        final UMWeb web = new UMWeb(shareLink);
        web.setTitle(title);//标题
        UMImage umImage;
        // An empty or null imgUrl uses the bundled logo resource as the thumbnail instead of a
        // remote image.
        if (TextUtils.isEmpty(imgUrl)) {
            umImage = new UMImage(thisActivity, R.mipmap.logo);
        } else {
            umImage = new UMImage(thisActivity, imgUrl);//缩略图
        }
        web.setThumb(umImage);
        // An empty description is replaced by the title.
        if (!TextUtils.isEmpty(description)) {
            web.setDescription(description);//描述
        } else {
            web.setDescription(title);
        }
        // Replaces the SDK's default click handling. The tapped button is matched by its keyword
        // string, which decides both the target platform and the payload.
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                // EMAIL stays the target whenever no branch sets one, including QQ or QZONE when
                // requestPermission returns false; in that case no payload is attached to the
                // action.
                SHARE_MEDIA mainMedia = SHARE_MEDIA.EMAIL;
                ShareAction action = new ShareAction(thisActivity);
                if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.QQ.toSnsPlatform().mKeyword)) {
                    // Uses request code 1 for storage write permission. Only a true result selects
                    // QQ and attaches the card.
                    if (PermissionUtil.requestPermission(thisActivity, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        mainMedia = SHARE_MEDIA.QQ;
                        action.withMedia(web);
                    }
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.QZONE.toSnsPlatform().mKeyword)) {
                    if (PermissionUtil.requestPermission(thisActivity, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        mainMedia = SHARE_MEDIA.QZONE;
                        action.withMedia(web);
                    }
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.WEIXIN.toSnsPlatform().mKeyword)) {

                    // WEIXIN, WEIXIN_CIRCLE, SINA and FACEBOOK receive the rich UMWeb card rather
                    // than text.
                    mainMedia = SHARE_MEDIA.WEIXIN;
                    action.withMedia(web);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    action.withMedia(web);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.SINA.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.SINA;
                    action.withMedia(web);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.FACEBOOK.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.FACEBOOK;
                    action.withMedia(web);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.WHATSAPP.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.WHATSAPP;
                    // Text-only platforms get the title and link joined by a newline; for example,
                    // title "A" and link "L" give "A\nL".
                    action.withText(title + "\n" + shareLink);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.LINE.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.LINE;
                    action.withText(title + "\n" + shareLink);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.LINKEDIN.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.LINKEDIN;
                    action.withText(title + "\n" + shareLink);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.GOOGLEPLUS.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.GOOGLEPLUS;
                    action.withText(title + "\n" + shareLink);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.TWITTER.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.TWITTER;
                    action.withText(title + "\n" + shareLink);
                } else if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.EMAIL.toSnsPlatform().mKeyword)) {
                    mainMedia = SHARE_MEDIA.EMAIL;
                    action.withText(title + "\n" + shareLink);
                }

                // Google+ bypasses ShareAction. A PlusShare plain-text intent carrying the title
                // and the parsed link is started with request code 0, so umShareListener is never
                // told about this share.
                if (TextUtils.equals(snsPlatform.mKeyword, SHARE_MEDIA.GOOGLEPLUS.toSnsPlatform().mKeyword)) {// google+ 通过 PlusShare 分享
                    Intent shareIntent = new PlusShare.Builder(thisActivity)
                            .setType("text/plain").setText(title)
                            .setContentUrl(Uri.parse(shareLink)).getIntent();

                    thisActivity.startActivityForResult(shareIntent, 0);
                } else {
                    // Every other platform, including the EMAIL fallback, shares through the fresh
                    // action and reports to the static listener.
                    action.setPlatform(mainMedia).setCallback(umShareListener).share();
                }
            }
        });

        // The board title is chosen by FinetSettings.isLanguageCN. The other branch uses
        // traditional characters, while the cancel text is the same in both branches.
        ShareBoardConfig config = new ShareBoardConfig();
        if (FinetSettings.isLanguageCN(thisActivity)) {
            config.setTitleText("选择要分享到的平台");
            config.setCancelButtonText("取消分享"); //取消按钮文字
        } else {
            config.setTitleText("選擇要分享到的平臺");
            config.setCancelButtonText("取消分享");
        }

        // Opening the board only shows the buttons; nothing is shared until a button is tapped.
        mShareAction.open(config);

    }

    /**
     * One static listener serves every ShareAction in this class. Only onResult acts, showing a
     * success toast through the application context FinetApp.sContext rather than an activity.
     * Start, error and cancel are ignored.
     */
    public static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showNewsShare(FinetApp.sContext, true, "");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    /**
     * Shares directly, with no board, to the platform named by shareName: "WEIXIN",
     * "WEIXIN_CIRCLE", "SINA", "QZONE", "QQ", "FACEBOOK" or "TWITTER". Any other name, including
     * null, leaves the target as EMAIL with no payload attached.
     */
    public static void shareAction(Activity thisActivity, String shareName, final String title, final String description, final String imgUrl, final String shareLink) {

        ShareAction action = new ShareAction(thisActivity);

        final UMWeb web = new UMWeb(shareLink);
        web.setTitle(title);//标题
        UMImage umImage;
        // Uses the same thumbnail and description fallbacks as the board version.
        if (TextUtils.isEmpty(imgUrl)) {
            umImage = new UMImage(thisActivity, R.mipmap.logo);
        } else {
            umImage = new UMImage(thisActivity, imgUrl);//缩略图
        }
        web.setThumb(umImage);
        if (!TextUtils.isEmpty(description)) {
            web.setDescription(description);//描述
        } else {
            web.setDescription(title);
        }
        SHARE_MEDIA mainMedia = SHARE_MEDIA.EMAIL;
        LogUtils.i("share", "shareName" + shareName);
        LogUtils.i("share", "shareName" + "WEIXIN".equals(shareName));
        if ("WEIXIN".equals(shareName)) {
            mainMedia = SHARE_MEDIA.WEIXIN;
            action.withMedia(web);
        } else if ("WEIXIN_CIRCLE".equals(shareName)) {
            mainMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            action.withMedia(web);
        } else if ("SINA".equals(shareName)) {
            mainMedia = SHARE_MEDIA.SINA;
            action.withMedia(web);
        } else if ("QZONE".equals(shareName)) {
            // QZONE and QQ are selected only when requestPermission returns true; otherwise the
            // EMAIL default stands.
            if (PermissionUtil.requestPermission(thisActivity, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mainMedia = SHARE_MEDIA.QZONE;
                action.withMedia(web);
            }
        } else if ("QQ".equals(shareName)) {
            if (PermissionUtil.requestPermission(thisActivity, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mainMedia = SHARE_MEDIA.QQ;
                action.withMedia(web);
            }
        } else if ("FACEBOOK".equals(shareName)) {
            mainMedia = SHARE_MEDIA.FACEBOOK;
            action.withMedia(web);
        } else if ("TWITTER".equals(shareName)) {
            mainMedia = SHARE_MEDIA.TWITTER;
            // Twitter here receives only the link text, without the title that the board path
            // prepends.
            action.withText(shareLink);
        }

        // The share fires immediately, and its outcome goes to umShareListener.
        action.setPlatform(mainMedia).setCallback(umShareListener).share();

    }

    /**
     * Returns the installed members of a fixed five-platform list, in list order. When QQ is
     * installed, QZONE is inserted just before it; for example, WEIXIN and QQ installed give
     * [WEIXIN, QZONE, QQ]. An empty list means none were detected.
     */
    public static List<SHARE_MEDIA> getSharePlatForm(Activity thisActivity) {
        ShareAction mShareAction = new ShareAction(thisActivity);
        List<SHARE_MEDIA> list = Arrays.asList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.FACEBOOK,
                SHARE_MEDIA.QQ
        );

        List<SHARE_MEDIA> install_medias = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (UMShareAPI.get(thisActivity).isInstall(thisActivity, list.get(i))) {
                if (UMShareAPI.get(thisActivity).isInstall(thisActivity, list.get(i))) {
                    SnsPlatform mPlatform = list.get(i).toSnsPlatform();
                    // QZONE is added here, before the outer add below puts QQ itself in the
                    // result, which is why QZONE precedes QQ.
                    if (mPlatform.mKeyword == SHARE_MEDIA.QQ.toSnsPlatform().mKeyword) {
                        install_medias.add(SHARE_MEDIA.QZONE);
                    }
                } else {
                    LogUtils.e("xx", list.get(i) + "=" + UMShareAPI.get(thisActivity).isInstall(thisActivity, list.get(i)));
                }
                install_medias.add(list.get(i));
            }
        }
        return install_medias;
    }


    /**
     * 显示分享面板
     */
    public static void showShareBoard2(final Activity thisActivity,
                                       final String title, final String description, final String imgUrl, final String shareLink) {
        // Uses the SDK's display list, so every listed platform is shown whether or not it is
        // installed; installation is checked only when a button is tapped.
        ShareAction mShareAction = new ShareAction(thisActivity);

        mShareAction.setDisplayList(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.WHATSAPP,
                SHARE_MEDIA.EMAIL,
                SHARE_MEDIA.LINE,
                SHARE_MEDIA.LINKEDIN,
                SHARE_MEDIA.GOOGLEPLUS,
                SHARE_MEDIA.TWITTER
        );


        final UMWeb web = new UMWeb(shareLink);
        web.setTitle(title);//标题
        UMImage umImage;
        if (TextUtils.isEmpty(imgUrl)) {
            umImage = new UMImage(thisActivity, R.mipmap.logo);
        } else {
            umImage = new UMImage(thisActivity, imgUrl);//缩略图
        }
        web.setThumb(umImage);
        // Unlike the other two methods, there is no fallback to the title when the description is
        // empty.
        web.setDescription(description);//描述

        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                // Twitter, email, WhatsApp, Google+ and Line get "title\nlink" text. Email shares
                // without an install check, while the others show the install_client toast when
                // their client is missing.
                if (share_media == SHARE_MEDIA.TWITTER || share_media == SHARE_MEDIA.EMAIL || share_media == SHARE_MEDIA.WHATSAPP || share_media == SHARE_MEDIA.GOOGLEPLUS || share_media == SHARE_MEDIA.LINE) {
                    if (share_media == SHARE_MEDIA.EMAIL) {
                        new ShareAction(thisActivity).setPlatform(share_media).setCallback(umShareListener).withText(title + "\n" + shareLink).share();
                    } else if (UMShareAPI.get(thisActivity).isInstall(thisActivity, share_media)) {
                        new ShareAction(thisActivity).setPlatform(share_media).setCallback(umShareListener).withText(title + "\n" + shareLink).share();
                    } else {
                        ToastUtil.showShort(thisActivity, thisActivity.getString(R.string.install_client));
                    }
                } else {
                    // The remaining platforms get the UMWeb card, but only when their client is
                    // installed.
                    if (UMShareAPI.get(thisActivity).isInstall(thisActivity, share_media)) {
                        new ShareAction(thisActivity).setPlatform(share_media).setCallback(umShareListener).withMedia(web).share();
                    } else {
                        ToastUtil.showShort(thisActivity, thisActivity.getString(R.string.install_client));
                    }
                }
            }
        });

        // Opens with the SDK's default board configuration, unlike showShareBoard, which passes
        // localized title and cancel text.
        mShareAction.open();

    }


}
