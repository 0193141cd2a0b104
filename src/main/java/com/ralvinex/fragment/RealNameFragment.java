/*
 * Takes a name and an ID card number, checks the number with StringUtils.IDCardValidate and sends
 * both through AccountManager only when it passes. A successful bind stores the ID card flag as 1
 * and closes the host through finishBound. An invalid number shows the resource tip and sends
 * nothing.
 */
package com.ralvinex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvinex.account.AccountManager;
import com.ralvinex.net.ApiEvent;
import com.ralvinex.net.ResponseCallback;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;

/**
 * 实名认证：姓名和身份证号，号码校验通过才提交
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {
    private EditText nameEdit;
    private EditText idEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "xy_fragment_real_name"), container, false);
        nameEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_real_name_name_et"));
        idEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_real_name_id_et"));
        v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_real_name_submit_btn")).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, and the name is not checked before sending.
        String idCard = idEdit.getText().toString().trim();
        if (StringUtils.IDCardValidate(idCard)) {
            AccountManager.getInstance().bindIdCard(this, nameEdit.getText().toString().trim(), idCard);
        } else {
            ToastUtils.showError(getActivity(), getString(ResourceUtils.getIdentifier(getActivity(), "string", "anti_addiction_verify_failed_tip")));
        }
    }

    @Override
    public void onSuccess(ApiEvent event, Object data) {
        if (showResult(data)) {
            PreferenceUtils.setIdCard(getActivity(), 1);
            finishBound();
        }
    }
}
