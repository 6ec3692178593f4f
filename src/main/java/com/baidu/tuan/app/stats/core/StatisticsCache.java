/*
 * Buffers statistics events in memory and, once the buffer is full, drains it into an encrypted
 * file under the app's "statistics" directory. Files are kept in a list, oldest first, so a
 * consumer can fetch and delete them. Each flush turns the packet into JSON with Gson, encrypts it
 * with TripleDes, Base64-encodes it and writes it to a file named after the current time in
 * milliseconds. A failed flush puts the events back at the head of the buffer. The records list is
 * also the lock that guards both the buffer and the file list.
 */
package com.baidu.tuan.app.stats.core;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.baidu.tuan.app.stats.model.StatsEvent;
import com.baidu.tuan.app.stats.model.StatsPacket;
import com.baidu.tuan.util.Logger;
import com.baidu.tuan.util.TripleDes;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsCache {
	private final int maxRecords;
	private List<StatsEvent> records = new ArrayList<StatsEvent>();
	private List<File> files = new ArrayList<File>();
	private Context context;

	public StatisticsCache(Context context, int maxRecords) {
		this.context = context;
		this.maxRecords = maxRecords;

		try {
			File[] candidates = getStatisticsDir().listFiles();
			if (candidates != null) {
				Collections.addAll(files, candidates);
				// Names are millisecond timestamps, so string order matches age while they share a
				// digit count; getOldestFile relies on index 0 being the oldest.
				Collections.sort(files, new FileNameComparator(this));
			}
		} catch (Exception e) {
			Logger.error("statistics", "fail to initialize statistics cache helper", e);
		}
	}

	private File getStatisticsDir() {
		File dir = new File(context.getFilesDir(), "statistics");
		// Also true when nothing exists yet, in which case delete simply fails; a plain file
		// sitting on the path is removed so mkdirs can create the directory.
		if (!dir.isDirectory()) {
			dir.delete();
		}

		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	public int addRecord(StatsEvent record) {
		synchronized (records) {
			// Example with maxRecords 3: the fourth call sees size 3, adds the event, flushes all
			// four, and returns 0 on success.
			if (records.size() < maxRecords) {
				records.add(record);
			} else {
				records.add(record);
				StatsPacket suite = packRecords();
				if (suite != null && !saveSuite(suite)) {
					// Walking backwards while inserting at index 0 restores the events in their
					// original order.
					for (int i = suite.logData.length - 1; i >= 0; i--) {
						record = suite.logData[i];
						records.add(0, record);
					}

					if (Logger.isLoggable(Log.WARN)) {
						Logger.warn("statistics",
								"fail to save suite, rollback [suite:" + suite + "]");
					}
				}
			}

			return records.size();
		}
	}

	private boolean saveSuite(StatsPacket suite) {
		return writeSuite(suite, String.valueOf(System.currentTimeMillis()));
	}

	private boolean writeSuite(StatsPacket suite, String name) {
		if (suite == null)
			return false;

		Writer w = null;
		OutputStream fileStream = null;

		try {
			File file = new File(getStatisticsDir() , name);
			// Two flushes in the same millisecond map to the same name; the second returns false
			// and its events are rolled back.
			if (file.exists()) {
				return false;
			} else if (!file.createNewFile()) {
				return false;
			}

			fileStream = new FileOutputStream(file);
			w = new OutputStreamWriter(fileStream);
			byte[] result = TripleDes.encrypt(new Gson().toJson(suite).getBytes());
			byte[] buffer = Base64.encode(result, Base64.DEFAULT);

			fileStream.write(buffer, 0, buffer.length);
			files.add(file);

		} catch (Exception e) {
			return false;

		} finally {
			try {
				if (fileStream != null) {
					fileStream.close();
				}
				if (w != null) {
					w.close();
				}

			} catch (IOException e) {

			}
		}

		return true;
	}

	public boolean removeFile(File file) {
		boolean removed = false;
		synchronized (records) {
			for (File item : files) {
				// Matching is by name only; the loop breaks right after removing, so the for-each
				// never continues over the modified list.
				if (file.getName().equals(item.getName())) {
					if (item.exists()) {
						files.remove(item);
						removed = item.delete();
					}
					break;
				}
			}
		}

		return removed;
	}

	public int getRecordCount() {
		synchronized (records) {
			return records.size();
		}
	}

	public int getFileCount() {
		synchronized (records) {
			return files.size();
		}
	}

	public File getOldestFile() {
		// With no files on disk, any pending events are flushed first, so they can be handed out
		// before the buffer fills.
		if (files.isEmpty()) {
			synchronized (records) {
				StatsPacket suite = packRecords();
				if (suite != null && !saveSuite(suite)) {
					StatsEvent record = null;
					for (int i = suite.logData.length - 1; i >= 0; i--) {
						record = suite.logData[i];
						records.add(0, record);
					}

					if (Logger.isLoggable(Log.WARN)) {
						Logger.warn("statistics",
								"fail to save suite, rollback [suite:" + suite + "]");
					}

					return null;
				}

				if (files.isEmpty()) {
					return null;
				}
			}
		}

		synchronized (records) {
			return files.isEmpty() ? null : files.get(0);
		}
	}

	protected StatsPacket packRecords() {
		StatsPacket suite = null;
		// Callers hold the records lock; an empty buffer gives null, which callers treat as
		// nothing to save.
		if (!records.isEmpty()) {
			suite = new StatsPacket();
			suite.logData = records.toArray(new StatsEvent[0]);
			records.clear();

			Logger.info("statistics", "finish pack [size:" + suite.logData.length + "] ");
		}

		return suite;
	}
}
