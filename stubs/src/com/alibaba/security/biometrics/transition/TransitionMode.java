/*
 * Stand-in for the Alibaba real-person verification SDK's TransitionMode (a vendor download that
 * no registry serves): the way the face-check screen comes in.
 */
package com.alibaba.security.biometrics.transition;

/**
 * 界面进入方式
 */
public enum TransitionMode {
    BOTTOM, RIGHT
}
