package com.jalvirel.finet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.utils.UserUtil;

import java.util.concurrent.Callable;

import stubserver.FinetServer;

/** The replacement server started in-process for the tests, and the waits the app's async calls need. */
public final class TestServer {

    private static FinetServer server;

    private TestServer() {
    }

    /** Starts the server once per sandbox and points StaticApi's setting at it. */
    public static synchronized FinetServer get() {
        if (server == null) {
            try {
                server = FinetServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("finet.server", server.baseUrl());
            FinetApp.setBASEURL(server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's replies arrive on it), or fails. */
    public static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** A user logged in on the server and stored as the app stores a login. */
    public static UserEntity login(Context context, String mobile) {
        JSONObject u = get().accounts.login(mobile);
        UserEntity user = JSON.parseObject(u.toJSONString(), UserEntity.class);
        UserUtil.updataUserInfo(context, user);
        FinetApp.userEntity = user;
        return user;
    }

    /** The view of the n-th (from 0) item of this view type in a list, scrolled into sight, or null. */
    public static View row(RecyclerView list, int viewType, int n) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType && n-- == 0) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }
}
