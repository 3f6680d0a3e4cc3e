/*
 * Package-private callback pair: one method receives a String count, the other takes no arguments.
 */
package com.jalvirel.finet.utils;

interface OnCountDownListener {
    void countDownNow(String num);
    void CountDownStop();
}
