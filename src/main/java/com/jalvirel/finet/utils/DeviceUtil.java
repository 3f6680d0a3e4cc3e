package com.jalvirel.finet.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Device identity sent to the server as userMark.
 */
public class DeviceUtil {

    /**
     * A UUID derived from ANDROID_ID, so it stays the same on this device; a random one where
     * ANDROID_ID is missing. StartActivity stores the first value in the uuid pref.
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
