/*
 * Reads the old and new passwords and sends both through AccountManager with itself as the
 * callback. A successful reply closes the host activity; a failed one only shows its message.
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
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

/**
 * 修改密码：原密码、新密码；成功后关闭所在页面
 */
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "xy_fragment_change_pwd"), container, false);
        oldPwdEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_change_pwd_old_et"));
        newPwdEdit = (EditText) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_change_pwd_new_et"));
        v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_change_pwd_submit_btn")).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Unlike the other forms these fields are not trimmed, so surrounding spaces are sent as
        // typed.
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            ToastUtils.show(getActivity(), "请输入原密码和新密码");
            return;
        }
        AccountManager.getInstance().changePassword(this, oldPwd, newPwd);
    }

    @Override
    public void onSuccess(ApiEvent event, Object data) {
        if (showResult(data)) {
            // getActivity is not null here, because showResult returns false once the fragment is
            // detached.
            getActivity().finish();
        }
    }
}
