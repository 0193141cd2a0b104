/*
 * Hosts one account screen picked by an integer intent extra: onCreate maps the type to a
 * fragment, a title and, for some types, an argument bundle, then puts that fragment into the main
 * frame. The back button and the system back key both close the activity, and onDestroy decides
 * whether the float window reappears.
 */
package com.ralvinex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvinex.fragment.AccountSecurityFragment;
import com.ralvinex.fragment.BaseFragment;
import com.ralvinex.fragment.BindPhoneFragment;
import com.ralvinex.fragment.ChangePwdFragment;
import com.ralvinex.fragment.PayHistoryFragment;
import com.ralvinex.utils.ResourceUtils;
import com.xy.xypay.utils.XYPaySDK;

public class AccountDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleView;
    private Button backButton;
    private int fragmentType;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(ResourceUtils.getIdentifier(this, "layout", "xy_activity_detail"));
        this.titleView = (TextView) this.findViewById(ResourceUtils.getIdentifier(this, "id", "xy_activity_account_detail_title_tv"));
        this.backButton = (Button) this.findViewById(ResourceUtils.getIdentifier(this, "id", "xy_activity_account_detail_back_btn"));
        this.backButton.setOnClickListener(this);
        // A missing extra falls back to 3, so a launch with no extra opens the change-password
        // screen; only the values 3 to 6 pick a fragment.
        this.fragmentType = this.getIntent().getIntExtra("account fragment type", 3);
        BaseFragment fragment = null;
        switch (this.fragmentType) {
            case 3:
                fragment = new ChangePwdFragment();
                this.titleView.setText("修改密码");
                break;
            case 4:
                fragment = new AccountSecurityFragment();
                // The phone number moves from the intent's data extra into the fragment's
                // arguments under the key phone.
                String phone = getIntent().getStringExtra("data");
                Bundle b = new Bundle();
                b.putString("phone", phone);
                fragment.setArguments(b);
                this.titleView.setText("账号安全");
                break;
            case 5:
                fragment = new BindPhoneFragment();
                // Switch cases share one scope, so this reuses the variable b declared in case 4
                // and gives it a new Bundle.
                b = new Bundle();
                b.putString("pwd", getIntent().getStringExtra("pwd"));
                b.putBoolean("isHideTitleView", true);
                fragment.setArguments(b);
                this.titleView.setText("绑定手机");
                break;
            case 6:
                fragment = new PayHistoryFragment();
                this.titleView.setText("充值记录");
                break;
        }
        // The transaction is committed at once in onCreate, and replace swaps out whatever the
        // container already holds.
        int frameResId = ResourceUtils.getIdentifier(this, "id", "xy_activity_account_detail_main_layout");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(frameResId, fragment);
        transaction.commit();
    }

    /**
     * Closes the activity explicitly once the default back handling has run.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getIdentifier(this, "id", "xy_activity_account_detail_back_btn")) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The float window is shown again unless this screen was opened from the user center
        int code = getIntent().getIntExtra("hash_code", -1);
        if (code != UserCenterActivity.class.hashCode()) {
            XYPaySDK.showFloatWindow(this);
        }
    }
}
