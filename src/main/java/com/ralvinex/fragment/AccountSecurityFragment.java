/*
 * Shows the account's bound phone and opens the password or phone screens. onCreateView reads the
 * phone argument, labels the phone row and keeps the password row's id, so onClick can tell the
 * two rows apart. The phone is passed on to either screen as the phone extra.
 */
package com.ralvinex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvinex.ui.BindPhoneActivity;
import com.ralvinex.ui.ModifyPwdActivity;
import com.ralvinex.utils.ResourceUtils;

/**
 * 账号安全：显示参数 "phone" 中绑定的手机号，入口打开修改密码和绑定手机
 */
public class AccountSecurityFragment extends BaseFragment implements View.OnClickListener {
    private String phone;
    private int pwdId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "xy_fragment_account_security"), container, false);
        // Arguments must be set, because getString is called on them without a check. A missing or
        // empty phone shows the unbound text.
        phone = getArguments().getString("phone");
        TextView phoneView = (TextView) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_account_security_phone_tv"));
        phoneView.setText(TextUtils.isEmpty(phone) ? "未绑定手机" : "已绑定手机：" + phone);
        pwdId = ResourceUtils.getIdentifier(getActivity(), "id", "xy_account_security_pwd_tv");
        v.findViewById(pwdId).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_account_security_bind_phone_tv")).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Any click that is not on the password row opens BindPhoneActivity.
        Intent intent = new Intent(getActivity(), view.getId() == pwdId ? ModifyPwdActivity.class : BindPhoneActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }
}
