package com.ralvinex.download;

final class MessageRunnable implements Runnable {

    private final DownloadMessage message;
    private final DownloadListener listener;

    public MessageRunnable(DownloadMessage message) {
        this.message = message;
        this.listener = message.getListener();
    }

    @Override
    public void run() {
        switch (message.getType()) {
            case 102:
                listener.onConnecting();
                break;
            case 103:
                listener.onConnected();
                break;
            case 104:
                listener.onProgress(message.getDownloadedSize(), message.getTotalSize(), message.getPercent());
                break;
            case 105:
                listener.onComplete();
                break;
            case 106:
                listener.onPause();
                break;
            case 107:
                listener.onCancel();
                break;
            case 108:
                listener.onFailure();
                break;
            default:
                break;
        }
    }
}
