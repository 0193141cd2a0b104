/*
 * Turns a cancel of the dialog it listens to into a dismiss of the BaseDialog given to its
 * constructor.
 */
package com.ralvinex.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class DialogCancelListener implements OnCancelListener {

    final BaseDialog dialog;

    DialogCancelListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
