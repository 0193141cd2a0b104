/*
 * Sends account requests to the server set by init and turns each reply into an ApiResponse for a
 * ResponseCallback. Every public method passes a path and key, value pairs to request. request
 * runs on one background thread, so requests go out one at a time in call order. init must run
 * before the methods that use the stored context and serverUrl; requestAutoLogin and
 * reportRealNameClose take their own context. Replies reach callbacks on the main thread, and
 * requests made without a callback send nothing back.
 */
package com.ralvinex.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvinex.bean.ApiResponse;
import com.ralvinex.net.ApiEvent;
import com.ralvinex.net.ResponseCallback;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.CallbackUtils;
import com.ralvinex.utils.PreferenceUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号服务器的客户端：请求在后台线程发出，应答以 ApiResponse 在主线程交给回调，code 为 0 表示成功
 */
public final class AccountManager {

    /**
     * Created when the class loads, so getInstance needs no locking; it holds no context until
     * init is called.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * One worker thread keeps requests in submission order and off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private String serverUrl;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * 宿主启动时调用：应用的 Context 与账号服务器地址，例如 http://127.0.0.1:8090
     */
    public void init(Context context, String serverUrl) {
        // Keeping the application context rather than the caller's means this long-lived singleton
        // holds no activity.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
    }

    /**
     * 用保存的 uid 与 token 重新登录，成功后保存应答中的账号信息并通知游戏
     */
    public void requestAutoLogin(final Context context, boolean needRefresh) {
        // On code 0 the reply's data must be a JSONObject. Each field is copied into preferences
        // before the login flag is set and the game gets the reply JSON, and missing keys are
        // stored as empty strings or 0 through optString and optInt. Any other code, including -1
        // for a failed request, reports a failed login.
        request(context, ApiEvent.EVENT_LOGIN, (event, data) -> {
            ApiResponse response = (ApiResponse) data;
            if (response.getCode() != 0) {
                CallbackUtils.sendCallback(context, CallbackUtils.CODE_LOGIN_FAILED, "登录失败");
                return;
            }
            JSONObject json = (JSONObject) response.getData();
            PreferenceUtils.setUid(context, json.optString("uid"));
            PreferenceUtils.setToken(context, json.optString("token"));
            PreferenceUtils.setAccountName(context, json.optString("account"));
            PreferenceUtils.setPhone(context, json.optString("phone"));
            PreferenceUtils.setIdCard(context, json.optInt("idcard"));
            PreferenceUtils.setRealNamePayOpen(context, json.optInt("real_name_pay"));
            PreferenceUtils.setDownloadUrl(context, json.optString("download_url"));
            BaseAnchorImpl.sIsLoginSuccess = true;
            CallbackUtils.sendCallback(context, CallbackUtils.CODE_LOGIN_SUCCESS, json.toString());
        }, "login", "refresh", needRefresh ? "1" : "0");
    }

    public void bindIdCard(ResponseCallback cb, String name, String idCard) {
        request(context, ApiEvent.EVENT_BIND_IDCARD, cb, "bind_idcard", "name", name, "idcard", idCard);
    }

    public void reportClickEvent(String event, String type) {
        // There is no event and no callback, so the reply is dropped whether it succeeds or fails.
        request(context, null, null, "report", "event", event, "type", type);
    }

    public void reportRealNameClose(Context context) {
        request(context, null, null, "report", "event", "real_name_close", "type", "real_name");
    }

    /**
     * 永久注销当前账号
     */
    public void logout(ResponseCallback cb) {
        request(context, ApiEvent.EVENT_LOG_OUT, cb, "logout");
    }

    public void changePassword(ResponseCallback cb, String oldPwd, String newPwd) {
        request(context, ApiEvent.EVENT_CHANGE_PWD, cb, "change_pwd", "old_pwd", oldPwd, "new_pwd", newPwd);
    }

    public void sendPhoneCode(ResponseCallback cb, String phone) {
        request(context, ApiEvent.EVENT_SEND_CODE, cb, "send_code", "phone", phone);
    }

    /**
     * pwd 可为 null；不为空时同时设为账号密码
     */
    public void bindPhone(ResponseCallback cb, String phone, String code, String pwd) {
        request(context, ApiEvent.EVENT_BIND_PHONE, cb, "bind_phone", "phone", phone, "code", code, "pwd", pwd);
    }

    /**
     * 应答的 data 为 JSONArray，每项含 order、amount、time
     */
    public void payHistory(ResponseCallback cb) {
        request(context, ApiEvent.EVENT_PAY_HISTORY, cb, "pay_history");
    }

    /**
     * 在后台线程以表单 POST 到 /api/path（带上 uid、token 与成对的 params），应答在主线程交给 cb（可为 null）
     */
    private void request(final Context ctx, final ApiEvent event, final ResponseCallback cb, final String path, final String... params) {
        executor.execute(() -> {
            ApiResponse response;
            try {
                // Body example: requestAutoLogin(ctx, true) gives
                // uid=<uid>&token=<token>&refresh=1, posted to serverUrl + /api/login. Values are
                // URL-encoded as UTF-8, and keys are appended as given.
                StringBuilder body = new StringBuilder("uid=" + URLEncoder.encode(PreferenceUtils.getUid(ctx), "UTF-8")
                        + "&token=" + URLEncoder.encode(PreferenceUtils.getToken(ctx), "UTF-8"));
                // params must hold key, value pairs. A null value, such as pwd in bindPhone, is
                // sent as an empty string.
                for (int i = 0; i < params.length; i += 2) {
                    body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "/api/" + path).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // setDoOutput makes HttpURLConnection send the body as a POST.
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // getInputStream throws for an HTTP error status, which then ends in the catch
                // below like any network or parse failure.
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                // A reply without an int code throws and becomes the -1 failure; msg and data are
                // optional.
                response = new ApiResponse(json.getInt("code"), json.optString("msg"), json.opt("data"));
            } catch (Exception e) {
                // Every failure gets code -1 with the same message, so callers cannot tell the
                // causes apart.
                response = new ApiResponse(-1, "网络连接失败，请稍后重试", null);
            }
            final ApiResponse result = response;
            if (cb != null) {
                // Both success and failure arrive through onSuccess, and callers read getCode to
                // tell them apart. Posting to the main looper lets callbacks touch views.
                new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(event, result));
            }
        });
    }
}
