package com.ralvinex.download;

/** What a transfer asks whether to go on, and tells how it stopped. */
interface TaskExecutor {
	boolean isRunning();

	void onStopped(boolean complete);
}
