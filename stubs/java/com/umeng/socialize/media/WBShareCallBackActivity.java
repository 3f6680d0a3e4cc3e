// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.media.WBShareCallBackActivity), written from
// the app's calls: the activity the Weibo client answers to; no client answers here, so it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
