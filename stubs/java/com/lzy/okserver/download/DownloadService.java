// Stand-in for OkServer 1.x DownloadService (com.lzy.okserver.download), written from the app's
// calls: only the static access to the shared download manager (no Android service is started).
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;

public class DownloadService {

    private static DownloadManager manager;

    /** One manager per application given to OkGo.init. */
    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null || manager.context != OkGo.getContext()) {
            manager = new DownloadManager(OkGo.getContext());
        }
        return manager;
    }
}
