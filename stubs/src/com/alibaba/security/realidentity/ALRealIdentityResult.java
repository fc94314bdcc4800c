/*
 * Stand-in for the Alibaba real-person verification SDK's ALRealIdentityResult (a vendor download
 * that no registry serves): the outcome of a face check.
 */
package com.alibaba.security.realidentity;

/**
 * 认证结果：通过、未通过、未完成
 */
public enum ALRealIdentityResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
