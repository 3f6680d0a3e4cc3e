package com.jalvirel.finet.net;

import java.io.IOException;

import okhttp3.Call;

/**
 * Only onSuccess must be implemented. onFailure does nothing unless overridden.
 */
public abstract class HttpRequestDelegateImage {
    /**
     * 网络请求成功
     *
     * @param call 请求
     * @param meta Meta返回
     * @param data 请求返回的数据
     */
    public abstract void onSuccess(Call call, Meta meta, String data);

    /**
     * http请求失败
     *
     * @param call 请求
     * @param e    异常
     */
    public void onFailure(Call call, IOException e) {

    }
}
