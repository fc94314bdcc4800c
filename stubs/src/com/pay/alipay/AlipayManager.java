/*
 * Stand-in for the app's Alipay wrapper (com.pay.alipay.AlipayManager), whose Alipay SDK
 * (com.alipay.sdk PayTask) no registry serves. It is a billing stand-in: no payment is ever made,
 * so every pay() answers unpaid through ResultListener.onError (result status 4000, payment
 * failed), delivered on the main looper after pay() returns, as the SDK's result would be.
 */
package com.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 支付宝支付
 */
public class AlipayManager {

    /** Alipay's result status for a payment that failed. */
    private static final int STATUS_FAILED = 4000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultListener resultListener;

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Starts the payment of an order; the listener hears that it was not paid.
     *
     * @param orderInfo the order (payment id) to pay
     */
    public void pay(final String orderInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener == null || activity.isFinishing()) {
                    return;
                }
                resultListener.onError(STATUS_FAILED, String.valueOf(STATUS_FAILED), "支付宝支付不可用，订单未支付");
            }
        });
    }

    /**
     * 支付结果
     */
    public interface ResultListener {
        void onSuccess(double i);

        void onCancel(double cancel);

        void onError(double error, String errorCodes, String errorTrips);
    }
}
