/*
 * When run, cancels the listener's notification through its notification manager and id.
 */
package com.ralvinex.download;

final class RemoveNotificationRunnable implements Runnable {

	private final NotificationProgressListener listener;

	RemoveNotificationRunnable(NotificationProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.notificationManager.cancel(listener.notificationId);
	}
}
