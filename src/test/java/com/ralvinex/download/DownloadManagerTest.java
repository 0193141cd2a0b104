/*
 * Tests DownloadManager fetching a random 400 KiB file from a StubServer into a temporary folder.
 * enqueue records each listener call through a dynamic proxy as the method name plus its first
 * argument, e.g. onProgress4096. atFirstProgress runs once, inside the first call that has
 * arguments, so a test can pause or cancel mid-transfer. await spins the main looper so those
 * callbacks run.
 */
package com.ralvinex.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final DownloadManager manager = DownloadManager.getInstance();
	private final List<String> events = new ArrayList<>();
	private Runnable atFirstProgress;
	private StubServer server;
	/**
	 * 400 * 1024 = 409600 bytes, the last progress value a full download must report.
	 */
	private byte[] data = new byte[400 * 1024];
	private File out;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(data);
		File files = tmp.newFolder("files");
		Files.write(new File(files, "a.bin").toPath(), data);
		out = new File(tmp.newFolder("out"), "a.bin");
		// No seed file: this server only serves files.
		server = StubServer.start(0, files, null);
		manager.init(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void enqueueDownloadsFileWithEventsInOrder() throws Exception {
		enqueue("a.bin");
		await("onComplete");
		// The first three events must be exactly these. Every event in between is progress,
		// strictly rising and ending at 409600.
		assertEquals(List.of("onStart", "onConnecting", "onConnected"), events.subList(0, 3));
		assertEquals("onComplete", events.get(events.size() - 1));
		long last = 0;
		for (String e : events.subList(3, events.size() - 1)) {
			// Strips the method name: onProgress4096 gives 4096.
			long done = Long.parseLong(e.substring("onProgress".length()));
			assertTrue(e, done > last);
			last = done;
		}
		assertEquals(data.length, last);
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void pauseThenResumeGoesOnFromSavedOffset() throws Exception {
		// Pauses from inside the first progress callback, before the transfer can finish.
		atFirstProgress = () -> manager.pause(key());
		enqueue("a.bin");
		await("onPause");
		assertFalse(manager.isDownloading(key()));
		// The event just before onPause is the last progress reported.
		long paused = progress(events.indexOf("onPause") - 1);
		assertTrue(out.length() < data.length);
		manager.resume(key());
		await("onComplete");
		// After resume the three opening events repeat, so the event 4 places after onPause is the
		// first new progress. It must exceed the paused count, which shows the download went on
		// from the saved offset.
		assertTrue(progress(events.indexOf("onPause") + 4) > paused);
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void downloadsWholeFileWhenServerIgnoresRange() throws Exception {
		// Without Range support the manager must still end with the whole file.
		server.setRangeSupported(false);
		enqueue("a.bin");
		await("onComplete");
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void cancelStopsAndFreesKey() throws Exception {
		atFirstProgress = () -> manager.cancel(key());
		enqueue("a.bin");
		await("onCancel");
		// A cancel deletes the partial file and frees the key, so the same request can be enqueued
		// again.
		assertFalse(events.contains("onComplete"));
		assertFalse(out.exists());
		assertFalse(manager.isDownloading(key()));
		events.clear();
		enqueue("a.bin");
		await("onComplete");
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void missingFileFails() throws Exception {
		enqueue("none.bin");
		await("onFailure");
		// A missing file fails before onConnected and reports nothing else.
		assertEquals(List.of("onStart", "onConnecting", "onFailure"), events);
	}

	@Test
	public void notificationFollowsDownloadAndItsIntents() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification title is the file name. A click pauses, and the cancelled action stops
		// the download, then removes the notification and the file.
		manager.enqueueWithNotification(request("a.bin"), app);
		assertEquals("a.bin", text(nm, Notification.EXTRA_TITLE));
		send("notification_clicked");
		await(() -> "下载暂停".equals(text(nm, Notification.EXTRA_TEXT)));
		send("notification_cancelled");
		await(() -> "取消下载".equals(text(nm, Notification.EXTRA_TEXT)));
		// Advances one second of looper time, so the delayed removal of the notification runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertFalse(out.exists());

		manager.enqueueWithNotification(request("a.bin"), app);
		send("notification_clicked");
		await(() -> "下载暂停".equals(text(nm, Notification.EXTRA_TEXT)));
		// A second click resumes. On completion an ACTION_VIEW intent opens the downloaded file,
		// and the notification is removed.
		send("notification_clicked");
		assertTrue(manager.isDownloading(key()));
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(out.getPath(), install.getData().getPath());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}

	private String url(String name) {
		return "http://127.0.0.1:" + server.port() + "/files/" + name;
	}

	/**
	 * Matches the manager's key for this request: the hash of the URL plus the file name, as text.
	 */
	private String key() {
		return String.valueOf((url("a.bin") + "a.bin").hashCode());
	}

	private DownloadRequest request(String name) {
		return new DownloadRequestBuilder().setContext(app).setUrl(url(name))
				.setDirectory(out.getParentFile()).setFileName("a.bin").build();
	}

	private void enqueue(String name) {
		manager.enqueue(request(name), (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DownloadListener.class }, (proxy, method, args) -> {
					// args is null for calls without parameters, which gives bare names such as
					// onStart.
					events.add(method.getName() + (args == null ? "" : args[0]));
					if (args != null && atFirstProgress != null) {
						atFirstProgress.run();
						atFirstProgress = null;
					}
					return null;
				}));
	}

	private long progress(int index) {
		return Long.parseLong(events.get(index).substring("onProgress".length()));
	}

	/**
	 * Calls the receiver directly with the key extra, then idles the looper so any posted work
	 * runs.
	 */
	private void send(String action) {
		new NotificationBroadcastReceiver().onReceive(app, new Intent(action).putExtra("notification_key", key()));
		ShadowLooper.idleMainLooper();
	}

	private static String text(NotificationManager nm, String field) {
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Reads the first notification's extra, or null when no notification is showing.
		return all.isEmpty() ? null : String.valueOf(all.get(0).extras.getCharSequence(field));
	}

	private void await(String event) {
		await(() -> events.contains(event));
	}

	/** Runs the main looper without pause, so that a listener acts right after the first progress. */
	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			ShadowLooper.idleMainLooper();
		assertTrue(condition.getAsBoolean());
	}
}
