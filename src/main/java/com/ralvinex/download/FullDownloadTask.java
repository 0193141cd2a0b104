/*
 * Download strategy that fetches the whole file in one request: it sends no extra headers, expects
 * HTTP 200, saves nothing to the task store and always writes from the start of the file.
 */
package com.ralvinex.download;

import com.ralvinex.download.store.TaskInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

public final class FullDownloadTask extends AbstractDownloadTask {

	public FullDownloadTask(TaskExecutor executor, TaskInfo info,
			TaskCallback callback) {
		super(executor, info, callback);
	}

	@Override
	protected final void ensureStored(TaskInfo info) {
	}

	@Override
	protected final int getStatusCode() {
		return HttpURLConnection.HTTP_OK;
	}

	@Override
	protected final void saveProgress(TaskInfo info) {

	}

	@Override
	protected final Map<String, String> buildHeaders(TaskInfo info) {
		return null;
	}

	@Override
	protected final RandomAccessFile openFile(File dir, String fileName,
			long startOffset) throws IOException {
		File file = new File(dir, fileName);
		// Mode rwd opens the file for reading and writing, creating it if missing, and writes each
		// content update to the device synchronously.
		RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
		// startOffset is ignored: writing always begins at byte 0, so a repeated download
		// overwrites the file from its start.
		randomAccessFile.seek(0);
		return randomAccessFile;
	}

	@Override
	protected final String getName() {
		return getClass().getSimpleName();
	}

}
