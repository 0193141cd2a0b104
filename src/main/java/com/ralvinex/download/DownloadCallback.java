/*
 * Low-level events a download task reports: start, connection, progress, pause, stop, cancel,
 * error and failure. onConnected also carries the total size and whether range requests are
 * supported.
 */
package com.ralvinex.download;

public interface DownloadCallback {
	void onStart();

	void onConnecting();

	void onConnected(long totalSize, boolean isRangeSupport);

	void onError(DownloadError error);

	void onCancel();

	void onProgress(long finishedSize, long totalSize, int percent);

	void onComplete();

	void onPause();

	void onStop();

	void onFailure(DownloadError error);
}
