/*
 * No-button handler for the logout ConfirmDialog: it only dismisses the dialog, and the activity
 * argument is not stored.
 */
package com.ralvinex.ui;

import com.ralvinex.dialog.ConfirmDialog;
import com.ralvinex.dialog.NoClickCallback;

final class CancelLogoutListener implements NoClickCallback {

    final ConfirmDialog dialog;

    CancelLogoutListener(AccountSecurityActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoClick() {
        dialog.dismiss();
    }
}
