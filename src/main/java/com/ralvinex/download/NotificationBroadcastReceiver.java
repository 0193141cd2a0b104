/*
 * Reads the notification key from the intent extra and acts on it through the DownloadManager
 * singleton. A click pauses the download when it is downloading and resumes it otherwise. The
 * cancelled action cancels it, and other actions are ignored.
 */
package com.ralvinex.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tap on the download notification pauses or resumes it, a swipe cancels it. */
public final class NotificationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager manager = DownloadManager.getInstance();
		String key = intent.getStringExtra("notification_key");
		if ("notification_clicked".equals(intent.getAction())) {
			if (manager.isDownloading(key))
				manager.pause(key);
			else
				manager.resume(key);
		} else if ("notification_cancelled".equals(intent.getAction())) {
			manager.cancel(key);
		}
	}
}
