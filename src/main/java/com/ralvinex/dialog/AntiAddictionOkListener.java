/*
 * Handles the confirm button: it reads the trimmed name and ID number from the dialog and, if the
 * ID number passes validation, asks AccountManager to bind it with the dialog as the receiver of
 * the result.
 */
package com.ralvinex.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralvinex.account.AccountManager;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;

final class AntiAddictionOkListener implements OnClickListener{
    
    final AntiAddictionDialog dialog;
    
    AntiAddictionOkListener(AntiAddictionDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View v) {
        String name = dialog.nameEdit.getText().toString().trim();
        String idCard = dialog.idEdit.getText().toString().trim();
        if(StringUtils.IDCardValidate(idCard)){
            AccountManager.getInstance().bindIdCard(dialog, name, idCard);
        }else {
            // The error text comes from the string resource anti_addiction_verify_failed_tip,
            // which is looked up by name at runtime.
            ToastUtils.showError(dialog.context,dialog.context.getString(ResourceUtils.getIdentifier(dialog.context, "string", "anti_addiction_verify_failed_tip")));
        }
    }
    
}
