/*
 * Mutable carrier for one download event: an integer type code (the publisher uses 101 to 108)
 * plus sizes, percent, resumability, error and the listener it targets. DownloadEventPublisher
 * keeps one instance and overwrites it for every event, so a reader sees only the latest event's
 * values. contentLength, resumable and error can be set here but not read back.
 */
package com.ralvinex.download;

public final class DownloadMessage {

	private int type;
	private long contentLength;
	private long totalSize;
	private long downloadedSize;
	private int percent;
	private boolean resumable;
	private DownloadError error;
	private DownloadListener listener;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public final long getDownloadedSize() {
		return downloadedSize;
	}

	public final void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public final int getPercent() {
		return percent;
	}

	public final void setPercent(int percent) {
		this.percent = percent;
	}

	public final void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	public final void setError(DownloadError error) {
		this.error = error;
	}

	public final DownloadListener getListener() {
		return listener;
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

}
