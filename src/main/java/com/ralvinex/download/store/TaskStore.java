/*
 * Keeps one SQLite row per tag and file name in the task table of download_tasks.db, mapping
 * TaskInfo fields to columns. find reads a row back into a TaskInfo, or returns null when none
 * matches. save inserts or overwrites a row, updateProgress changes only the downloaded column of
 * an existing row, and delete drops every row of a tag.
 */
package com.ralvinex.download.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** Saved progress of resumable downloads, one row per tag and file. */
public final class TaskStore extends SQLiteOpenHelper {

	private static final String WHERE = " WHERE tag = ? AND name = ?";

	private TaskStore(Context context) {
		super(context, "download_tasks.db", null, 1);
	}

	public static TaskStore create(Context context) {
		return new TaskStore(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key makes INSERT OR REPLACE in save overwrite the row for the same
		// tag and name instead of adding one.
		db.execSQL("CREATE TABLE task (tag TEXT, name TEXT, url TEXT, dir TEXT, start_offset INTEGER,"
				+ " end_offset INTEGER, downloaded INTEGER, PRIMARY KEY (tag, name))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean exists(String tag, String fileName) {
		return find(tag, fileName) != null;
	}

	public TaskInfo find(String tag, String fileName) {
		Cursor c = getReadableDatabase().rawQuery("SELECT url, dir, start_offset, end_offset, downloaded FROM task"
				+ WHERE, new String[] { tag, fileName });
		try {
			// Column indexes follow the SELECT list: 0 url, 1 dir, 2 start offset, 3 end offset, 4
			// downloaded.
			return c.moveToFirst() ? new TaskInfo(tag, c.getString(0), new File(c.getString(1)), fileName,
					c.getLong(2), c.getLong(3), c.getLong(4)) : null;
		} finally {
			c.close();
		}
	}

	public void save(TaskInfo info) {
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO task VALUES (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { info.getTag(), info.getFileName(), info.getUrl(), info.getDir().getPath(),
						info.getStartOffset(), info.getEndOffset(), info.getDownloaded() });
	}

	public void updateProgress(String tag, String fileName, long downloaded) {
		// When the task was never saved, no row matches and nothing changes.
		getWritableDatabase().execSQL("UPDATE task SET downloaded = ?" + WHERE,
				new Object[] { downloaded, tag, fileName });
	}

	/**
	 * Ignores the file name, so every row with this tag is removed.
	 */
	public void delete(String tag) {
		getWritableDatabase().execSQL("DELETE FROM task WHERE tag = ?", new Object[] { tag });
	}
}
