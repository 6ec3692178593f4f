/*
 * Deletes files and directories off the main thread, taking them from two sources: the first list
 * passed to execute and the path strings given to the constructor. Each entry goes through
 * ImageUtils.deleteRecursively, and a failure on one entry is logged and skipped so the remaining
 * entries are still attempted.
 */
package com.baidu.nuomi.sale.common.action.task;

import android.os.AsyncTask;

import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.tuan.util.Logger;

import java.io.File;
import java.util.List;

public class FileDeleteTask extends AsyncTask<List<File>, Void, Void> {
	private List<String> paths;
	public FileDeleteTask(List<String> paths) {
		this.paths = paths;
	}

	@Override
	protected Void doInBackground(List<File>... params) {
		return deleteFiles(params);
	}

	protected Void deleteFiles(List<File>... params) {
		// Only the first list argument is used; any further lists passed to execute are ignored.
		List<File> list = params != null && params.length > 0 ? params[0] : null;
		if (list != null && list.size() > 0) {
			for (File file : list) {
				if (file != null) {
					try {
						ImageUtils.deleteRecursively(file);
					} catch (Exception e) {
						Logger.error("File to delete file:" + file.getAbsolutePath());
						e.printStackTrace();
					}
				}
			}
		}
		
		if (paths != null) {
			for (String path : paths) {
				try {
					File file = new File(path);
					if (file != null) {
						ImageUtils.deleteRecursively(file);
					}
				} catch (Exception e) {
					Logger.error("File to delete file:" + path);
					e.printStackTrace();
				}	
			}
		}
		
		return null;
	}
}
