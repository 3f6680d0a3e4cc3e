package com.jalvirel.finet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.home.my.GuideNewActivity;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.UserUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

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
            for (int i = 0; i < 800; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 20 s");
    }

    /** A user logged in on the server and stored as the app stores a login. */
    public static UserEntity login(Context context, String mobile) {
        JSONObject u = get().accounts.login(mobile);
        UserEntity user = JSON.parseObject(u.toJSONString(), UserEntity.class);
        UserUtil.updataUserInfo(context, user);
        FinetApp.userEntity = user;
        return user;
    }

    /** Posts a JSON body (key, value, ...) to a server path as the app does; returns the reply's data, fails on a failed reply. */
    public static String post(String path, String... keysAndValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data(post(path, body));
    }

    /** Posts a JSON body to a server path (a test's own set-up or check); returns the reply's envelope. */
    public static JSONObject post(String path, JSONObject body) {
        return send(new Request.Builder().url(get().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("text"), body.toJSONString())).build());
    }

    /** GETs a server path with its values ("group/list/" + token); returns the reply's data, fails on a failed reply. */
    public static String fetch(String pathAndValues) {
        return data(send(new Request.Builder().url(get().baseUrl() + pathAndValues).build()));
    }

    private static JSONObject send(Request request) {
        try {
            return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String data(JSONObject reply) {
        if (!"1".equals(reply.getJSONObject("meta").getString("success"))) {
            throw new AssertionError(reply.toJSONString());
        }
        return reply.getString("data");
    }

    /** The view of a list's item at an adapter position, after laying the list out on a tall screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view that ClickUtil guards; its last tap is static and would outlive each test's clock. */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(ClickUtil.class, "mLastClickTime", 0L);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        ReflectionHelpers.setStaticField(ClickUtil.class, "mLastClickTime", 0L);
        await(() -> true);
    }

    /**
     * Resets app state that outlives a test: the event bus with the earlier screens' subscribers, the "alive" flags,
     * and the file provider's roots, which name the earlier test's folders.
     */
    public static void freshStatics() {
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        MainActivity.isInstanced = false;
        GuideNewActivity.isInstanced = false;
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
