/*
 * Stand-in for the Alibaba real-person verification SDK's ALRealIdentityCallback (a vendor
 * download that no registry serves): hears the outcome of a face check.
 */
package com.alibaba.security.realidentity;

/**
 * 认证结果回调
 */
public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String msg);
}
