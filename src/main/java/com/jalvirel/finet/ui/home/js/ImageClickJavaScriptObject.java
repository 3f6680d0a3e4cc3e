/*
 * Exposes methods that JavaScript inside a WebView can call to open native screens: a picture
 * viewer over the URL list given at construction, a fixed more-information screen, or a stock page
 * chosen from a code string. Each call starts a new activity from the stored context.
 */
package com.jalvirel.finet.ui.home.js;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.PicDetailActivity;
import com.jalvirel.finet.ui.information.MoreInfoActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;

import java.io.Serializable;
import java.util.List;

//自己定义的一个类，实现这个方法，供H5调用
public class ImageClickJavaScriptObject {
    private Context context;
    private List<String> imageUrls;

    public ImageClickJavaScriptObject(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        // The viewer receives the whole list plus the clicked URL so it can start at that picture.
        Intent intent = new Intent();
        intent.putExtra("imageUrls", (Serializable) imageUrls);
        intent.putExtra("curImageUrl", img);
        intent.setClass(context, PicDetailActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startnewactivity(String img) {
        Intent intent = new Intent(context, MoreInfoActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("layoutId", "2");
        intent.putExtra("title", context.getResources().getString(R.string.stock_dcode));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void showBigImage(String codeName) {
        Log.e("TAG", "currentImg1 = " + codeName);
        // The argument is split on its dash into code and market: "00700-HK" gives HKEX and code
        // "700", "600000-XX" gives SSE from the leading 6, and "000001-SZ" gives SZSE and code
        // "1". Input with no dash does nothing.
        String[] codeParts = codeName.split("\\-");
        if (codeParts.length > 1) {
            String market;
            if (TextUtils.equals("HK", codeParts[1])) {
                market = "HKEX";
            } else if (TextUtils.equals("SH", codeParts[1]) || codeParts[0].startsWith("6")) {
                market = "SSE";
            } else {
                market = "SZSE";
            }
            LogUtils.e("xx", codeParts[0].replaceFirst("^0*", "") + " " + market);
            MyUtils.goToStockCenter(context, codeParts[0].replaceFirst("^0*", ""), market);
        }
    }
}
