/*
 * Callbacks one caller receives about one download; unlike DownloadCallback, connection and
 * failure events carry no details.
 */
package com.ralvinex.download;

public interface DownloadListener {

	void onStart();

	void onConnecting();

	void onConnected();

	void onProgress(long downloadedSize, long totalSize, int percent);

	void onComplete();

	void onPause();

	void onCancel();

	void onFailure();
}
