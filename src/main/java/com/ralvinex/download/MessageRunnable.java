/*
 * Delivers one download event to its listener, choosing the callback from the event's type code.
 */
package com.ralvinex.download;

final class MessageRunnable implements Runnable {

    private final DownloadListener listener;
    private final int type, percent;
    private final long downloadedSize, totalSize;

    // the publisher reuses its message: keep this event's values as they are now
    public MessageRunnable(DownloadMessage message) {
        this.listener = message.getListener();
        this.type = message.getType();
        this.downloadedSize = message.getDownloadedSize();
        this.totalSize = message.getTotalSize();
        this.percent = message.getPercent();
    }

    @Override
    public void run() {
        // Type 101 and unknown codes do nothing, so onStart never reaches the listener this way.
        switch (type) {
            case 102:
                listener.onConnecting();
                break;
            case 103:
                listener.onConnected();
                break;
            case 104:
                listener.onProgress(downloadedSize, totalSize, percent);
                break;
            case 105:
                listener.onComplete();
                break;
            case 106:
                listener.onPause();
                break;
            // 107 covers both cancel and stop events from the publisher.
            case 107:
                listener.onCancel();
                break;
            // 108 covers both errors and failures; the error object is not passed on.
            case 108:
                listener.onFailure();
                break;
            default:
                break;
        }
    }
}
