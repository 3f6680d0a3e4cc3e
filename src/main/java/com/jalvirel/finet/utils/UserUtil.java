/*
 * Keeps the logged-in user as a JSON string under the "userInfo" preference and mirrors it in the
 * static FinetApp.userEntity. Login state is read from the stored string, while the update methods
 * change the in-memory entity and then persist it through updataUserInfo.
 */
package com.jalvirel.finet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.event.LoginOutEvent;

public class UserUtil {


    /**
     * 保存用户信息
     */
    public static void updataUserInfo(Context context, UserEntity userEntity) {
        String userInfo = JSON.toJSONString(userEntity);
        SharePrefUtil.saveString(context, "userInfo", userInfo);
        // Saves to storage before updating the in-memory copy, so both hold the same object
        // afterwards.
        FinetApp.userEntity = userEntity;

    }

    /**
     * 获取用户信息
     */

    public static UserEntity getUserInfo(Context context) {
        String userInfo = SharePrefUtil.getString(context,
                "userInfo", "");
        UserEntity userEntity = null;
        if (!TextUtils.isEmpty(userInfo)) {
            userEntity = JSON.parseObject(userInfo, UserEntity.class);
        }
        return userEntity;
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin(Context context) {
        // Login means only that the stored string is non-empty; the in-memory FinetApp.userEntity
        // is not consulted.
        boolean isLogin = false;
        String userInfo = SharePrefUtil.getString(context,
                "userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * 用户登出
     */
    public static void loginOut(Context context) {
        // Writing "" makes isLogin false and getUserInfo null. Memory is cleared before the
        // LoginOutEvent is posted, so subscribers see the logged-out state.
        SharePrefUtil.saveString(context, "userInfo", "");
        FinetApp.userEntity = null;
        LogUtils.e("loginOut");
        RxBus.getInstance().post(new LoginOutEvent());

    }

    /**
     * 获取用户access_token
     */
    public static String getAccessToken() {
        // Reads the in-memory entity only, returning null when no user is held.
        UserEntity userEntity = FinetApp.userEntity;
        String access_token = null;
        if (userEntity != null) {
            access_token = userEntity.getAccessToken();
        }
        return access_token;
    }


    /**
     * 获取用户access_token
     */
    public static String getAccessToken(Context context) {
        UserEntity userEntity = getUserInfo(context);
        // Reads from storage and returns "" when no user is stored, unlike the no-argument
        // overload.
        String access_token = "";
        if (userEntity != null) {
            access_token = userEntity.getAccessToken();
        }
        return access_token;
    }


    /**
     * 获取用户头像
     */
    public static String getHeadImge(Context context) {
        UserEntity userEntity = getUserInfo(context);
        String headImg = null;
        if (userEntity != null) {
            headImg = userEntity.getHeadimg();
        }
        return headImg;
    }

    /**
     * 获取Disablelang
     */
    public static String getDisablelang(Context context) {
        UserEntity userEntity = getUserInfo(context);
        String disablelang = null;
        if (userEntity != null) {
            disablelang = userEntity.getDisablelang();
        }
        return disablelang;
    }

    /**
     * 获取用户昵称
     */
    public static String getNickname(Context context) {
        UserEntity userEntity = getUserInfo(context);
        String name = null;
        if (userEntity != null) {
            // Returns null when no user is stored, and "匿名用户" when the stored nickname is empty.
            name = TextUtils.isEmpty(userEntity.getNickname()) ? "匿名用户" : userEntity
                    .getNickname();
        }
        return name;
    }

    /**
     * 获取用户ID
     */
    public static String getUserId(Context context) {
        UserEntity userEntity = getUserInfo(context);
        String id = "";
        if (userEntity != null) {
            // Returns "" when no user is stored; otherwise the id is converted with
            // String.valueOf.
            id = String.valueOf(userEntity.getUserId());
        }
        return id;
    }

    /**
     * 更新用户昵称
     */
    public static void updateNickname(Context context, String nickname) {
        // Does nothing unless the user is both stored and held in memory. Otherwise it mutates the
        // in-memory entity and persists the whole entity.
        if (isLogin(context)) {
            if (FinetApp.userEntity != null) {
                FinetApp.userEntity.setNickname(nickname);
                updataUserInfo(context, FinetApp.userEntity);
            }

        }

    }

    public static void updateIntegral(Context context, String integral) {
        if (isLogin(context)) {
            if (FinetApp.userEntity != null) {
                FinetApp.userEntity.setAvailable(integral);
                updataUserInfo(context, FinetApp.userEntity);
            }

        }

    }

    public static void updateHeadImge(Context context, String headImg) {
        if (isLogin(context)) {
            if (FinetApp.userEntity != null) {
                FinetApp.userEntity.setHeadimg(headImg);
                updataUserInfo(context, FinetApp.userEntity);
            }

        }
    }
}
