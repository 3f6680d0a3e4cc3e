// Stand-in for OkGo 2.x BaseRequest (com.lzy.okgo.request), written from the app's calls:
// headers/tag, execute(callback) with the callbacks on the main thread. Serializable so the
// download manager can keep its tasks across restarts.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private transient Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** A GET call with this request's headers; from > 0 asks for the bytes after from. */
    public Call getCall(long from) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (from > 0) {
            builder.header("Range", "bytes=" + from + "-");
        }
        return OkGo.getOkHttpClient().newCall(builder.get().build());
    }

    /** Runs the request in the background; the result goes to onSuccess on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        // Unlike OkGo, no cache mode and no onBefore or onAfter hooks run here: the call goes
        // straight to the network and ends in onSuccess or onError only.
        getCall(0).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OkGo", "GET " + url + " failed", e);
                postError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    final T result = callback.convertResponse(response);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (Exception e) {
                    Log.e("OkGo", "GET " + url + " failed", e);
                    postError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(final AbsCallback<?> callback, final Call call, final Response response,
                                  final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
