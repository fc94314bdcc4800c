package com.common.net.listener;

/**
 * Receives the result of a request.
 */
public interface RequestListener {

    /**
     * @param what  the result code
     * @param obj   the data, or null
     * @param msg   the text to show
     * @param other the request's tag, or null
     */
    void onBack(int what, Object obj, String msg, String other);

    /**
     * Progress of a long request (an upload).
     */
    void onBackProgress(int what, String msg, String other, long current, long total);
}
