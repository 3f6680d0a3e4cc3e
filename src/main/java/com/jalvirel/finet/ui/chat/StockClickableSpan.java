/*
 * Clickable text span for a stock reference written as a name followed by "(code.exchange)". It
 * parses the code and exchange once, in the constructor. A tap opens the stock center for them,
 * and the span is drawn in a fixed blue with no underline.
 */
package com.jalvirel.finet.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;

public class StockClickableSpan extends ClickableSpan {

    private Context mContext;
    private String stockCode;
    private String stockExchange;
    private String text;

    public StockClickableSpan(Context context, String stockInfo) {
        mContext = context;
        text = stockInfo;
        // The text between the first "(" and the first ")" is used. For example, "Foo(0001.HK)"
        // gives code "0001" and exchange "HK". A missing ")" makes substring throw.
        int startIndex = stockInfo.indexOf("(");
        int endIndex = stockInfo.indexOf(")");
        String finalStr = stockInfo.substring(startIndex + 1, endIndex);
        String[] split = finalStr.split("\\.");
        // Without a dot inside the parentheses, code and exchange stay null and are passed as null
        // on click.
        if (split.length > 1) {
            stockCode = split[0];
            stockExchange = split[1];
        }
    }

    @Override
    public void onClick(View widget) {
        LogUtils.e("onclick = " + text);
        MyUtils.goToStockCenter(mContext, stockCode, stockExchange);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The link colour replaces the default link colour, and the underline is removed.
        ds.setColor(Color.parseColor("#1A8EE6"));
        ds.setUnderlineText(false);
    }

}
