/*
 * Single-method callback for a no choice, taking and returning nothing.
 */
package com.ralvinex.dialog;

public interface NoClickCallback {
	void onNoClick();
}
