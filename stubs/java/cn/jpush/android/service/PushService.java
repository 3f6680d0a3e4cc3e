// Stand-in for JPush 3.x (cn.jpush.android.service.PushService), written from the app's calls:
// the app only names the class in an Intent, so this is an empty Service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
