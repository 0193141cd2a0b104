package com.ralvinex.download;

/** Why a download failed. */
public final class DownloadError extends Exception {

	DownloadError(Throwable cause) {
		super(cause);
	}
}
