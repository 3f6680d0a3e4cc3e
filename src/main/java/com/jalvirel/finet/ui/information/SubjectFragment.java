/*
 * Shows a subject page by loading its link into a WebView. newInstance stores the link in the
 * arguments, and onCreateView builds the web view and loads it.
 */
package com.jalvirel.finet.ui.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvirel.finet.utils.MyUtils;

/**
 * A subject page: shows its link in a web view.
 */
public class SubjectFragment extends Fragment {
    /**
     * Only the link is stored in the arguments, under this key.
     */
    private static final String ARG_PARAM2 = "param2";

    // param1 (empty at the only call) is not used.
    public static SubjectFragment newInstance(String param1, String linkUrl) {
        SubjectFragment fragment = new SubjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, linkUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each onCreateView call builds a new WebView, so the page reloads whenever the view is
        // recreated.
        WebView webView = new WebView(getContext());
        MyUtils.initWebView(webView);
        // Missing arguments give a null link instead of an exception.
        String linkUrl = getArguments() != null ? getArguments().getString(ARG_PARAM2) : null;
        // A null or empty link leaves the web view blank instead of loading nothing.
        if (!TextUtils.isEmpty(linkUrl)) {
            webView.loadUrl(linkUrl);
        }
        return webView;
    }
}
