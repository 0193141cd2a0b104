/*
 * Offers real-name verification or phone binding, and replaces itself with the chosen fragment
 * inside the host's select layout container.
 */
package com.ralvinex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvinex.utils.ResourceUtils;

/**
 * 选择实名认证或绑定手机，所选页面替换本页
 */
public class SelectAutonymFragment extends BaseFragment implements View.OnClickListener {
    private int realNameId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "xy_fragment_select_autonym"), container, false);
        realNameId = ResourceUtils.getIdentifier(getActivity(), "id", "xy_select_autonym_real_name_btn");
        v.findViewById(realNameId).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_select_autonym_bind_phone_btn")).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        // Any click that is not on the real-name button opens BindPhoneFragment. Neither fragment
        // gets arguments, so BindPhoneFragment keeps its title and sends no password.
        BaseFragment fragment = view.getId() == realNameId ? new RealNameFragment() : new BindPhoneFragment();
        // No back stack entry is added, so back does not return to this choice.
        getFragmentManager().beginTransaction()
                .replace(ResourceUtils.getIdentifier(getActivity(), "id", "xy_dialog_select_layout"), fragment).commit();
    }
}
