/*
 * Stand-in for the Alibaba real-person verification SDK's ALBiometricsConfig (the SDK is a vendor
 * download with native code that no registry serves): how the face-check screen behaves. The
 * stand-in's check has no screen, so the settings are only kept.
 */
package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

/**
 * 人脸识别界面设置
 */
public class ALBiometricsConfig {

    private final boolean needSound;
    private final TransitionMode transitionMode;

    private ALBiometricsConfig(Builder builder) {
        needSound = builder.needSound;
        transitionMode = builder.transitionMode;
    }

    public static class Builder {
        public TransitionMode transitionMode;
        private boolean needSound = true;

        public Builder setNeedSound(boolean needSound) {
            this.needSound = needSound;
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig(this);
        }
    }
}
