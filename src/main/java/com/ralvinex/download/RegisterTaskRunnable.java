/*
 * When run, puts the task under its key in the manager's map, replacing any task already held for
 * that key.
 */
package com.ralvinex.download;

final class RegisterTaskRunnable implements Runnable {

	private final DownloadManager manager;
	private final String key;
	private final DownloadTask task;

	RegisterTaskRunnable(DownloadManager manager, String key, DownloadTask task) {
		this.manager = manager;
		this.key = key;
		this.task = task;
	}

	@Override
	public void run() {
		manager.tasks.put(key, task);
	}
}
