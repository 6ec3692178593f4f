/*
 * Uploads cached log files one at a time until the service closes. Each pass blocks on the shared
 * UploadSignal and skips state 1 when no files are cached. It then reads one file from the cache
 * helper and posts its text as the logdata form field next to the basic parameters. A file is
 * deleted here only after a successful upload or when it is larger than 1 MiB.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {

	final DefaultStatisticsService owner;

	UploadThread(DefaultStatisticsService service, String name) {
		super(name);
		owner = service;
	}

	/**
	 * 客户端上传log文件
	 */
	@Override
	public void run() {
		while (!owner.closed) {
			BufferedReader br = null;
			File file = null;
			try {
				int taskCode = owner.taskQueue.takeState();
				// -1 carries no task, so the loop goes back and re-checks closed before waiting
				// again.
				if (taskCode == -1) continue;
				int count = owner.cacheHelper.fileCount();
				// States 2 and 3 read a file even when the count is 0; only state 1 needs cached
				// files.
				if (taskCode == 1 && count == 0) continue;
				file = owner.cacheHelper.read();
				if (file == null) continue;
				FileInputStream in = new FileInputStream(file);
				// too large
				if (in.available() > 1 << 20) {
					in.close();
					owner.cacheHelper.delete(file);
					Log.i("statistics", "delete statistics cache file beacause it's too large");
					continue;
				}
				br = new BufferedReader(new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String str;
				// readLine strips line breaks, so the lines are joined with no separator.
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}
				List<NameValuePair> signed = null;
				if (owner.paramsCreator != null) {
					signed = owner.paramsCreator.create();
				}
				if (signed == null) {
					signed = new ArrayList<NameValuePair>();
				} else {
					// logdata is added after SignTool.sign runs on the list. With no params
					// creator, the list is left unsigned.
					SignTool.sign(signed);
				}
				signed.add(new BasicNameValuePair("logdata", sb.toString()));
				BasicHttpRequest request = new BasicHttpRequest(owner.getAppName(), "POST", new FormInputStream(signed, "UTF-8"));
				try {
					uploadFile(request, file);
				} catch (Exception e) {
					Log.i("statistics", "", e);
				}
				if (taskCode == 3 && owner.closed) {
					Log.i("statistics", "statistics service closed");
				}
			} catch (InterruptedException e) {
				// keep waiting for the next task
				continue;
			} catch (Exception e) {
				Log.i("statistics", "", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
						// ignore;
					}
				}
			}
		}
	}

	/**
	 * @param httpRequest 上传请求
	 * @param file        上传的缓存文件，not null
	 */
	private void uploadFile(HttpRequest httpRequest, File file) throws JSONException, IOException {
		// Throws IOException on a non-2xx status or a nonzero errno, and JSONException when the
		// body is not JSON. run catches and logs both, and the file is not deleted.
		HttpResponse response = owner.httpService.execSync(httpRequest);
		JSONObject res = new JSONObject(new String((byte[]) response.result()));
		int errno = res.optInt("errno");
		if (response.statusCode() / 100 == 2 && errno == 0) {
			// success
			owner.cacheHelper.delete(file);
			Log.i("statistics", "upload finished [mem:" + owner.cacheHelper.count() + ", file:" + owner.cacheHelper.fileCount() + ", name:" + file.getName() + "]");
		} else {
			if (Log.isLoggable(5)) {
				Log.w("statistics", "upload failed [result:" + res + "]" + "\n" + "upload failed scheme: " + httpRequest.url());
			}
			throw new IOException("upload failed with " + response.statusCode());
		}
	}
}
