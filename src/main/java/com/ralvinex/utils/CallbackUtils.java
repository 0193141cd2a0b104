/*
 * Result codes for the game callback, and helpers that queue a call with one of them on the
 * context's main looper.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 在主线程把结果交给游戏设置在 BaseAnchorImpl 上的回调
 */
public final class CallbackUtils {

    public static final int CODE_LOGIN_SUCCESS = 1001;
    public static final int CODE_LOGIN_FAILED = 1002;
    public static final int CODE_LOGOUT = 1003;
    public static final int CODE_EXIT_GAME = 1004;

    public static void sendCallback(Context context, final int code, final String message) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callback is checked when the task runs, not when it is posted, so a callback
                // cleared in between gets nothing.
                if (BaseAnchorImpl.sdkCallback != null) {
                    BaseAnchorImpl.sdkCallback.onCallback(code, message);
                }
            }
        });
    }

    public static void sendCallback(Context context, String message) {
        // The overload without a code always reports CODE_EXIT_GAME, 1004.
        sendCallback(context, CODE_EXIT_GAME, message);
    }
}
