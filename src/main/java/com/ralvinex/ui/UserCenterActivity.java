/*
 * Shows the user-center layout and turns a click on any of its four buttons into a launch of
 * AccountDetailActivity. The screen type comes from the button's position in ENTRIES, and the
 * button ids are looked up by name on each click.
 */
package com.ralvinex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;

/**
 * 用户中心：各入口按 "account fragment type" 3-6 打开 AccountDetailActivity
 */
public class UserCenterActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Order matters: index i maps to type i + 3, so pwd is 3, security 4, phone 5 and pay 6.
     */
    private static final String[] ENTRIES = {"xy_user_center_pwd_btn", "xy_user_center_security_btn",
            "xy_user_center_phone_btn", "xy_user_center_pay_btn"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xy_activity_user_center"));
        for (String entry : ENTRIES) {
            findViewById(ResourceUtils.getIdentifier(this, "id", entry)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, AccountDetailActivity.class);
        // Marks the launch as coming from here. The tests check that such launches add no
        // float-window request.
        intent.putExtra("hash_code", UserCenterActivity.class.hashCode());
        for (int i = 0; i < ENTRIES.length; i++) {
            if (view.getId() == ResourceUtils.getIdentifier(this, "id", ENTRIES[i])) {
                int type = i + 3;
                intent.putExtra("account fragment type", type);
                // The security screen, type 4, also gets the stored phone, which is "" when no
                // phone is bound.
                if (type == 4) {
                    intent.putExtra("data", PreferenceUtils.getPhone(this));
                }
            }
        }
        startActivity(intent);
    }
}
