/*
 * Shows one download's state in a system notification under a fixed id. onStart sets the icon,
 * title and an indeterminate bar, plus click and delete intents to NotificationBroadcastReceiver
 * that carry the notification id and task key. Each later event changes the text, ticker or
 * progress on the same builder and posts it again. Progress is shown at most about once a second;
 * completion removes the notification and opens the installer for the downloaded file, and cancel
 * schedules a follow-up task about a second later.
 */
package com.ralvinex.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.ralvinex.utils.ResourceUtils;

import java.io.File;

public final class NotificationProgressListener implements DownloadListener {

	private Notification.Builder notificationBuilder;
	private Context context;
	private String taskKey;
	final DownloadManager manager;
	int notificationId;
	NotificationManager notificationManager;
	private DownloadRequest request;
	/**
	 * Time of the last shown progress update in milliseconds; 0 means none yet.
	 */
	private long lastUpdateTime;

	public NotificationProgressListener(DownloadManager manager,
			DownloadRequest request,
			NotificationManager notificationManager,
			Context context, int notificationId, String taskKey) {
		this.manager = manager;
		this.notificationManager = notificationManager;
		this.notificationBuilder = new Notification.Builder(context);
		this.context = context;
		this.request = request;
		this.notificationId = notificationId;
		this.taskKey = taskKey;
	}

	@Override
	public final void onStart() {

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				ResourceUtils.getIdentifier(context, "drawable",
						 "com_xy_xylogin_xyloginicon"));
 
		notificationBuilder
				.setSmallIcon(ResourceUtils.getIdentifier(context, "drawable",
						 "com_xy_xylogin_xyloginicon"))
				.setContentTitle(request.getFileName())
				.setContentText("开始下载")
				.setProgress(100, 0, true)
				.setTicker("开始下载 " + request.getFileName())
				.setLargeIcon(icon);

		// 点击事件
		Intent clickIntent = new Intent(context,
				NotificationBroadcastReceiver.class);
		clickIntent.setAction("notification_clicked");
		clickIntent.putExtra(
				"notification_id",
				notificationId);
		clickIntent.putExtra(
				"notification_key",
				taskKey);
		// The notification id doubles as the request code, so each download gets its own
		// PendingIntents; FLAG_UPDATE_CURRENT replaces the extras of a matching one that already
		// exists.
		PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
				notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 取消事件
		Intent cancelIntent = new Intent(context,
				NotificationBroadcastReceiver.class);
		cancelIntent.setAction("notification_cancelled");
		cancelIntent.putExtra(
				"notification_id",
				notificationId);
		cancelIntent.putExtra(
				"notification_key",
				taskKey);
		PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context,
				notificationId, cancelIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(clickPendingIntent);
		notificationBuilder.setDeleteIntent(cancelPendingIntent);

		updateNotification();
	}

	@Override
	public final void onConnecting() {
		notificationBuilder.setContentText("连接中").setProgress(100, 0, true);
		updateNotification();
	}

	@Override
	public final void onConnected() {
		notificationBuilder.setContentText("连接成功").setProgress(100, 0, true);
		updateNotification();
	}

	@Override
	public final void onProgress(long downloadedSize, long totalSize,
			int percent) {
		// The first progress event only starts the clock, so nothing is shown until more than 1000
		// ms later. Events at 0, 600 and 1200 ms give one update, at 1200 ms.
		if (lastUpdateTime == 0)
			lastUpdateTime = System.currentTimeMillis();

		long currentTimeMillis = System.currentTimeMillis();
		if ((currentTimeMillis - lastUpdateTime) > 1000) {
			notificationBuilder.setContentText("下载中");
			// The maximum is 100, so the percent argument is used as it is.
			notificationBuilder.setProgress(100, percent, false);
			updateNotification();
			lastUpdateTime = currentTimeMillis;
		}
	}

	@Override
	public final void onComplete() {
		notificationBuilder.setContentText("下载完成，点击安装");
		// A maximum of 0 with no indeterminate state takes the progress bar off the notification.
		notificationBuilder.setProgress(0, 0, false);
		notificationBuilder.setTicker(request.getFileName() + " 下载完成，点击安装");
		updateNotification();
		// The completed state is posted and then cancelled at once, so the installer screen is
		// what the user sees.
		notificationManager.cancel(notificationId);
		File file = new File(request.getDirectory(), request.getFileName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Builds a file URI from the request's directory and file name.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	public final void onPause() {
		notificationBuilder.setContentText("下载暂停");
		notificationBuilder.setTicker(request.getFileName() + " 下载暂停");
		notificationBuilder.setProgress(100, 0, false);
		updateNotification();
	}

	@Override
	public final void onCancel() {
		notificationBuilder.setContentText("取消下载");
		notificationBuilder
				.setTicker(request.getFileName() + " " + "取消下载");
		updateNotification();
		// new Handler() binds to the calling thread's looper; RemoveNotificationRunnable runs
		// about 1000 ms after the cancelled state is posted.
		new Handler().postDelayed(new RemoveNotificationRunnable(this), 1000);
	}

	@Override
	public final void onFailure() {
		notificationBuilder.setContentText("下载失败");
		notificationBuilder
				.setTicker(request.getFileName() + " " + "下载失败");
		notificationBuilder.setProgress(100, 0, false);
		updateNotification();
	}

	/**
	 * Posting under the same id replaces the notification already shown instead of adding a new
	 * one.
	 */
	private void updateNotification() {
		notificationManager.notify(this.notificationId,
				notificationBuilder.build());
	}
}
