// Stand-in for OkGo 2.x FileCallback (com.lzy.okgo.callback), written from the app's calls:
// saves the body to <external storage>/download/<last URL segment>, reporting progress.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertResponse(Response response) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        List<String> segments = response.request().url().pathSegments();
        // The name comes only from the URL. The library's FileCallback, given no name, first tries
        // the Content-Disposition header, and its constructors take a target folder and file name.
        String name = segments.get(segments.size() - 1);
        File file = new File(dir, name.isEmpty() ? "download" : name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long current = 0;
        long lastTime = SystemClock.elapsedRealtime();
        long lastSize = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                boolean done = current == total;
                if (now - lastTime >= 200 || done) {
                    final long size = current;
                    final long speed = (current - lastSize) * 1000 / Math.max(1, now - lastTime);
                    lastTime = now;
                    lastSize = current;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(size, total, total > 0 ? (float) size / total : 0, speed);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
