package com.jalvirel.finet.net;

import java.io.IOException;

import okhttp3.Call;

/**
 * Only onMetaSuccess must be implemented. The other callbacks do nothing by default, so failures
 * are ignored unless overridden.
 */
public abstract class HttpRequestDelegate {
    /**
     * 网络请求成功，返回META成功
     *
     * @param data 请求返回的数据
     */
    protected abstract void onMetaSuccess(String data);

    /**
     * 网络请求成功，返回META失败
     *
     * @param meta 请求返回的Meta数据
     */
    protected void onMetaFailure(Meta meta) {
    }

    /**
     * http请求成功，返回200
     *
     * @param call 请求
     * @param meta Meta返回
     * @param data Data返回
     */
    protected void onSuccess(Call call, Meta meta, String data) {
    }

    /**
     * http请求失败
     *
     * @param call 请求
     * @param e    异常
     */
    protected void onFailure(Call call, IOException e) {

    }

    /**
     * 网络错误
     *
     * @param call 请求
     * @param e    异常
     */
    protected void onNetError(Call call, IOException e) {

    }
}
