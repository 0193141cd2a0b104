/*
 * Handles the close button of the real-name dialog: it dismisses the dialog, then either reports a
 * failed login and closes the host activity, or continues with automatic login, depending on the
 * dialog's status.
 */
package com.ralvinex.dialog;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvinex.account.AccountManager;
import com.ralvinex.utils.CallbackUtils;

final class AntiAddictionCancelListener implements OnClickListener{
    
    final AntiAddictionDialog dialog;
    
    AntiAddictionCancelListener(AntiAddictionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        // Status 1 means verification is required, so closing ends the login; dialog.context must
        // be an Activity for the cast below.
        if(dialog.status == 1){
            CallbackUtils.sendCallback(dialog.context, CallbackUtils.CODE_LOGIN_FAILED, "登录失败");
            ((Activity) dialog.context).finish();
        }else{
            AccountManager.getInstance().requestAutoLogin(dialog.context, dialog.needRefresh);
        }
    }
    
}
