/*
 * Controls of one download, implemented by DownloadTaskImpl: start, a running check, pause and
 * cancel.
 */
package com.ralvinex.download;

interface DownloadTask {
	void start();

	boolean isRunning();

	void pause();

	void cancel();
}
