package com.jalvirel.finet.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps HTML fragments from the server into pages for a WebView (images fit the width), and
 * reads text and image addresses out of them.
 */
public class HtmlUtil {
    private static final String HEAD = "<head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
            + "<style>img{max-width:100% !important;height:auto !important;}</style></head>";
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);

    public static String getHtmlData(String body) {
        return "<html>" + HEAD + "<body>" + nonNull(body) + "</body></html>";
    }

    /**
     * Page with the given text colour, background colour and line height (each left out when
     * empty), e.g. getHtml2(html, "#333333", "#ffffff", "1.5").
     */
    public static String getHtml2(String body, String textColor, String bgColor, String lineHeight) {
        StringBuilder style = new StringBuilder("word-wrap:break-word;");
        if (!TextUtils.isEmpty(textColor)) {
            style.append("color:").append(textColor).append(';');
        }
        if (!TextUtils.isEmpty(bgColor)) {
            style.append("background-color:").append(bgColor).append(';');
        }
        if (!TextUtils.isEmpty(lineHeight)) {
            style.append("line-height:").append(lineHeight).append(';');
        }
        return "<html>" + HEAD + "<body style=\"" + style + "\">" + nonNull(body) + "</body></html>";
    }

    /** Page in the colours of the day or night setting (night as FinetSettings.dealContentNight). */
    public static String getHtmlDataByStyle(Context context, String body) {
        if (FinetSettings.getDayOrNight(context)) {
            return getHtml2(body, "#333333", "#ffffff", "1.5");
        }
        return getHtml2(body, "#999999", "#222222", "1.5");
    }

    /** The text of an HTML fragment, tags and images dropped, for a share description. */
    public static String getShareContent(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = Html.fromHtml(html).toString();
        return text.replace("\uFFFC", "").replaceAll("\\s+", " ").trim();
    }

    /** The src of every img tag, in document order; a list the caller may add to. */
    public static List<String> returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            urls.add(m.group(1));
        }
        return urls;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
