/*
 * Shows a real-name form when the login status demands it and drives the login flow around it.
 * proceed chooses between automatic login and showing the form. The two button listeners read the
 * shared fields status, needRefresh, nameEdit and idEdit. onSuccess ends the flow once the server
 * accepts the ID card. status, idCard and needRefresh are filled in by AntiAddictionDialogFactory
 * before proceed is called.
 */
package com.ralvinex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvinex.account.AccountManager;
import com.ralvinex.bean.ApiResponse;
import com.ralvinex.manager.LoginStateManager;
import com.ralvinex.manager.PlayTimeManager;
import com.ralvinex.net.ApiEvent;
import com.ralvinex.net.ResponseCallback;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

public final class AntiAddictionDialog extends BaseDialog implements ResponseCallback {
    
    // 是否已绑定身份证：1是，0否
    int idCard = 0;
    
    /**
     *  防沉迷状态：1强制实名序，2提示实名，其他不提示
     */
    int status = 0;
    
    /**
     * 自动登录时传入的标志
     */
    boolean needRefresh;
    /**
     * Assigned in createContentView, which runs from the BaseDialog constructor before this
     * class's field initializers; giving these two fields an initializer would overwrite the
     * views.
     */
    EditText idEdit;
    EditText nameEdit;

    public AntiAddictionDialog(Context context) {
        super(context);
    }

    @Override
    protected final View createContentView() {
        View v = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier(context, "layout", "xy_anti_addiction"), null);
        nameEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(context, "id", "anti_addiction_name_edit"));
        idEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(context, "id", "anti_addiction_id_edit"));
        ImageView cancelBtn = (ImageView) v.findViewById(ResourceUtils.getIdentifier(context, "id", "anti_addiction_cancel_btn"));
        Button okBtn = (Button) v.findViewById(ResourceUtils.getIdentifier(context, "id", "anti_addiction_ok_btn"));
        cancelBtn.setOnClickListener(new AntiAddictionCancelListener(this));
        okBtn.setOnClickListener(new AntiAddictionOkListener(this) );
        return v;
    }

    public final void proceed(){
        // Only status 1 or 2 with no bound card shows the form. For example, status 2 with idCard
        // 0 shows it, while status 2 with idCard 1, or status 3, goes straight to automatic login.
        if(!(status == 1 || status == 2) || idCard != 0){
            dismiss();
            AccountManager.getInstance().requestAutoLogin(context, needRefresh);
        }else{
            LoginStateManager.getInstance().clearState();
            PlayTimeManager.getInstance().reset();
            show();
        }
    }

    @Override
    public final void onSuccess(ApiEvent event, Object data) {
        // AntiAddictionOkListener sends the bind request with this dialog, and the result arrives
        // here; code 0 stores idCard 1 in preferences and logs in again, while any other code only
        // shows the server message.
        ApiResponse response = (ApiResponse) data;
        switch (event) {
            case EVENT_BIND_IDCARD:
                ToastUtils.show(context, response.getMessage() + "");
                if(response.getCode() == 0){
                    PreferenceUtils.setIdCard(context, 1);
                    dismiss();
                    //重新登录
                    AccountManager.getInstance().requestAutoLogin(context,needRefresh);
                }
                break;
            default:
                break;
        }
    }
}
