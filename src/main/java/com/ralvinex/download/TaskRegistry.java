package com.ralvinex.download;

interface TaskRegistry {
	/** Sets the task of a key; null frees the key. */
	void registerTask(String key, DownloadTask task);
}
