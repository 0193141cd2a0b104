/*
 * Puts RealNameFragment in as the whole window content; the fragment does all the real-name
 * verification work.
 */
package com.ralvinex.ui;

import android.os.Bundle;

import com.ralvinex.fragment.RealNameFragment;

/** 实名认证页：RealNameFragment 的容器 */
public class RealNameActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the window's root view, so no layout file is needed.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new RealNameFragment()).commit();
    }
}
