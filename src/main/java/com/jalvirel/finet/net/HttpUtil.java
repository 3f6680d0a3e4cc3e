/*
 * Builds HTTP requests for the app's backend, sends them with OkHttp and routes each outcome to an
 * HttpRequestDelegate. The public entry points differ in how they encode the body: plain JSON,
 * Base64-wrapped JSON, a form body signed with an MD5 digest, values appended to the URL path, or
 * a multipart PNG upload. They also differ in connect timeout, and all but the signed form request
 * attach the same device, language, token and push-registration headers. Every path ends in
 * doRequest, which may show a Wait dialog and enqueues the call on OkHttp's worker threads.
 * doRequest then posts the result as a numbered Message to a Handler that dismisses the dialog,
 * parses the server's meta/data envelope and picks the delegate callback.
 */
package com.jalvirel.finet.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MD5;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.NetUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.view.Wait;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every entry point creates a new OkHttpClient for each request, so timeouts and connection
 * handling are set per call and never shared.
 */
public class HttpUtil {
    /**
     * Method names for LoadData; the name goes straight to Request.Builder.method together with a
     * non-null body, which OkHttp refuses for GET, so only POST and PUT work there.
     */
    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String PUT = "PUT";
    /**
     * Declared type of every uploaded image part, whatever the file's real format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Sent as the AppId header and appended, with APPKEY, to the string that getAppSecret hashes;
     * only the signed form request uses these.
     */
    private static String APPID = "YOUR_APP_ID";
    private static String APPKEY = "YOUR_APP_KEY";
    /**
     * Set as Content-Type only by createRequest; the JSON builders rely on the media type of their
     * body instead.
     */
    private static String CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";


    public static Call LoadDataPost(final Context context, String url,
                                    List<RequestParam> mParams, boolean showProgressBar,
                                    HttpRequestDelegate httpRequestDelegate) {
        // Unlike the other POST variants this one has no connectivity pre-check, so it always
        // returns a Call; when offline, doRequest shows its own toast and posts onNetError.
        LogUtils.e("url = " + url);
// 创建OkHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        LogUtils.i("okhttp", "mOkHttpClient" + mOkHttpClient);
        Request request = dealParams(context, url, mParams, POST);
        // 创建一个请求

        return doRequest(context, showProgressBar, httpRequestDelegate, mOkHttpClient, request);
    }

    public static Call LoadDataPost3(final Context context, String url,
                                     List<RequestParam> mParams, boolean showProgressBar,
                                     HttpRequestDelegate httpRequestDelegate) {
        // Same JSON POST as LoadDataPost but with a 240-second connect timeout. When offline it
        // only shows a toast and returns null without building or sending anything, so callers
        // must accept a null Call.
        LogUtils.e("url = " + url);
        Call call = null;
        if (!NetUtil.isConnected(context)) {
            ToastUtil.showLong(context, "网络异常，请检查网络");

        } else {
            // 创建OkHttpClient对象
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(240, TimeUnit.SECONDS)
                    .build();
            Request request = dealParams(context, url, mParams, POST);
            // 创建一个请求
            call = doRequest(context, showProgressBar, httpRequestDelegate, mOkHttpClient, request);
        }
        return call;
    }

    /**
     * The caller picks the method but the body is always the JSON object from dealParams; returns
     * null after a toast when offline.
     */
    public static Call LoadData(final Context context, String method, String url,
                                List<RequestParam> mParams, boolean showProgressBar,
                                HttpRequestDelegate httpRequestDelegate) {
        LogUtils.e("url = " + url);
// 创建OkHttpClient对象
        Call call = null;
        if (!NetUtil.isConnected(context)) {
            ToastUtil.showLong(context, "网络异常，请检查网络");

        } else {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .build();
            Request request = dealParams(context, url, mParams, method);
            // 创建一个请求

            call = doRequest(context, showProgressBar, httpRequestDelegate, mOkHttpClient, request);
        }


        return call;
    }

    public static Call LoadDataPost2(final Context context, String url,
                                     List<RequestParam> mParams, boolean showProgressBar,
                                     HttpRequestDelegate httpRequestDelegate) {
        // Uses the signed form encoding from createRequest instead of JSON, and none of the
        // device/token headers the other builders add.
        LogUtils.e("url = " + url);
        // 创建OkHttpClient对象
        Call call = null;
        if (!NetUtil.isConnected(context)) {
            ToastUtil.showLong(context, "网络异常，请检查网络");

        } else {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .build();
            // 创建一个请求
            Request request = createRequest(url, mParams);
            call = doRequest(context, showProgressBar, httpRequestDelegate, mOkHttpClient, request);
        }
        return call;
    }

    public static Call LoadDataPostSecret(final Context context, String url,
                                          List<RequestParam> mParams, boolean showProgressBar,
                                          HttpRequestDelegate httpRequestDelegate) {
        // Behaves like LoadDataPost3 (240 s timeout, null when offline), except that the JSON text
        // is Base64-encoded before sending.
        LogUtils.e("url = " + url);
        Call call = null;
        if (!NetUtil.isConnected(context)) {
            ToastUtil.showLong(context, "网络异常，请检查网络");

        } else {
            // 创建OkHttpClient对象
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(240, TimeUnit.SECONDS)
                    .build();
            Request request = dealParamsSecret(context, url, mParams, POST);
            // 创建一个请求

            call = doRequest(context, showProgressBar, httpRequestDelegate, mOkHttpClient, request);
        }


        return call;
    }

    private static Request dealParamsSecret(Context context, String url, List<RequestParam> params, String method) {
        // Parameters go into a JSONObject keyed by name, so a repeated key keeps only its last
        // value, and a null or empty list sends "{}".
        JSONObject result = new JSONObject();
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                result.put(params.get(i).getKey(), params.get(i).getValue());
            }
        }
        String requestJson = JSON.toJSONString(result);
        LogUtils.e("requestJson = " + requestJson);
        // Base64.DEFAULT breaks the output into lines of 76 characters and ends it with a newline,
        // so the server must accept wrapped Base64; getBytes() uses the platform default charset.
        RequestBody formBody = RequestBody.create(MediaType.parse("text"), Base64.encodeToString
                (requestJson.getBytes(), Base64.DEFAULT));

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // These are the same six headers that dealParams, LoadDataGet and uploadImage send; the
        // push registration id is read through the application context, not the caller's context.
        requestBuilder.addHeader("os", "android");
        requestBuilder.addHeader("osVersion", MyUtils.getVersionNamw());
        requestBuilder.addHeader("location", FinetSettings.getLanguageHkorCN(context));

        requestBuilder.addHeader("viewcode", MyUtils.getViewCode());
        requestBuilder.addHeader("access_token", UserUtil.getAccessToken(context));
        requestBuilder.addHeader("registration_id", JPushInterface.getRegistrationID(FinetApp.sContext));

        // Request.Builder.method throws for GET when given a body, so this builder only works with
        // methods that carry one.
        requestBuilder.method(method, formBody);
        return requestBuilder.build();
    }

    public static Call LoadDataGet(final Context context, String url,
                                   List<RequestParam> params, boolean showProgressBar,
                                   HttpRequestDelegate httpRequestDelegate) {
        // Each value becomes one path segment in list order and keys are ignored. For example, url
        // "/user" with values 7 and "a" becomes "/user/7/a". Values are concatenated without
        // encoding, so a value containing '/' or '?' changes the path or query.
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                url += "/" + params.get(i).getValue();
            }
        }
        // 创建OkHttpClient对象
        OkHttpClient okhttpclient = new OkHttpClient();

        // The client above keeps OkHttp's default timeouts, and there is no connectivity check
        // here; doRequest handles the offline case.
        LogUtils.i("chat", "context==" + context);
        LogUtils.i("chat", "osVersion==" + MyUtils.getVersionNamw());
        Request request = new Request.Builder().url(url).get().addHeader("os", "android")
                .addHeader("osVersion", MyUtils.getVersionNamw())
                .addHeader("location", FinetSettings.getLanguageHkorCN(context))
                .addHeader("viewcode", MyUtils.getViewCode())
                .addHeader("access_token", UserUtil.getAccessToken(context))
                .addHeader("registration_id", JPushInterface.getRegistrationID(FinetApp.sContext))
                .build();
        LogUtils.e("url = " + url);
        return doRequest(context, showProgressBar, httpRequestDelegate, okhttpclient, request);
    }

    /**
     * Sends the file at path as multipart field "pic" under its own file name, with a 3-minute
     * connect timeout and the progress dialog always shown. The Call is not returned, so
     * dismissing the dialog is the only way to cancel. The body reads the file only when the
     * request is written, so a missing file shows up later as an IOException through onFailure.
     */
    public static void uploadImage(Activity activity, String path, HttpRequestDelegate httpRequestDelegate) {
        File file = new File(path);
        String url = StaticApi.UPLOAD_IMAGE;//上传图片

        OkHttpClient okhttpclient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES)//设置超时时间
                .build();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // MediaType 是上传的文件类型。
        RequestBody body = RequestBody.create(MEDIA_TYPE_PNG, file);
        // 参数分别为， 请求key ，文件名称 ， RequestBody
        builder.addFormDataPart("pic", file.getName(), body);
        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder().url(url).addHeader("os", "android")
                .addHeader("osVersion", MyUtils.getVersionNamw())
                .addHeader("location", FinetSettings.getLanguageHkorCN(activity))
                .addHeader("viewcode", MyUtils.getViewCode())
                .addHeader("access_token", UserUtil.getAccessToken(activity))
                .addHeader("registration_id", JPushInterface.getRegistrationID(FinetApp.sContext)).post(requestBody).build();
        doRequest(activity, true, httpRequestDelegate, okhttpclient, request);
    }

    /**
     * Builds the JSON object the same way as dealParamsSecret but sends the text unencoded. For
     * example, params ("id", 5) and ("name", "x") give a body such as {"id":5,"name":"x"}.
     */
    private static Request dealParams(Context context, String url, List<RequestParam> params, String method) {

        //拼装json对象
        JSONObject result = new JSONObject();
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                result.put(params.get(i).getKey(), params.get(i).getValue());
            }
        }
        String requestJson = JSON.toJSONString(result);

        LogUtils.e("requestJson = " + requestJson);
        RequestBody formBody = RequestBody.create(MediaType.parse("text"), requestJson);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("os", "android");
        requestBuilder.addHeader("osVersion", MyUtils.getVersionNamw());
        requestBuilder.addHeader("location", FinetSettings.getLanguageHkorCN(context));

        requestBuilder.addHeader("viewcode", MyUtils.getViewCode());
        requestBuilder.addHeader("access_token", UserUtil.getAccessToken(context));
        requestBuilder.addHeader("registration_id", JPushInterface.getRegistrationID(FinetApp.sContext));

        requestBuilder.method(method, formBody);
        return requestBuilder.build();
    }

    /**
     * 构建Request对象
     *
     * @param mParams 参数
     */
    private static Request createRequest(String url, List<RequestParam> mParams) {
        // 创建一个FormBody.Builder
        FormBody.Builder builder = new FormBody.Builder();

        // A null list is swapped for an empty one so the loop and getAppSecret still run; the
        // signature then covers only appId and appKey.
        if (mParams == null) {
            mParams = new ArrayList<>();
        }
        for (int i = 0; i < mParams.size(); i++) {
            // Each value is JSON-encoded before form encoding, so a String x is sent as "x" with
            // quotes, while the number 5 is sent as 5.
            builder.add(mParams.get(i).getKey(), JSON.toJSONString(mParams.get(i).getValue()));
        }

        RequestBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The signature comes from the raw values joined by string concatenation in getAppSecret,
        // not from the JSON-encoded form fields placed in the body.
        requestBuilder.header("AppSecret", getAppSecret(mParams));
        // "Android" is joined to the OS release with no separator, e.g. "Android9".
        String userAgent = "Android" + Build.VERSION.RELEASE;
        requestBuilder.header("User-Agent", userAgent);
        requestBuilder.header("AppId", APPID);
        requestBuilder.header("Content-Type", CONTENT_TYPE);
        requestBuilder.post(formBody);
        return requestBuilder.build();
    }

    /**
     *加密appsecret
     */
    private static String getAppSecret(List<RequestParam> mParams) {
        // Worked example: params b=2 and a=1 sort to "a=1", "b=2" and join as "a=1&b=2&". Then
        // "appId=…&appKey=…" is appended and the whole string is MD5-hashed. With no params, only
        // the appId/appKey part is hashed.
        String param = "";
        if (mParams != null && mParams.size() > 0) {
            String[] params = new String[mParams.size()];
            for (int i = 0; i < mParams.size(); i++) {
                // Values go through string concatenation, so a null value contributes the text
                // "null".
                params[i] = mParams.get(i).getKey() + "=" + mParams.get(i).getValue();
            }
            // A null comparator means natural String order over the whole "key=value" text, so the
            // comparison is case-sensitive (uppercase before lowercase), and the value decides
            // between equal keys.
            Arrays.sort(params, null);
            for (String temp : params) {
                param += temp + "&";
            }
        }

        String appSecret = param + "appId=" + APPID + "&appKey=" + APPKEY;
        String result = MD5.md5(appSecret);
        LogUtils.e("TAG", "加密后appSecret：" + result);
        return result;
    }

    /**
     * Shared sender for every entry point: it returns the enqueued Call at once, and results
     * arrive later through the Handler. No delegate callback fires when context is null, because
     * the handler ignores every message in that case.
     */
    private static Call doRequest(final Context context, final boolean showProgressBar, final HttpRequestDelegate httpRequestDelegate,
                                  OkHttpClient mOkHttpClient, Request request) {
        final Wait wait;
        // The dialog needs a context, so a null context means no dialog even when showProgressBar
        // is true.
        if (context != null) {
            wait = new Wait(context);
        } else {
            wait = null;
        }

        //创建一个Call
        final Call call = mOkHttpClient.newCall(request);

        // show() can throw when the context can no longer host a window; the exception is only
        // printed, and the request still goes out without a dialog.
        if (wait != null && showProgressBar == true) {
            try {
                wait.show();
                // The handler dismisses the dialog itself before it dispatches a result, which
                // also runs this listener. If the user dismisses the dialog earlier, the in-flight
                // call is cancelled, and OkHttp reports the cancellation through onFailure
                // (message 2).
                wait.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (call.isExecuted() && !call.isCanceled()) {
                            //取消网络请求
                            call.cancel();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 创建Handler
        final Handler mainHandler = new Handler() {
            // The no-argument Handler binds to the looper of the thread that called doRequest, so
            // callbacks run there. Codes: 1 means a 2xx body, 2 a transport failure or other HTTP
            // error, 3 an HTTP 405 body, 4 no connectivity, and 5 logs the user out.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (context != null) {
                    if (wait != null && wait.isShowing()) {
                        wait.dismiss();
                    }
                    // The body must be a JSON object whose "meta" field maps onto Meta. onSuccess
                    // receives every parsed 2xx reply, and one more callback may follow depending
                    // on meta.
                    if (msg.what == 1) {// 成功
                        String json = msg.getData().getString("json");
                        String sMeta = com.alibaba.fastjson.JSON.parseObject(json).getString("meta");
                        Meta meta = com.alibaba.fastjson.JSON.parseObject(sMeta, Meta.class);
                        String data = com.alibaba.fastjson.JSON.parseObject(json).getString("data");
                        String errorCode = meta.getErrorCode();
                        LogUtils.i("response", "data" + data);
                        LogUtils.i("errorCode" + errorCode);
                        httpRequestDelegate.onSuccess(call, meta, data);
                        // Only meta success "1" counts as success. A missing or empty data value
                        // becomes "" so onMetaSuccess never gets null, and exceptions it throws
                        // are logged instead of propagating.
                        if (TextUtils.equals("1", meta.getSuccess())) {

                            if (TextUtils.isEmpty(data)) {
                                data = "";
                            }
                            try {
                                httpRequestDelegate.onMetaSuccess(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e(e.getMessage());
                            }
                        } else if ("-19".equals(errorCode)) {
                            UserUtil.loginOut(context);
                            LogUtils.i("login", "退出重新的登錄");
                        } else {
                            if (httpRequestDelegate != null) {
                                httpRequestDelegate.onMetaFailure(meta);
                            }
                        }
                    } else if (msg.what == 2) {
                        // For a non-405 HTTP error, msg.obj is never set, so onFailure receives a
                        // null exception in that case.
                        IOException e = (IOException) msg.obj;
                        httpRequestDelegate.onFailure(call, e);
                    } else if (msg.what == 3) {
                        // A 405 reply is parsed for its envelope, but only its meta is passed on,
                        // through onMetaFailure; onSuccess is not called.
                        String json = msg.getData().getString("json");
                        String sMeta = com.alibaba.fastjson.JSON.parseObject(json).getString("meta");
                        Meta meta = com.alibaba.fastjson.JSON.parseObject(sMeta, Meta.class);
                        com.alibaba.fastjson.JSON.parseObject(json).getString("data");
                        if (httpRequestDelegate != null) {
                            httpRequestDelegate.onMetaFailure(meta);
                        }
                    } else if (msg.what == 4) {
                        IOException e = (IOException) msg.obj;
                        httpRequestDelegate.onNetError(call, e);
                    } else if (msg.what == 5) {
                        UserUtil.loginOut(context);
                    }
                }
            }
        };

        // 当前无网络
        if (!NetUtil.isConnected(context)) {
            if (context != null) {
                ToastUtil.showShort(context, context.getString(R.string.down_net_errors));
            }
            // Offline is reported as message 4 (onNetError), but the method does not return here,
            // so the call below is still enqueued and can also end in onFailure.
            Message msg = new Message();
            msg.what = 4;
            mainHandler.sendMessage(msg);
        }
        // 请求加入调度
        call.enqueue(new okhttp3.Callback() {
            // Runs on an OkHttp worker thread, so the exception is handed to the Handler instead
            // of reaching the delegate directly.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("login", "onFailure" + e.toString());
                Message msg = new Message();
                msg.what = 2;
                msg.obj = e;
                mainHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.i("onResponse result response.isSuccessful()= "
                        + response.isSuccessful());
                LogUtils.i("isSuccessful response.code()= " + response.code());

                // The body is read here, off the handler's thread. string() consumes it, so the
                // text is copied into the Message bundle under "json" for the handler.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    LogUtils.i("str" + str);
                    response.request().url().url().getPath();
                    LogUtils.i("isSuccessful response.code()= " + response.code());
                    LogUtils.i("onResponse result = " + str);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.getData().putString("json", str);
                    msg.obj = response;
                    mainHandler.sendMessage(msg);

                } else {
                    LogUtils.i("onResponse result response.code()= " + response.code());
                    // 405 is the only non-2xx status whose body is read and treated as a meta
                    // failure; every other status becomes message 2 with no body.
                    if (response.code() == 405) {
                        LogUtils.i("response = " + response.toString());
                        Message msg = new Message();
                        String str = response.body().string();
                        msg.getData().putString("json", str);
                        msg.obj = response;
                        msg.what = 3;
                        mainHandler.sendMessage(msg);
                    } else {
                        LogUtils.i("else==response = " + response.toString());
                        Message msg = new Message();
                        msg.what = 2;
                        mainHandler.sendMessage(msg);
                    }
                }
                // Closing after both branches releases the connection; by this point the body has
                // been read wherever it was needed.
                response.close();
            }
        });
        return call;
    }
}
