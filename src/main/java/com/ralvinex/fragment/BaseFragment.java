/*
 * Shared helpers for the account fragments: showing a reply's message and closing the host after a
 * successful bind.
 */
package com.ralvinex.fragment;

import android.support.v4.app.Fragment;

import com.ralvinex.bean.ApiResponse;
import com.ralvinex.dialog.SelectAutonymDialog;
import com.ralvinex.utils.ToastUtils;

public class BaseFragment extends Fragment {

    /** 页面还在时提示应答的消息，返回应答是否成功 */
    boolean showResult(Object data) {
        ApiResponse response = (ApiResponse) data;
        // A detached fragment has no activity to toast on, so it returns false and callers skip
        // their follow-up work.
        if (getActivity() == null) {
            return false;
        }
        ToastUtils.show(getActivity(), response.getMessage());
        return response.getCode() == 0;
    }

    /** 绑定成功后关闭所在页面；在自选实名弹框中先报告成功 */
    void finishBound() {
        if (getActivity() instanceof SelectAutonymDialog) {
            ((SelectAutonymDialog) getActivity()).finishWithSuccess();
        }
        getActivity().finish();
    }
}
