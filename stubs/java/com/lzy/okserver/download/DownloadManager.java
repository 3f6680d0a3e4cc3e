// Stand-in for OkServer 1.x DownloadManager (com.lzy.okserver.download), written from the app's
// calls: a task list keyed by taskKey, GET downloads into the target folder (resumed with a
// Range request), pause/remove, callbacks on the main thread, tasks kept in the app's files dir.
package com.lzy.okserver.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    final Context context;
    private final File store;
    private final List<DownloadInfo> tasks = new CopyOnWriteArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private String targetFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";

    DownloadManager(Context context) {
        this.context = context;
        // The task list is a serialized file here, whereas OkServer keeps its tasks in a SQLite
        // database.
        store = context == null ? null : new File(context.getFilesDir(), "okserver_tasks");
        load();
    }

    /** Folder for the tasks added from now on. */
    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public List<DownloadInfo> getAllTask() {
        return tasks;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * Adds a task, or starts an existing one with the same key again (resuming a paused or failed
     * one). A running task only takes the new listener; a finished one whose file is still there
     * reports onFinish again.
     */
    public void addTask(String taskKey, Serializable data, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.taskKey = taskKey;
            info.targetFolder = targetFolder;
            tasks.add(info);
        }
        info.url = request.getUrl();
        info.data = data;
        info.request = request;
        info.listener = listener;
        if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING) {
            return;
        }
        if (info.state == DownloadInfo.FINISH) {
            if (info.targetPath != null && new File(info.targetPath).exists()) {
                deliver(info, true, null, null);
                return;
            }
            info.downloadLength = 0;
        }
        info.state = DownloadInfo.WAITING;
        save();
        deliver(info, false, null, null);
        threadPool.getExecutor().execute(new DownloadTask(info));
    }

    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null && (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING)) {
            info.state = DownloadInfo.PAUSE;
            cancel(info);
            save();
            deliver(info, false, null, null);
        }
    }

    public void removeTask(String taskKey, boolean isDeleteFile) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        info.state = DownloadInfo.NONE;
        cancel(info);
        tasks.remove(info);
        if (isDeleteFile && info.targetPath != null) {
            new File(info.targetPath).delete();
        }
        save();
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : tasks) {
            if (info.taskKey.equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    private static void cancel(DownloadInfo info) {
        Call call = info.call;
        if (call != null) {
            call.cancel();
        }
    }

    /** onProgress, then onFinish or onError, on the main thread to the listener set at that time. */
    private static void deliver(final DownloadInfo info, final boolean finish, final String errorMsg, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener == null) {
                    return;
                }
                listener.onProgress(info);
                if (finish) {
                    listener.onFinish(info);
                } else if (e != null) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }

    private synchronized void save() {
        if (store == null) {
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store));
            try {
                out.writeObject(new ArrayList<>(tasks));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("DownloadManager", "saving tasks failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (store == null || !store.exists()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(store));
            try {
                for (DownloadInfo info : (List<DownloadInfo>) in.readObject()) {
                    // A task cut off by the end of the process continues only when added again.
                    if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING) {
                        info.state = DownloadInfo.PAUSE;
                    }
                    tasks.add(info);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("DownloadManager", "reading tasks failed", e);
        }
    }

    private class DownloadTask implements Runnable {

        private final DownloadInfo info;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            if (info.state != DownloadInfo.WAITING) {
                return; // paused or removed while queued
            }
            info.state = DownloadInfo.DOWNLOADING;
            deliver(info, false, null, null);
            Response response = null;
            try {
                if (info.targetPath == null) {
                    // The file name comes only from the URL's last path segment, whereas OkServer
                    // also reads the response's Content-Disposition header.
                    List<String> segments = HttpUrl.get(info.url).pathSegments();
                    String name = segments.get(segments.size() - 1);
                    File folder = new File(info.targetFolder);
                    info.targetPath = new File(folder, name.isEmpty() ? "download" : name).getAbsolutePath();
                }
                File file = new File(info.targetPath);
                file.getParentFile().mkdirs();
                long from = file.exists() ? Math.min(info.downloadLength, file.length()) : 0;
                info.call = info.request.getCall(from);
                if (info.state != DownloadInfo.DOWNLOADING) {
                    return;
                }
                response = info.call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    from = 0; // the server sent the whole file
                }
                ResponseBody body = response.body();
                info.totalLength = body.contentLength() < 0 ? 0 : from + body.contentLength();
                info.downloadLength = from;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file, from > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastTime = 0;
                    int n;
                    while (info.state == DownloadInfo.DOWNLOADING && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.downloadLength += n;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastTime >= 200) {
                            lastTime = now;
                            deliver(info, false, null, null);
                        }
                    }
                } finally {
                    out.close();
                }
                if (info.state != DownloadInfo.DOWNLOADING) {
                    return;
                }
                info.totalLength = info.downloadLength;
                info.state = DownloadInfo.FINISH;
                save();
                deliver(info, true, null, null);
            } catch (Exception e) {
                if (info.state == DownloadInfo.DOWNLOADING) {
                    info.state = DownloadInfo.ERROR;
                    save();
                    deliver(info, false, e.getMessage(), e);
                }
            } finally {
                info.call = null;
                if (response != null) {
                    response.close();
                }
                if (info.state == DownloadInfo.PAUSE) {
                    save(); // keeps the length reached, to resume from
                }
            }
        }
    }
}
