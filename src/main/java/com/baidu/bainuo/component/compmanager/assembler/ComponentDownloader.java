/*
 * Downloads a component package over HttpURLConnection into a randomly named file under
 * comp_tmp_dir and reports estimated progress and speed to a listener after every chunk read. The
 * request goes to the component's DNS proxy URL, while the Host header carries the host of the
 * component's original URL. On success the downloaded file is returned; on any failure the
 * exception is logged and rethrown, and the partial file is deleted.
 */
package com.baidu.bainuo.component.compmanager.assembler;

import android.os.Build;
import android.os.SystemClock;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfig;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public final class ComponentDownloader {

    private File tempDir;

    public ComponentDownloader(CompConfig config) {
        // Below Froyo, HTTP keep-alive is switched off through the system property before any
        // connection is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        tempDir = new File(config.getString("comp_tmp_dir"));
    }

    public final File download(Component component, DownloadProgressListener progressListener)
            throws Exception {
        // Same four-hex-digit suffix rule as elsewhere, giving a file name of the form
        // version.xxxx.
        String rand =
                Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(0xF000) + 0x1000);
        File downloaded = new File(tempDir, component.getVersion() + "." + rand);
        if (!downloaded.getParentFile().exists()) {
            downloaded.getParentFile().mkdirs();
        }

        boolean success = false;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {
            URL originUrl = new URL(component.getUrl());
            String loadUrl = component.getDNSProxyUrl();
            String host = originUrl.getHost();

            URL url = new URL(loadUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Identity encoding asks for the body without compression. The Host header carries the
            // original host because the connection itself targets the proxy URL.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Host", host);

            // Both connecting and each read give up after 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            connection.connect();

            inputStream = connection.getInputStream();

            int contentLength = connection.getContentLength();
            // An unknown length (-1) is treated as 1 MiB, so progress is only an estimate for such
            // responses.
            if (contentLength == -1) {
                contentLength = 1024 * 1024;
            }

            fileOutputStream = new FileOutputStream(downloaded);
            byte data[] = new byte[4096];
            float totalRead = .0f;
            int count;
            long start = SystemClock.elapsedRealtime();
            // Interruption is checked before each read, so a cancelled thread stops after at most
            // one more 4096-byte chunk.
            while ((!Thread.currentThread().isInterrupted())
                    && (count = inputStream.read(data, 0, data.length)) != -1) {
                fileOutputStream.write(data, 0, count);
                totalRead += count;

                // estimated progress and send to caller
                int progress = (int) (totalRead / contentLength * 100.0f);
                // Bytes per elapsed millisecond, with at least 1 ms to avoid dividing by zero;
                // times 1000 gives bytes per second, e.g. 40960 bytes in 20 ms reports 2048000.
                long speedPerSecend = (long) (totalRead / Math.max(1L, SystemClock.elapsedRealtime() - start));
                progressListener.onProgress(progress, speedPerSecend * 1000, contentLength);
            }
            // An interrupted loop is turned into InterruptedIOException so it takes the failure
            // path and the partial file is deleted.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
            // A final report of 100 with speed 0 marks completion.
            progressListener.onProgress(100, 0, contentLength);
            success = true;
            if (Log.isLoggable(3))
                Log.d("comp_downloader", "[down] download success: "
                        + component.getID() + " from " + component.getUrl());

            return downloaded;
        } catch (Exception e) {
            Log.w("comp_downloader", "[down] fail to download: "
                    + component.getID() + " from " + component.getUrl(), e);
            throw e;

        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
            // success is set only just before the return, so any exception leaves it false and
            // removes the partial file.
            if (!success) {
                FileUtils.delete(downloaded);
            }
        }
    }


    /**
     * Receives percent done, bytes per second and the expected total size in bytes.
     */
    public interface DownloadProgressListener {
        void onProgress(int process, long speedPerSecond, long totalSize);
    }
}
