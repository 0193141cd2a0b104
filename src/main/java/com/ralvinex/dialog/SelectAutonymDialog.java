/*
 * Activity shown as a centred landscape dialog that asks the user to complete real-name
 * verification or phone binding, and reports the outcome through the static
 * BaseAnchorImpl.xyRecfectCallback. onCreate reads the stored ID-card and phone state and puts the
 * matching fragment into the layout. finishWithSuccess marks success and notifies the callback,
 * and onDestroy reports either failure or success when the activity closes without it.
 */
package com.ralvinex.dialog;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralvinex.account.AccountManager;
import com.ralvinex.fragment.BindPhoneFragment;
import com.ralvinex.fragment.RealNameFragment;
import com.ralvinex.fragment.SelectAutonymFragment;
import com.ralvinex.ui.BaseFragmentActivity;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;

/**
 * 自选实名认证弹框
 */
public class SelectAutonymDialog extends BaseFragmentActivity {

    private SelectAutonymFragment selectAutonymFragment;
    private RealNameFragment realNameFragment;
    private BindPhoneFragment bindPhoneFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xy_dialog_select_autonym"));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        getWindow().setBackgroundDrawableResource(ResourceUtils.getIdentifier(this, "drawable", "shape_dialog_transparent"));
        this.getWindow().setAttributes(params);
        this.setFinishOnTouchOutside(false);


        //获取用户手机绑定还是实名认证状态 重新 设置 标识位
        int cardStatus = PreferenceUtils.getIdCard(this);
        // An empty stored phone string means no phone is bound.
        int phoneStatus = PreferenceUtils.getPhone(this).equals("") ? 0 : 1;
        boolean isVerify = cardStatus == 1;
        boolean isPhone = phoneStatus == 1;

        // With neither done, the choice fragment is shown; with only the phone bound, real-name
        // entry is shown; with only verification done, phone binding is shown; with both done, no
        // fragment is added.
        if(!isVerify && !isPhone){
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = ResourceUtils.getIdentifier(this, "id", "xy_dialog_select_layout");
            selectAutonymFragment = new SelectAutonymFragment();
            transaction.replace(containerId,selectAutonymFragment);
            transaction.commit();
        }else if(!isVerify){
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = ResourceUtils.getIdentifier(this, "id", "xy_dialog_select_layout");
            realNameFragment = new RealNameFragment();
            transaction.replace(containerId,realNameFragment);
            transaction.commit();
        }else if(!isPhone){
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = ResourceUtils.getIdentifier(this, "id", "xy_dialog_select_layout");
            bindPhoneFragment = new BindPhoneFragment();
            transaction.replace(containerId,bindPhoneFragment);
            transaction.commit();
        }
    }

    /**
     * Set by finishWithSuccess so that onDestroy does not report the result a second time.
     */
    private boolean finished = false;

    /**
     * Does not close the activity; it only records success and calls the callback's onSuccess if
     * one is registered.
     */
    public final void finishWithSuccess() {
        finished = true;
        if (BaseAnchorImpl.xyRecfectCallback != null) {
            BaseAnchorImpl.xyRecfectCallback.onSuccess();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing without success depends on the real-name payment switch. When it is 1, the close
        // is reported and onFail is called; otherwise finishWithSuccess still reports success.
        if (!finished) {
            // 未完成实名认证
            boolean realPayOpened = PreferenceUtils.isRealNamePayOpen(this) == 1;
            if (realPayOpened) {
                AccountManager.getInstance().reportRealNameClose(this);
                if (BaseAnchorImpl.xyRecfectCallback != null) {
                    // 认证失败
                    BaseAnchorImpl.xyRecfectCallback.onFail();
                }
            } else {
                finishWithSuccess();
            }
        }
    }
}
