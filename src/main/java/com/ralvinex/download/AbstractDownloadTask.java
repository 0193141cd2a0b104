/*
 * Runs one HTTP transfer into a file on the calling thread. The subclass prepares storage,
 * supplies headers and the expected status, opens the file at the resume offset and saves progress
 * after each chunk. Progress and failures go to the TaskCallback. A stop without an exception goes
 * to the TaskExecutor's onStopped, which is told whether the body was read to its end. isRunning
 * is polled before each read, which is how pause and cancel halt a transfer.
 */
package com.ralvinex.download;

import com.ralvinex.download.store.TaskInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The HTTP transfer of a download; subclasses say which part is asked and how it is kept. */
public abstract class AbstractDownloadTask {

	private final TaskExecutor executor;
	private final TaskInfo info;
	private final TaskCallback callback;

	public AbstractDownloadTask(TaskExecutor executor, TaskInfo info,
			TaskCallback callback) {
		this.executor = executor;
		this.info = info;
		this.callback = callback;
	}

	/** Transfers until the end of the body or until the executor stops running, then reports to it. */
	final void run() {
		try {
			ensureStored(info);
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			Map<String, String> headers = buildHeaders(info);
			if (headers != null)
				for (Map.Entry<String, String> header : headers.entrySet())
					conn.setRequestProperty(header.getKey(), header.getValue());
			// If the loop ends because isRunning turned false, read still holds the last chunk
			// size, or 0. So onStopped(read == -1) is true only when the stream reached its end.
			int read = 0;
			try {
				if (conn.getResponseCode() != getStatusCode())
					throw new IOException(getName() + ": HTTP " + conn.getResponseCode());
				// Example: start offset 0 with 1000 bytes already written gives offset 1000, and a
				// Content-Length of 4000 makes total 5000.
				long offset = info.getStartOffset() + info.getDownloaded();
				long total = offset + conn.getContentLengthLong();
				try (RandomAccessFile file = openFile(info.getDir(), info.getFileName(), offset);
						InputStream in = conn.getInputStream()) {
					byte[] buffer = new byte[8192];
					// isRunning is checked before each read, so after a pause no further chunk is
					// read or written.
					while (executor.isRunning() && (read = in.read(buffer)) != -1) {
						file.write(buffer, 0, read);
						info.setDownloaded(info.getDownloaded() + read);
						saveProgress(info);
						// Reports the absolute position, startOffset plus downloaded, against
						// total.
						callback.onProgress(info.getStartOffset() + info.getDownloaded(), total);
					}
				}
			} finally {
				conn.disconnect();
			}
			executor.onStopped(read == -1);
		} catch (Exception e) {
			// Any exception ends here, including a status other than getStatusCode, and onStopped
			// is then not called.
			callback.onFailure(new DownloadError(e));
		}
	}

	protected abstract void ensureStored(TaskInfo info);

	protected abstract int getStatusCode();

	protected abstract void saveProgress(TaskInfo info);

	protected abstract Map<String, String> buildHeaders(TaskInfo info);

	protected abstract RandomAccessFile openFile(File dir, String fileName,
			long startOffset) throws IOException;

	protected abstract String getName();
}
