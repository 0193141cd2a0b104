/*
 * Requests the recharge history when its view is created and shows one text line per record in a
 * plain list. The reply arrives on the main thread. A failed code shows its message; a successful
 * one must carry a JSONArray whose objects give order, amount and time.
 */
package com.ralvinex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvinex.account.AccountManager;
import com.ralvinex.bean.ApiResponse;
import com.ralvinex.net.ApiEvent;
import com.ralvinex.net.ResponseCallback;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：服务器返回的记录逐行列出，没有记录时显示一行提示
 */
public class PayHistoryFragment extends BaseFragment implements ResponseCallback {
    private ListView listView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "xy_fragment_pay_history"), container, false);
        listView = (ListView) v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_pay_history_lv"));
        emptyView = v.findViewById(ResourceUtils.getIdentifier(getActivity(), "id", "xy_pay_history_empty_tv"));
        // A new request goes out each time the view is created.
        AccountManager.getInstance().payHistory(this);
        return v;
    }

    @Override
    public void onSuccess(ApiEvent event, Object data) {
        ApiResponse response = (ApiResponse) data;
        // Replies that arrive after the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }
        if (response.getCode() != 0) {
            ToastUtils.show(getActivity(), response.getMessage());
            return;
        }
        JSONArray records = (JSONArray) response.getData();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            // Missing keys show as empty text through optString.
            lines.add("订单：" + r.optString("order") + "  金额：" + r.optString("amount") + "  " + r.optString("time"));
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
        // With no records the list is empty and the hint row is shown.
        emptyView.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
