// Stand-in for OkGo 2.x AbsCallback (com.lzy.okgo.callback), written from the app's calls.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the main thread with the converted response. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** Called on the main thread while the body is read; progress is 0..1, speed in bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Called on the main thread when the request or the conversion fails. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Turns the response into the result; runs on the network thread. */
    public abstract T convertResponse(Response response) throws Exception;
}
