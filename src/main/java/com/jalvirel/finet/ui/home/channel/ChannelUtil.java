/*
 * Persists two JSON strings of selected channels in shared preferences, one for the logged-out
 * state and one for the logged-in state. It reads back the one matching the current login state as
 * a list of ids.
 */
package com.jalvirel.finet.ui.home.channel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.util.List;

/**
 * 首页选择 存储工具类
 */
public class ChannelUtil {
    /**
     * Separate keys keep the two selections apart, so saving one never overwrites the other.
     */
    private static final String HOMESELECT = "homeSelectChannel";
    private static final String MYSELECT = "mySelectChannel";

    public static void saveHomeSelectChannel(Context context, String selectChannel) {
        SharePrefUtil.saveString(context, HOMESELECT, selectChannel);
    }

    public static void saveMySelectChannel(Context context, String selectChannel) {
        SharePrefUtil.saveString(context, MYSELECT, selectChannel);
    }

    public static String getHomeSelectChannel(Context context) {
        return SharePrefUtil.getString(context, HOMESELECT, "");
    }

    public static String getMySelectChannel(Context context) {
        return SharePrefUtil.getString(context, MYSELECT, "");
    }

    /** The column ids marked for the current login state, or null while none were ever saved. */
    public static List<String> getSelectChannels(Context context) {
        String json = UserUtil.isLogin(context) ? getMySelectChannel(context) : getHomeSelectChannel(context);
        // A key never saved returns the default passed to getString, which isEmpty catches along
        // with null, so the result is null rather than an empty list.
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
    }
}
