// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.ShareAction), written from the app's calls:
// a share board built in code (a list dialog), and shares handed on as a send intent (the
// platform's client is not here) and answered as done, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            buttons.add(media.toSnsPlatform());
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        button.mIcon = icon;
        button.mGrayIcon = grayIcon;
        buttons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /**
     * Sends the content (the web card's title and link, else the text) as ACTION_SEND, then
     * onStart and onResult (onError without a platform) on the main thread.
     */
    public void share() {
        if (platform != null && (web != null || text != null)) {
            // Hands the content to whatever app the system picks for a plain-text ACTION_SEND, for
            // every platform; the real U-Share sends it through the chosen platform's SDK or
            // client instead.
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, web != null ? web.title : null)
                    .putExtra(Intent.EXTRA_TEXT, web != null ? web.url : text));
        }
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart and then onResult are posted whether or not the user finished sending, and
        // onCancel is never called; the real SDK passes on the platform's actual outcome,
        // including a cancel.
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target == null) {
                            listener.onError(null, new IllegalStateException("no platform"));
                        } else {
                            listener.onResult(target);
                        }
                    }
                });
            }
        });
    }

    public void open() {
        open(null);
    }

    /** A click passes the button and its platform to the board listener, else shares to it. */
    public void open(ShareBoardConfig config) {
        String[] words = new String[buttons.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = buttons.get(i).mShowWord;
        }
        // A plain list of the button words, with no icons, and only the title and cancel text of
        // ShareBoardConfig are used; the real share board is Umeng's own panel of platform icons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform button = buttons.get(which);
                        SHARE_MEDIA media = null;
                        for (SHARE_MEDIA m : SHARE_MEDIA.values()) {
                            if (m.toSnsPlatform().mKeyword.equals(button.mKeyword)) {
                                media = m;
                            }
                        }
                        if (boardListener != null) {
                            boardListener.onclick(button, media);
                        } else {
                            setPlatform(media).share();
                        }
                    }
                });
        if (config != null && config.titleText != null) {
            builder.setTitle(config.titleText);
        }
        String cancel = config != null && config.cancelButtonText != null
                ? config.cancelButtonText : activity.getString(android.R.string.cancel);
        builder.setNegativeButton(cancel, null);
        builder.show();
    }
}
