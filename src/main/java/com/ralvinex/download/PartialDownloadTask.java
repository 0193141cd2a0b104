/*
 * Download strategy for one resumable byte range of a file. It asks only for the rest of its range
 * with a Range header, expects HTTP 206, writes from the given offset, and records progress in the
 * TaskStore under the tag and file name. ensureStored saves the task info only when the store has
 * no entry for that tag and file name.
 */
package com.ralvinex.download;

import android.annotation.TargetApi;
import android.os.Build;

import com.ralvinex.download.store.TaskInfo;
import com.ralvinex.download.store.TaskStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class PartialDownloadTask extends AbstractDownloadTask {

	private TaskStore taskStore;

	public PartialDownloadTask(TaskExecutor executor, TaskInfo info, TaskStore store,
			TaskCallback callback) {
		super(executor, info, callback);
		this.taskStore = store;
	}
	
	
	@Override
	protected int getStatusCode() {
		return HttpURLConnection.HTTP_PARTIAL;
	}

	@Override
	protected void saveProgress(TaskInfo info) {
		taskStore.updateProgress(info.getTag(), info.getFileName(), info.getDownloaded());
	}

	@Override
	protected RandomAccessFile openFile(File dir, String fileName, long startOffset) throws IOException {
		File file = new File(dir,fileName);
		RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
		// Writing resumes at startOffset instead of at the start of the file.
		randomAccessFile.seek(startOffset);
		return randomAccessFile;
	}

	@Override
	protected Map<String, String> buildHeaders(TaskInfo info) {
		HashMap<String, String> headers = new HashMap<String, String>();
		// The request picks up after the bytes already written: start 1000, downloaded 250 and end
		// 1999 give bytes=1250-1999, and in HTTP range syntax the end byte is included.
		long startOffset = info.getStartOffset() + info.getDownloaded();
		long endOffset = info.getEndOffset();
		headers.put("Range", "bytes=" + startOffset + "-" + endOffset);
		return headers;
	}
	
	@Override
	protected void ensureStored(TaskInfo info) {
		// Saving only when absent keeps a repeated start from storing a second entry.
		if(!taskStore.exists(info.getTag(), info.getFileName()))
			taskStore.save(info);
	}
	

	@Override
	protected String getName() {
		return getClass().getSimpleName();
	}

}
