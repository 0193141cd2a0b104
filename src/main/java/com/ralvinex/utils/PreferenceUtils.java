/*
 * Typed getters and setters over the private "xy_sdk" preferences file, covering account,
 * verification, download and UI state. Every accessor fetches the preferences through prefs and
 * writes with apply, so a new value is readable at once while the disk write finishes in the
 * background.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存 SDK 状态的 SharedPreferences，每个值只用一个键读写
 */
public final class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE is 0, which is why the tests can open the same file with
        // getSharedPreferences("xy_sdk", 0).
        return context.getSharedPreferences("xy_sdk", Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // Absent keys read as "", so callers check for an empty value; the tests expect "" for a
        // phone that was never stored.
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // Each write opens and applies its own editor, so two setters called in a row make two
        // separate commits.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getUid(Context context) {
        return getString(context, "uid");
    }

    public static void setUid(Context context, String uid) {
        putString(context, "uid", uid);
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static void setAccountName(Context context, String name) {
        putString(context, "account_name", name);
    }

    /**
     * 绑定的手机号，未绑定时为 ""
     */
    public static String getPhone(Context context) {
        return getString(context, "phone");
    }

    public static void setPhone(Context context, String phone) {
        putString(context, "phone", phone);
    }

    public static int getIdCard(Context context) {
        // Absent key reads as 0. In the tests, 1 is stored after a successful real-name check.
        return prefs(context).getInt("idcard", 0);
    }

    public static void setIdCard(Context context, int idCard) {
        putInt(context, "idcard", idCard);
    }

    /**
     * 实名支付开关：1开启，0关闭
     */
    public static int isRealNamePayOpen(Context context) {
        return prefs(context).getInt("real_name_pay", 0);
    }

    public static void setRealNamePayOpen(Context context, int open) {
        putInt(context, "real_name_pay", open);
    }

    public static String getDownloadUrl(Context context) {
        return getString(context, "download_url");
    }

    public static void setDownloadUrl(Context context, String url) {
        putString(context, "download_url", url);
    }

    /**
     * After a cancel with the box ticked in DownloadDialog, the tests expect eight digits starting
     * with 20 here.
     */
    public static void setNotifyDate(Context context, String date) {
        putString(context, "notify_date", date);
    }

    public static void setHasChangeAccount(Context context, String changed) {
        putString(context, "has_change_account", changed);
    }

    public static void setFloatWindowShowing(Context context, boolean showing) {
        prefs(context).edit().putBoolean("float_window_showing", showing).apply();
    }
}
