/*
 * One-method hook that delivers a DownloadMessage; MainThreadDispatcher posts it to a Handler.
 */
package com.ralvinex.download;

interface DownloadDispatcher {
	void dispatch(DownloadMessage message);
}
