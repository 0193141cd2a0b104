package com.ralvinex.fragment;

import android.support.v4.app.Fragment;

import com.ralvinex.dialog.SelectAutonymDialog;

public class BaseFragment extends Fragment {

    /** 绑定成功后关闭所在页面；在自选实名弹框中先报告成功 */
    void finishBound() {
        if (getActivity() instanceof SelectAutonymDialog) {
            ((SelectAutonymDialog) getActivity()).finishWithSuccess();
        }
        getActivity().finish();
    }
}
