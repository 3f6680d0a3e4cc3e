package com.jalvirel.finet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of an article. The listener is registered from onPageFinished; it is told once, after
 * the layout pass that follows, so the new content has its size when the page is revealed.
 */
public class ArticleWebView extends WebView {

    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadFinishListener(final OnLoadFinishListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFinish();
            }
        });
    }
}
