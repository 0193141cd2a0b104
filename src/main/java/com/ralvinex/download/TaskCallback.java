/*
 * Connection, failure, start and progress events from a running task, with progress given as
 * downloaded and total byte counts.
 */
package com.ralvinex.download;

public interface TaskCallback {
    void onConnecting();

    void onConnected();

    void onFailure(DownloadError error);

    void onProgress(long downloaded,long total);

    void onStart();
}
