/*
 * Carries one download between DownloadTaskImpl, TaskStore and the transfer. Everything is fixed
 * at construction except downloaded, which the transfer raises after each written chunk.
 * downloaded counts bytes from startOffset, so the next byte goes to startOffset + downloaded. A
 * fresh task covers 0 to total - 1.
 */
package com.ralvinex.download.store;

import java.io.File;

/** A download's source, target and byte range, and how much of it is written. */
public final class TaskInfo {

	private final String tag;
	private final String url;
	private final File dir;
	private final String fileName;
	private final long startOffset;
	private final long endOffset;
	private long downloaded;

	public TaskInfo(String tag, String url, File dir, String fileName,
			long startOffset, long endOffset, long downloaded) {
		this.tag = tag;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.downloaded = downloaded;
	}

	public String getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public File getDir() {
		return dir;
	}

	public String getFileName() {
		return fileName;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}
}
