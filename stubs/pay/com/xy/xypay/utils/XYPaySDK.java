package com.xy.xypay.utils;

import android.app.Activity;

/**
 * Stand-in for the pay SDK's float window (an outside SDK that no registry serves). Compiled for
 * the build only and left out of the SDK jar; it counts the requests so that a host can see them.
 */
public final class XYPaySDK {

    public static int floatWindowRequests;

    public static void showFloatWindow(Activity activity) {
        floatWindowRequests++;
    }
}
