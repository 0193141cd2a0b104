/*
 * Holds the static hooks the game sets, the login flag and a main-thread Handler. Being static,
 * each value is shared by the whole process.
 */
package com.ralvinex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 游戏与 SDK 之间的锚点：游戏在这里设置回调
 */
public class BaseAnchorImpl {

    /** 游戏接收 SDK 结果的回调 */
    public interface SDKCallback {
        void onCallback(int code, String message);
    }

    /** 游戏接收实名认证结果的回调 */
    public interface RealNameCallback {
        void onSuccess();

        void onFail();
    }

    public static SDKCallback sdkCallback;

    public static RealNameCallback xyRecfectCallback;

    public static volatile boolean sIsLoginSuccess;

    /** 消息1：obj 中的 uid 已注销，告诉游戏 */
    public static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other what values, and messages that arrive while no callback is set, are dropped.
            // The uid is passed as text: obj 10001 becomes "10001".
            if (msg.what == 1 && sdkCallback != null) {
                sdkCallback.onCallback(CallbackUtils.CODE_LOGOUT, String.valueOf(msg.obj));
            }
        }
    };
}
