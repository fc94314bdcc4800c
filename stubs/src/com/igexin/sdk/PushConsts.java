/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushConsts (Getui's own repository is not
 * reachable): the keys and commands of the broadcast through which the push service hands the app's
 * receiver its client id and its messages.
 */
package com.igexin.sdk;

/**
 * 个推推送广播的常量
 */
public class PushConsts {
    /** The extra that holds the command. */
    public static final String CMD_ACTION = "action";
    /** A message: its data in the extra "payload" (bytes). */
    public static final int GET_MSG_DATA = 10001;
    /** The client id: in the extra "clientid". */
    public static final int GET_CLIENTID = 10002;
}
