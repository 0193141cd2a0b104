/*
 * Turns DownloadCallback events into DownloadMessage updates for one DownloadListener. Each event
 * writes a type code and its data into a single shared message and hands that message to the
 * dispatcher. onStart is the exception and calls the listener directly on the calling thread.
 * Because the same message object is reused, whatever consumes it has to read its values before
 * the next event overwrites them.
 */
package com.ralvinex.download;

public final class DownloadEventPublisher implements DownloadCallback {

	private DownloadDispatcher dispatcher;

	private DownloadMessage message;

	public DownloadEventPublisher(DownloadDispatcher dispatcher,
			DownloadListener listener) {
		this.dispatcher = dispatcher;
		message = new DownloadMessage();
		message.setListener(listener);
	}

	@Override
	public final void onStart() {
		// Type 101 is recorded but not dispatched; the listener's onStart runs on whatever thread
		// calls this.
		message.setType(101);
		message.getListener().onStart();
	}

	@Override
	public final void onError(DownloadError error) {
		// Errors and failures both become type 108, so the listener cannot tell them apart.
		message.setError(error);
		message.setType(108);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onConnected(long totalSize, boolean isRangeSupport) {
		// The size and resumability are stored on the message even though
		// DownloadListener.onConnected takes no arguments.
		message.setContentLength(totalSize);
		message.setResumable(isRangeSupport);
		message.setType(103);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onProgress(long finishedSize, long totalSize, int percent) {
		message.setDownloadedSize(finishedSize);
		message.setTotalSize(totalSize);
		message.setPercent(percent);
		message.setType(104);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onConnecting() {
		message.setType(102);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onCancel() {
		message.setType(107);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onComplete() {
		message.setType(105);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onPause() {
		message.setType(106);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onStop() {
		// Stop shares type 107 with cancel, so the listener receives it as a cancel.
		message.setType(107);
		dispatcher.dispatch(message);
	}

	@Override
	public final void onFailure(DownloadError error) {
		message.setError(error);
		message.setType(108);
		dispatcher.dispatch(message);
	}
}
