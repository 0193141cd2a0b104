/*
 * When run, removes the task under its key from the manager's map and cancels it. Nothing happens
 * when no task is held under that key.
 */
package com.ralvinex.download;

final class CancelTaskRunnable implements Runnable {

	private final DownloadManager manager;
	private final String key;

	CancelTaskRunnable(DownloadManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}

	@Override
	public void run() {
		DownloadTask task = manager.tasks.remove(key);
		if (task != null)
			task.cancel();
	}
}
