/*
 * Collects a phone number and a verification code and calls AccountManager to send the code or to
 * bind, acting as the callback for both. onClick reads and trims both fields on every click and
 * keeps the phone in a field, so onSuccess can store the number that was bound. Both replies are
 * toasted, but only a successful bind saves the phone and closes the host through finishBound.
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
import com.ralvinex.utils.ToastUtils;

/**
 * 绑定手机：手机号、获取验证码、验证码、绑定；参数 "pwd" 随绑定发送，"isHideTitleView" 隐藏本页标题
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {
    private EditText phoneEdit;
    private EditText codeEdit;
    private int sendCodeId;
    /**
     * Overwritten on every click, so it holds the number from the latest request.
     */
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "xy_fragment_bind_phone"), container, false);
        phoneEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_bind_phone_phone_et"));
        codeEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_bind_phone_code_et"));
        sendCodeId = ResourceUtils.getIdentifier(getActivity(), "id", "xy_bind_phone_send_code_btn");
        v.findViewById(sendCodeId).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_bind_phone_bind_btn")).setOnClickListener(this);
        if (getArguments() != null && getArguments().getBoolean("isHideTitleView")) {
            v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_bind_phone_title_tv")).setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (view.getId() == sendCodeId) {
            // Sending a code needs only the phone; binding needs both fields.
            if (phone.isEmpty()) {
                ToastUtils.show(getActivity(), "请输入手机号");
            } else {
                AccountManager.getInstance().sendPhoneCode(this, phone);
            }
        } else if (phone.isEmpty() || code.isEmpty()) {
            ToastUtils.show(getActivity(), "请输入手机号和验证码");
        } else {
            // With no arguments or no pwd argument the password is null, and request sends it as
            // an empty value.
            String pwd = getArguments() == null ? null : getArguments().getString("pwd");
            AccountManager.getInstance().bindPhone(this, phone, code, pwd);
        }
    }

    @Override
    public void onSuccess(ApiEvent event, Object data) {
        // A successful send-code reply only shows its message; the event check keeps it from
        // saving the phone or closing the page.
        if (showResult(data) && event == ApiEvent.EVENT_BIND_PHONE) {
            PreferenceUtils.setPhone(getActivity(), phone);
            finishBound();
        }
    }
}
