/*
 * Drives one download on the given ExecutorService and acts as TaskExecutor and TaskCallback for
 * the transfer it runs, forwarding events to the DownloadCallback. start marks the task running
 * and queues run. run probes the URL with a Range request to learn the size and range support,
 * then picks saved or fresh TaskInfo. The volatile state is set by pause and cancel on the
 * caller's thread and read by the transfer through isRunning. onStopped then chooses between
 * cancel cleanup, completion and pause.
 */
package com.ralvinex.download;

import com.ralvinex.download.store.TaskInfo;
import com.ralvinex.download.store.TaskStore;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * One download: connects on the executor, then runs a PartialDownloadTask (from the saved offset)
 * when the server honours Range, else a FullDownloadTask. Ended tasks free their key.
 */
final class DownloadTaskImpl implements DownloadTask, TaskExecutor, TaskCallback, Runnable {

	private static final int PAUSED = 0, RUNNING = 1, CANCELLED = 2;

	private final DownloadRequest request;
	private final ExecutorService executor;
	private final String key;
	private final TaskStore store;
	private final DownloadCallback callback;
	private final TaskRegistry registry;
	private volatile int state;

	DownloadTaskImpl(DownloadRequest request, ExecutorService executor, String key,
			TaskStore store, DownloadCallback callback, TaskRegistry registry) {
		this.request = request;
		this.executor = executor;
		this.key = key;
		this.store = store;
		this.callback = callback;
		this.registry = registry;
	}

	@Override
	public void start() {
		state = RUNNING;
		callback.onStart();
		executor.execute(this);
	}

	@Override
	public void run() {
		try {
			callback.onConnecting();
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			// Asking for bytes=0- lets a 206 reply show range support without skipping any data.
			// The probe connection is closed before the real transfer starts.
			conn.setRequestProperty("Range", "bytes=0-");
			int code = conn.getResponseCode();
			long total = conn.getContentLengthLong();
			conn.disconnect();
			// Any status of 400 or more fails the task; lower codes go on.
			if (code >= HttpURLConnection.HTTP_BAD_REQUEST)
				throw new IOException("HTTP " + code);
			boolean rangeSupported = code == HttpURLConnection.HTTP_PARTIAL;
			callback.onConnected(total, rangeSupported);
			File dir = request.getDirectory();
			String name = request.getFileName();
			// Without range support, saved progress is ignored because the whole body is fetched
			// again.
			TaskInfo info = rangeSupported ? store.find(key, name) : null;
			// saved progress counts only while the file it was written to is still there
			if (info == null || !new File(dir, name).exists())
				info = new TaskInfo(key, request.getUrl(), dir, name, 0, total - 1, 0);
			(rangeSupported ? new PartialDownloadTask(this, info, store, this)
					: new FullDownloadTask(this, info, this)).run();
		} catch (Exception e) {
			onFailure(new DownloadError(e));
		}
	}

	@Override
	public boolean isRunning() {
		return state == RUNNING;
	}

	@Override
	public void pause() {
		state = PAUSED;
	}

	/** A running task stops at its next read; a paused one is removed at once. */
	@Override
	public void cancel() {
		// The state is read before it is overwritten. A running transfer therefore cleans up
		// through onStopped, while a paused task is cleaned up here.
		boolean running = state == RUNNING;
		state = CANCELLED;
		if (!running)
			remove();
	}

	@Override
	public void onStopped(boolean complete) {
		// A completed transfer sets PAUSED so isRunning turns false. It then drops its saved row
		// and frees its key before onComplete.
		if (state == CANCELLED) {
			remove();
		} else if (complete) {
			state = PAUSED;
			store.delete(key);
			registry.registerTask(key, null);
			callback.onComplete();
		} else {
			callback.onPause();
		}
	}

	private void remove() {
		new File(request.getDirectory(), request.getFileName()).delete();
		store.delete(key);
		callback.onCancel();
	}

	@Override
	public void onProgress(long downloaded, long total) {
		// Example: 2500 of 5000 bytes gives 2500 * 100 / 5000 = 50. The long product keeps large
		// sizes from overflowing before the division.
		callback.onProgress(downloaded, total, (int) (downloaded * 100 / total));
	}

	@Override
	public void onFailure(DownloadError error) {
		// A failure leaves the file and any saved row in place and frees the key, so a later run
		// for the same key can find them.
		state = PAUSED;
		registry.registerTask(key, null);
		callback.onFailure(error);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onConnected() {
	}
}
