/*
 * Single-method callback for a yes choice, taking and returning nothing.
 */
package com.ralvinex.dialog;

public interface YesClickCallback {
	void onYesClick();
}
