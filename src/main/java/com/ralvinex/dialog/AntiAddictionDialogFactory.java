/*
 * Reads the anti-addiction status and ID-card flag from a login response and copies them, together
 * with needRefresh, into a new AntiAddictionDialog. The two-argument constructor uses needRefresh
 * false.
 */
package com.ralvinex.dialog;

import android.content.Context;

import com.ralvinex.bean.ApiResponse;
import com.ralvinex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AntiAddictionDialogFactory {

    private Context context;
    private int status ,idCard;
    private boolean needRefresh;

    public AntiAddictionDialogFactory(Context context,ApiResponse loginResponse) {
        this(context, loginResponse, false);
    }
    public AntiAddictionDialogFactory(Context context,ApiResponse loginResponse,boolean needRefresh) {
        this.context = context;
        this.needRefresh = needRefresh;
        // If the response is null or its code is non-zero, status and idCard stay 0, so proceed
        // skips the form and logs in automatically; a non-zero code also shows the server message.
        if(loginResponse != null && loginResponse.getCode() == 0) {
        	try {
                JSONObject jsonObject = new JSONObject(loginResponse.getData().toString());
                // If "idcard" is missing after "status" was read, the JSONException leaves status
                // set and idCard at 0.
                status = Integer.valueOf(jsonObject.get("status").toString());
                idCard = Integer.valueOf(jsonObject.get("idcard").toString());
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }else if (loginResponse != null) {
            ToastUtils.show(context, loginResponse.getMessage());
        }
    }

    public final AntiAddictionDialog createDialog() {
        AntiAddictionDialog dialog = new AntiAddictionDialog(context);
        
        dialog.status = status;
        dialog.idCard = idCard;
        dialog.needRefresh = needRefresh;
        return dialog;
    }

}
