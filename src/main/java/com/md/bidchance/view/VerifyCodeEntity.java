/*
 * A process-wide singleton that holds the verification-code countdown state (seconds left, phone
 * number and owning screen class), so the state outlives any one view. Each getInstance call
 * replaces the listener with the caller. startCountDown notifies the listener, then posts a
 * message one second later; the handler decrements and calls startCountDown again, forming a loop
 * that stops once the count reaches 0. setCls resets the count when a different screen class takes
 * over.
 */
package com.md.bidchance.view;

import android.os.Handler;
import android.os.Message;

public class VerifyCodeEntity {

    public interface CountDwonListener {
        void onCountDown(int second);
    }

    private Class cls;
    private CountDwonListener countDwonListener;
    private String phone;
    private int countDown = 0;

    private static VerifyCodeEntity verifyCodeEntity = null;

    private VerifyCodeEntity() {

    }

    private void setCountDwonListener(CountDwonListener countDwonListener) {
        this.countDwonListener = countDwonListener;
    }

    public static VerifyCodeEntity getInstance(CountDwonListener countDwonListener) {

        if (verifyCodeEntity == null) {
            synchronized (VerifyCodeEntity.class) {
                if (verifyCodeEntity == null) {
                    verifyCodeEntity = new VerifyCodeEntity();
                }
            }
        }
        // The last caller becomes the only listener; an earlier view stops receiving ticks.
        verifyCodeEntity.setCountDwonListener(countDwonListener);
        return verifyCodeEntity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public int getCountDown() {
        return countDown;
    }

    public void startCountDown(int seconds) {
        this.countDown = seconds;
        if (countDwonListener != null) {
            countDwonListener.onCountDown(seconds);
        }
        // Trace from 1: notify 1, after 1 s the handler decrements to 0 and notifies 0, then one
        // more message arrives, sees 0 and ends the loop.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton, so
     * ticks and listener calls run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (countDown > 0) {
                    countDown--;
                    startCountDown(countDown);
                }

            }
        }
    };


    public Class getCls() {
        return cls;
    }

    /**
     * 给VerifyCodeEntity传递cls类，如果两者不一致，则重置countDown并通知listener
     *
     * @param cls
     */
    public void setCls(Class cls) {

        // The reset happens only when both classes are non-null and their names differ. The first
        // assignment from null keeps a running countdown, and any message still pending then finds
        // 0 and stops.
        if ((this.cls != null && cls != null) && !this.cls.getName().equals(cls.getName())) {
            countDown = 0;
            if (countDwonListener != null) {
                countDwonListener.onCountDown(countDown);
            }
        }

        this.cls = cls;

    }

}
