/*
 * Fluent builder for DownloadRequest. Each setter stores one field and returns the builder so
 * calls chain, and build copies the current values into a new request. Fields never set stay null,
 * build does no checking, and the same builder can produce further requests.
 */
package com.ralvinex.download;

import android.content.Context;

import java.io.File;

public final class DownloadRequestBuilder {

	private Context context;
	private String description;
	private String tag;
	private String url;
	private File directory;
	private String fileName;

	public final DownloadRequestBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	public final DownloadRequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public final DownloadRequestBuilder setDirectory(File directory) {
		this.directory = directory;
		return this;
	}

	public final DownloadRequestBuilder setDescription(String description) {
		this.description = description;
		return this;
	}

	public final DownloadRequestBuilder setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public final DownloadRequestBuilder setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public final DownloadRequest build() {
		return new DownloadRequest(url, directory, description, tag, fileName,
				context);
	}
}
