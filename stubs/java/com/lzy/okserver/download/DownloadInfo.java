// Stand-in for OkServer 1.x DownloadInfo (com.lzy.okserver.download), written from the app's
// calls: one download task, its state and sizes. States as the app compares them (0..5).
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.Serializable;

import okhttp3.Call;

public class DownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    String taskKey;
    String url;
    String targetFolder;
    String targetPath;
    volatile int state = NONE;
    volatile long downloadLength;
    volatile long totalLength;
    Serializable data;
    BaseRequest request;
    transient volatile DownloadListener listener;
    transient volatile Call call;

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /** Downloaded part, 0..1. */
    public float getProgress() {
        return totalLength > 0 ? (float) downloadLength / totalLength : 0;
    }

    public Serializable getData() {
        return data;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
