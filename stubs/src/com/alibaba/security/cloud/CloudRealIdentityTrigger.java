/*
 * Stand-in for the Alibaba real-person verification SDK's CloudRealIdentityTrigger (a vendor
 * download with native code that no registry serves): the identity service that films the face
 * and compares it with the ID card. There is no camera here: the outcome is the one that the
 * setting "standin.realIdentity" names (AUDIT_PASS, AUDIT_FAIL or AUDIT_NOT), by default
 * AUDIT_NOT (not passed). It is handed back on the main looper after start returns, as the SDK
 * does when its screen closes; a start without a token or before initialize fails.
 */
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * 实人认证
 */
public class CloudRealIdentityTrigger {

    private static ALBiometricsConfig config;

    public static void initialize(Context context, boolean isShowLog, ALBiometricsConfig biometricsConfig) {
        config = biometricsConfig;
    }

    /**
     * Runs the face check of the verification that the token stands for.
     */
    public static void start(Context context, final String token, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ALRealIdentityResult result = ALRealIdentityResult.AUDIT_FAIL;
                String msg = "认证失败";
                if (config != null && !TextUtils.isEmpty(token)) {
                    result = ALRealIdentityResult.valueOf(System.getProperty("standin.realIdentity", "AUDIT_NOT"));
                    msg = result == ALRealIdentityResult.AUDIT_PASS ? "认证通过" : "认证未通过";
                }
                callback.onAuditResult(result, msg);
            }
        });
    }
}
