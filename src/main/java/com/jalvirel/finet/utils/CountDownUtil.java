package com.jalvirel.finet.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.jalvirel.finet.event.CountEvent;

/**
 * 60-second resend countdown on the get-code button of the login and bind-phone screens: the
 * button shows the seconds left ("59秒", as ForgetActivity does) and takes no clicks until the end.
 */
public class CountDownUtil {
    private static final long TOTAL_MS = 60000L;
    private static final long STEP_MS = 1000L;
    /** True while a countdown runs (a code was just sent): the button must stay unselected. */
    public static boolean isStop;
    private static CountDownUtil instance;
    private CountDownTimer timer;
    private OnCountDownListener listener;

    public static synchronized CountDownUtil getInstance() {
        if (instance == null) {
            instance = new CountDownUtil();
        }
        return instance;
    }

    public void startCountDown(final TextView textView) {
        stopCountDown();
        final CharSequence label = textView.getText();
        listener = new OnCountDownListener() {
            @Override
            public void countDownNow(String num) {
                textView.setText(num + "秒");
            }

            @Override
            public void CountDownStop() {
                textView.setText(label);
                textView.setEnabled(true);
                textView.setSelected(false);
            }
        };
        textView.setEnabled(false);
        isStop = true;
        timer = new CountDownTimer(TOTAL_MS, STEP_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.countDownNow(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                end();
                // The screen judges the number it now holds and lights the button only for a valid one.
                RxBus.getInstance().post(new CountEvent());
            }
        };
        timer.start();
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        end();
    }

    private void end() {
        isStop = false;
        if (listener != null) {
            OnCountDownListener l = listener;
            listener = null;
            l.CountDownStop();
        }
    }
}
