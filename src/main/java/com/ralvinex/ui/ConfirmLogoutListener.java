/*
 * Yes-button handler for the logout ConfirmDialog: it first dismisses the dialog, then has
 * AccountSecurityActivity run the logout request for the stored activity.
 */
package com.ralvinex.ui;

import com.ralvinex.dialog.ConfirmDialog;
import com.ralvinex.dialog.YesClickCallback;

final class ConfirmLogoutListener implements YesClickCallback {

    final AccountSecurityActivity activity;
    final ConfirmDialog dialog;

    ConfirmLogoutListener(AccountSecurityActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
        AccountSecurityActivity.requestLogout(activity);
    }
}
