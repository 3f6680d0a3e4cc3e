// Stand-in for OkServer 1.x DownloadThreadPool (com.lzy.okserver.download), written from the
// app's calls: holds the executor that runs the downloads, three at a time.
package com.lzy.okserver.download;

import com.lzy.okserver.task.ExecutorWithListener;

public class DownloadThreadPool {

    private final ExecutorWithListener executor = new ExecutorWithListener(3);

    public ExecutorWithListener getExecutor() {
        return executor;
    }
}
