/*
 * Wraps each message in a MessageRunnable and posts it to the given Handler, so it runs on that
 * Handler's looper thread.
 */
package com.ralvinex.download;

import android.os.Handler;

final class MainThreadDispatcher implements DownloadDispatcher {

	private final Handler handler;

	MainThreadDispatcher(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void dispatch(DownloadMessage message) {
		handler.post(new MessageRunnable(message));
	}
}
