/*
 * Shows the account security menu, whose rows open the password, phone-binding and real-name
 * screens or ask to close the account for good. Each of these three screen rows reports a click
 * through AccountManager before the next screen starts. Closing the account goes through a confirm
 * dialog whose listeners get this activity. requestLogout passes the activity to
 * AccountManager.logout as its ResponseCallback, and onSuccess handles the EVENT_LOG_OUT reply by
 * finishing every registered activity and clearing the stored login.
 */
package com.ralvinex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.ralvinex.account.AccountManager;
import com.ralvinex.bean.ApiResponse;
import com.ralvinex.net.ApiEvent;
import com.ralvinex.net.ResponseCallback;
import com.ralvinex.dialog.ConfirmDialog;
import com.ralvinex.utils.AppManager;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

public class AccountSecurityActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseCallback {
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "mg_activity_account_security"));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Registering with AppManager means the finishAll call in onSuccess closes this screen
        // along with the others after the account is closed.
        AppManager.getInstance().addActivity(this);
        phone = getIntent().getStringExtra("phone");
        findViewById(ResourceUtils.getIdentifier(this, "id", "iv_back")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdentifier(this, "id", "modify_pwd_ll")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdentifier(this, "id", "bind_phone_ll")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdentifier(this, "id", "real_name_ll")).setOnClickListener(this);
        findViewById(ResourceUtils.getIdentifier(this, "id", "logout_account_ll")).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so the stored phone replaces the intent value before any
        // click can happen, and it is read again each time the screen comes back to the front.
        phone = PreferenceUtils.getPhone(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getIdentifier(this, "id", "iv_back")) {
            finish();
        } else if (view.getId() == ResourceUtils.getIdentifier(this, "id", "modify_pwd_ll")) {
            AccountManager.getInstance().reportClickEvent("ball_2", "ball");
            Intent intent = new Intent(this, ModifyPwdActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else if (view.getId() == ResourceUtils.getIdentifier(this, "id", "bind_phone_ll")) {
            AccountManager.getInstance().reportClickEvent("ball_3", "ball");
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else if (view.getId() == ResourceUtils.getIdentifier(this, "id", "real_name_ll")) {
            AccountManager.getInstance().reportClickEvent("ball_4", "ball");
            // Unlike the password and phone rows, the real-name screen gets no phone extra.
            Intent intent = new Intent(this, RealNameActivity.class);
            startActivity(intent);
        } else if (view.getId() == ResourceUtils.getIdentifier(this, "id", "logout_account_ll")) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("确认是否注销账号？一旦确认账号将永久注销");
            confirmDialog.setCancelable(true);
            confirmDialog.setNoButton("取消", new CancelLogoutListener(this, confirmDialog));
            // Both listeners get this activity and the dialog itself, and the dialog can be
            // dismissed with back because it is cancelable.
            confirmDialog.setYesButton("确认", new ConfirmLogoutListener(this, confirmDialog));
            confirmDialog.show();
        }
    }

    @Override
    public void onSuccess(ApiEvent event, Object data) {
        // data is cast before the event is checked, so every reply routed here must carry an
        // ApiResponse; events other than EVENT_LOG_OUT do nothing.
        ApiResponse response = (ApiResponse) data;
        switch (event) {
            case EVENT_LOG_OUT:
                // Code 0 means the account was closed; any other code shows the response's own
                // message instead.
                if (response.getCode() == 0) {
                    ToastUtils.show(this, "帐号注销成功");
                    AppManager.getInstance().finishAll();
                    try {
                        Message message = new Message();
                        message.what = 1;
                        // The uid is read here, before setUid clears it below, so the what=1
                        // message carries the id of the account that was just closed.
                        message.obj = PreferenceUtils.getUid(this);
                        // The handler gets the message 500 ms later; any exception while sending
                        // it is swallowed, so the state reset below still runs.
                        BaseAnchorImpl.mHandler.sendMessageDelayed(message, 500);
                    } catch (Exception e) {
                    }
                    // Clears the login flag, uid, token and account name, marks the account as
                    // changed with Y and sets the float-window-showing flag.
                    BaseAnchorImpl.sIsLoginSuccess = false;
                    PreferenceUtils.setUid(this, "");
                    PreferenceUtils.setToken(this, "");
                    PreferenceUtils.setHasChangeAccount(this, "Y");
                    PreferenceUtils.setAccountName(this, "");
                    PreferenceUtils.setFloatWindowShowing(this, true);
                } else {
                    ToastUtils.show(this, response.getMessage());
                }
                break;
        }
    }

    /**
     * Package-private static entry point that hands the activity to AccountManager.logout; the
     * activity serves as the callback because it implements ResponseCallback.
     */
    static void requestLogout(AccountSecurityActivity activity) {
        AccountManager.getInstance().logout(activity);
    }
}
