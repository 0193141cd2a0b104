/*
 * Shared support-library FragmentActivity parent of the SDK screens; it adds no behaviour.
 */
package com.ralvinex.ui;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
