/*
 * Describes one download: source URL, target directory and file name, plus a context, description
 * and tag, all fixed when it is constructed. Only code in this package can create one, and only
 * the URL, directory and file name can be read back.
 */
package com.ralvinex.download;

import android.content.Context;

import java.io.File;

public final class DownloadRequest {
	private Context context;
	private String description;
	private String tag;
	private String url;
	private File directory;
	private String fileName;

	public final String getUrl() {
		return url;
	}

	private DownloadRequest() {
	}

	DownloadRequest(String url, File directory, String description,
			String tag, String fileName, Context context) {
		this.url = url;
		this.context = context;
		this.directory = directory;
		this.description = description;
		this.tag = tag;
		this.fileName = fileName;
	}

	public final File getDirectory() {
		return directory;
	}

	public final String getFileName() {
		return fileName;
	}

}
