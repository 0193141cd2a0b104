/*
 * Puts BindPhoneFragment in as the whole window content; the fragment does all the phone-binding
 * work.
 */
package com.ralvinex.ui;

import android.os.Bundle;

import com.ralvinex.fragment.BindPhoneFragment;

/** 绑定手机页：BindPhoneFragment 的容器 */
public class BindPhoneActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the window's root view, so no layout file is needed.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new BindPhoneFragment()).commit();
    }
}
