/*
 * Puts ChangePwdFragment in as the whole window content; the fragment does all the password-change
 * work.
 */
package com.ralvinex.ui;

import android.os.Bundle;

import com.ralvinex.fragment.ChangePwdFragment;

/** 修改密码页：ChangePwdFragment 的容器 */
public class ModifyPwdActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the window's root view, so no layout file is needed.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ChangePwdFragment()).commit();
    }
}
