package com.library.baseui.view.loading;

/**
 * Callbacks of LoadingLayout.
 */
public class LoadingCallbacks {

    public interface OnResetLoadingListener {
        /**
         * The failure view was tapped: load again.
         *
         * @param loadType LoadingLayout.LOAD_FAILURE_RESET
         */
        void onResetLoading(int loadType);
    }
}
