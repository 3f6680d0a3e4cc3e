// Stand-in for JPush 3.x (cn.jpush.android.api.JPushInterface), written from the app's calls: no
// push server; a registration id made once per install, tag/alias requests answered as accepted.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";

    private static boolean sDebugMode;
    private static String sRegistrationId;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        // Only loads or makes the registration id; JPush's own init also starts its push service.
        getRegistrationID(context);
    }

    /** Made on first use and kept in the app's preferences, so it stays the same per install. */
    public static synchronized String getRegistrationID(Context context) {
        if (sRegistrationId != null) {
            return sRegistrationId;
        }
        String id = context == null ? null : prefs(context).getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            if (context != null) {
                prefs(context).edit().putString(KEY_REGISTRATION_ID, id).apply();
            }
        }
        sRegistrationId = id;
        return id;
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        answer(callback, null, tags);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       TagAliasCallback callback) {
        answer(callback, alias, tags);
    }

    public static void stopPush(Context context) {
        // Only stores the flag that isPushStopped reads; JPush's stopPush also stops its service.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** Code 0 is success; the answer comes later on the main thread, as from the push server. */
    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (sDebugMode) {
            Log.d("JPush", "alias=" + alias + " tags=" + tags);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always code 0 here, while JPush's server can answer with error codes.
                callback.gotResult(0, alias, tags);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
