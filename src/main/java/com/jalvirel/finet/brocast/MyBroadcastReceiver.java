/*
 * Turns system broadcasts for screen on, screen off, unlock and the closing of system dialogs into
 * calls on one ScreenStateListener. startObserver stores the listener and registers this receiver
 * on the constructor's context for those four actions. endObserver unregisters it and drops the
 * listener. The two calls must be paired: calling endObserver without a registration makes
 * unregisterReceiver throw.
 */
package com.jalvirel.finet.brocast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen off/on, unlock (user present) and the Home key to a ScreenStateListener while
 * registered on the given context (startObserver ... endObserver).
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    /** Reason extra of ACTION_CLOSE_SYSTEM_DIALOGS. */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    /**
     * Value of the reason extra that marks a close of system dialogs caused by the Home key.
     */
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private final Context mContext;
    private ScreenStateListener mScreenStateListener;

    public MyBroadcastReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, every broadcast is ignored.
        if (mScreenStateListener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mScreenStateListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mScreenStateListener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mScreenStateListener.onUserPresent();
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            // A close of system dialogs counts as a Home press only when its reason extra equals
            // homekey. Any other reason, or no reason at all, is ignored.
            mScreenStateListener.onHomePressed();
        }
    }

    public void startObserver(ScreenStateListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The registration is held on the constructor's context, so endObserver must be called on
        // this same instance.
        mContext.registerReceiver(this, filter);
    }

    public void endObserver() {
        mContext.unregisterReceiver(this);
        mScreenStateListener = null;
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomePressed();
    }
}
