/*
 * Background loop that uploads cached statistics files one at a time. Each pass waits on
 * UploadSignal and picks the oldest cache file. A file over 1 MiB is deleted unread; any other is
 * joined into one string and POSTed as the logdata form field with the common parameters. The file
 * is removed only on a 2xx reply with errno 0, so a failed upload stays for a later signal. The
 * loop checks stopped only between passes.
 */
package com.baidu.tuan.app.stats.core;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.util.SignTool;
import com.baidu.tuan.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class UploadThread extends Thread {

    final StatsCollector owner;

    UploadThread(StatsCollector owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!owner.stopped) {
            BufferedReader reader = null;
            try {
                // 获取状态
                int state = owner.signal.takeState();
                if (state == -1) {
                    continue;
                }

                // 获取缓存文件数量
                int fileCount = owner.cache.getFileCount();
                // A PAUSED pass uploads only when files exist; WORKING and CLOSED go straight on
                // to getOldestFile.
                if (state == 1 && fileCount == 0) {
                    continue;
                }

                // 获取待上传的缓存
                File targetFile = owner.cache.getOldestFile();
                if (targetFile == null) {
                    continue;
                }

                // 读取缓存
                FileInputStream source = new FileInputStream(targetFile);
                // For a fresh FileInputStream, available() gives the file size; anything over 1 <<
                // 20 bytes (1,048,576) is deleted without upload.
                if (source.available() > 1 << 20) {
                    source.close();
                    owner.cache.removeFile(targetFile);

                    Logger.info("statistics", "delete statistics cache file beacause it's too large");
                    continue;
                }
                reader = new BufferedReader(new InputStreamReader(source));

                // 读取缓存内容
                StringBuilder buffer = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the lines are joined with no separator.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                // 创建参数列表
                List<NameValuePair> input = null;
                // SignTool.sign sees only the common parameters, because logdata is added after it
                // runs; with no params the list carries logdata alone, unsigned.
                if (owner.params != null) {
                    input = owner.params.create();
                }
                if (input == null) {
                    input = new ArrayList<NameValuePair>();
                } else {
                    SignTool.sign(input);
                }
                input.add(new BasicNameValuePair("logdata", buffer.toString()));

                // 执行请求
                BasicHttpRequest request = new BasicHttpRequest(owner.url, "POST", new FormInputStream(input, "UTF-8"));
                // Blocks this thread until the response arrives; the byte result is then parsed as
                // JSON, and a missing errno reads as 0.
                HttpResponse response = owner.uploader.execSync(request);

                // 解析返回数据
                byte[] data = (byte[]) response.result();
                JSONObject result = new JSONObject(new String(data));
                int errno = result.optInt("errno");

                // 处理请求结果
                if (response.statusCode() / 100 == 2 && errno == 0) {
                    owner.cache.removeFile(targetFile);

                    Logger.info("statistics", "upload finished " +
                            "[mem:" + owner.cache.getRecordCount() +
                            ", file:" + owner.cache.getFileCount() +
                            ", name:" + targetFile.getName() + "]");
                } else {
                    Logger.warn("statistics", "upload failed [result:" + result + "]");
                }

                // 处理关闭状态
                if (state == StatsCollector.STATE_CLOSED && owner.stopped) {
                    Logger.info("statistics", "statistics service closed");
                }
            } catch (InterruptedException e) {
            } catch (Exception e) {
                // Other errors such as I/O, JSON or network failures are logged, and the file is
                // kept for a later pass; interrupts are swallowed, so only stopped ends the
                // thread.
                Logger.info("statistics", "", e);
            } finally {
                // Closing the reader closes the wrapped file stream; it stays null on the
                // oversized path, which closed the stream itself.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
