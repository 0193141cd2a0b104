/*
 * Keeps one process-wide table of downloads keyed by a hash of URL plus file name, and starts,
 * pauses, resumes and cancels them. init must run before any enqueue, because it creates the task
 * store, a two-thread executor, the main-thread dispatcher and the notification manager. Both
 * enqueue methods skip keys that already have a task; otherwise they wrap the listener in a
 * DownloadEventPublisher, build a DownloadTaskImpl, store it and start it. Cancellation and task
 * registration are posted to the main-thread handler instead of running on the caller's thread.
 */
package com.ralvinex.download;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvinex.download.store.TaskStore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements TaskRegistry {

	/**
	 * Maps a task key to its task, in insertion order.
	 */
	Map<String, DownloadTask> tasks;

	private static DownloadManager instance;

	private ExecutorService executor;

	private TaskStore taskStore;

	private DownloadDispatcher dispatcher;

	private Handler mainHandler;

	private NotificationManager notificationManager;

	private int nextNotificationId = 1000;

	/**
	 * Creates the single instance lazily and checks again under the class lock, so two racing
	 * callers don't each build one.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	private DownloadManager() {
		tasks = new LinkedHashMap<String, DownloadTask>();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public final void init(Context context) {
		taskStore = TaskStore.create(context);
		// A fixed pool of two threads is shared by every task created after this call.
		executor = Executors.newFixedThreadPool(2);
		dispatcher = new MainThreadDispatcher(mainHandler);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public final void enqueue(DownloadRequest request, DownloadListener listener) {
		try {
			// The same URL and file name always give the same key, so enqueueing a request that
			// already has a task does nothing.
			String key = taskKey(request.getUrl() + request.getFileName());

			if (!isNewTask(key))
				return;

			DownloadCallback callback = new DownloadEventPublisher(dispatcher,
					listener);
			DownloadTask task = new DownloadTaskImpl(request, executor, key,
					taskStore, callback, this);
			tasks.put(key, task);
			task.start();
		} catch (Throwable e) {

		}
	}

	public final void enqueueWithNotification(DownloadRequest request,
			Context context) {
		try {
			String key = taskKey(request.getUrl() + request.getFileName());

			if (!isNewTask(key))
				return;
			NotificationProgressListener notificationListener = new NotificationProgressListener(
					this, request, notificationManager, context,
					nextNotificationId++, key);
			DownloadCallback callback = new DownloadEventPublisher(dispatcher,
					notificationListener);
			DownloadTask task = new DownloadTaskImpl(request, executor, key,
					taskStore, callback, this);
			tasks.put(key, task);
			task.start();

		} catch (Throwable e) {
			Log.e("========", e.toString());
		}
	}

	/**
	 * Unknown keys are ignored; a known key calls start on its existing task object.
	 */
	public final void resume(String key) {
		try {
			if (!tasks.containsKey(key))
				return;
			DownloadTask task = tasks.get(key);
			task.start();
		} catch (Throwable e) {

		}
	}

	public final boolean isDownloading(String key) {
		if (tasks.containsKey(key)) {
			DownloadTask task = tasks.get(key);
			if (task != null) {
				return task.isRunning();
			}
		}
		return false;
	}

	public final void pause(String key) {
		if (tasks.containsKey(key)) {
			DownloadTask task = tasks.get(key);
			if (task != null && task.isRunning()) {
				task.pause();
			}
		}
	}

	public final void cancel(final String key) {
		// The cancel work is posted to the main looper rather than run here.
		mainHandler.post(new CancelTaskRunnable(this, key));
	}

	/**
	 * A key counts as new when it is absent or maps to null.
	 */
	private boolean isNewTask(String key) {
		if (tasks.containsKey(key)) {
			DownloadTask task = tasks.get(key);
			if (task != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The key is the decimal string of the tag's hashCode, so two different tags whose hashes
	 * collide share one key.
	 */
	private static String taskKey(String tag) {
		if (tag == null)
			throw new NullPointerException("Tag can't be null!");
		return String.valueOf(tag.hashCode());
	}

	@Override
	public void registerTask(final String key, final DownloadTask task) {
		mainHandler.post(new RegisterTaskRunnable(this, key, task));
	}
}
