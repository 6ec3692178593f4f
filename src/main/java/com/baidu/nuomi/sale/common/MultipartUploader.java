/*
 * Uploads files as a multipart POST to the configured base URL and reports the outcome through a
 * listener. Both upload methods follow the same path: reject an empty file list, add each string
 * parameter and each file as a part, send with 60-second connect and read timeouts, read the
 * gzip-compressed response into memory while reporting progress, then call onSuccess for status
 * 200 and onError otherwise. The work runs on the calling thread and blocks until the response is
 * read.
 */
package com.baidu.nuomi.sale.common;

import android.accounts.NetworkErrorException;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class MultipartUploader {

    private static class SingletonHolder {
        private static MultipartUploader INSTANCE = new MultipartUploader();
    }

    public static MultipartUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MultipartUploader() {}

    private String buildUrl(String path) {
        // Plain concatenation: no separator is added between the base URL and the path.
        return EnvConfig.getInstance().getBaseUrl() + path;
    }

    /**
     * 上传文件
     *
     * @param path 文件上传url
     * @param params 参数列表
     * @param files 上传文件列表
     * @param listener 上传结果监听
     */
    public void uploadFiles(String path, Map<String, String> params, List<File> files, UploadListener listener) {
        // Logs the relative path, before the base URL is prepended.
        Log.i("postMultiFile", "URL  ==>>  " + path);

        // A null or empty file list is reported with code 500 and no request is sent.
        if (files == null || files.isEmpty()) {
            listener.onError(500, new IllegalArgumentException("上传文件列表不能为空!!!"));
            return;
        }

        MultipartEntity multiEntity = new MultipartEntity();

        // 增加请求参数
        if (params != null && !params.isEmpty()) {
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multiEntity.addPart(param.getKey(), new StringBody(param.getValue()));
                }
            } catch (UnsupportedEncodingException e) {
                listener.onError(500, e);
            }
        }

        // Sum of the file lengths in bytes, passed as the total to onProgress; for files of 3000
        // and 5000 bytes it is 8000.
        int size = 0;
        // 增加上传内容
        for (File file : files) {
            size += file.length();
            Log.i("postMultiFile", "file  ==>>  " + file.getAbsolutePath());
            // Every file goes under the same part name, pics.
            multiEntity.addPart("pics", new FileBody(file));
        }

        String formatURL = buildUrl(path);

        HttpPost httpPost = new HttpPost(formatURL);
        httpPost.setEntity(multiEntity);
        // A new client is made for each call and shut down in finally, so no connection is reused
        // between uploads.
        DefaultHttpClient closeableHttpClient = new DefaultHttpClient();
        // 设置超时时间
        HttpParams httpParams = closeableHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);// 联接最大时间
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);// 数据传输最大时间
        try {
            org.apache.http.HttpResponse response = closeableHttpClient.execute(httpPost);
            ByteArrayBuffer baf = new ByteArrayBuffer(4096);//新建缓存字节数组
            HttpEntity entity = response.getEntity();

            // The body is always read as gzip; a body that is not gzip makes this constructor
            // throw, which ends in onError with code 500.
            GZIPInputStream input = new GZIPInputStream(entity.getContent());
            byte[] tmp = new byte[4096];//临时存放每次读取的内容
            int read;
            while ((read = input.read(tmp)) != -1) {
                // Progress counts response bytes read so far against the upload total. With a
                // 6000-byte response and 8000 bytes of files, reads of 4096 and then 1904 bytes
                // would report 4096/8000 and then 6000/8000.
                baf.append(tmp, 0, read);//写内存中
                // 每次读取后更新进度
                listener.onProgress(baf.length(), size);
            }

            String res = new String(baf.toByteArray(), "UTF-8");// 返回的字符串结果
            // The status is checked only after the whole body is read, so a non-200 reply still
            // streams its body and its progress first.
            int code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                listener.onSuccess(code, res);
            } else {
                listener.onError(code, new NetworkErrorException("请求数据失败!!!"));
            }
        } catch (Throwable e) {
            // Any Throwable, including timeouts and I/O errors, is reported with code 500 instead
            // of an HTTP status.
            listener.onError(500, e);
        } finally {
            closeableHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     *
     * 上传文件，可添加文件字段名
     *
     * @param path 文件上传url
     * @param params 参数列表
     * @param fileParam 文件字段名
     * @param files 上传文件列表
     * @param listener 上传结果监听
     */
    public void uploadFilesWithField(String path, Map<String, String> params, String fileParam, List<File> files, UploadListener listener) {
        // Same flow as uploadFiles, except that every file is added under the part name given by
        // fileParam.
        Log.i("postMultiFile", "URL  ==>>  " + path);

        if (files == null || files.isEmpty()) {
            listener.onError(500, new IllegalArgumentException("上传文件列表不能为空!!!"));
            return;
        }

        MultipartEntity multiEntity = new MultipartEntity();

        // 增加请求参数
        if (params != null && !params.isEmpty()) {
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multiEntity.addPart(param.getKey(), new StringBody(param.getValue()));
                }
            } catch (UnsupportedEncodingException e) {
                listener.onError(500, e);
            }
        }

        int size = 0;
        // 增加上传内容
        for (File file : files) {
            size += file.length();
            Log.i("postMultiFile", "file  ==>>  " + file.getAbsolutePath());
            multiEntity.addPart(fileParam, new FileBody(file));
        }

        String formatURL = buildUrl(path);

        HttpPost httpPost = new HttpPost(formatURL);
        httpPost.setEntity(multiEntity);
        DefaultHttpClient closeableHttpClient = new DefaultHttpClient();
        // 设置超时时间
        HttpParams httpParams = closeableHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);// 联接最大时间
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);// 数据传输最大时间
        try {
            HttpResponse response = closeableHttpClient.execute(httpPost);
            ByteArrayBuffer baf = new ByteArrayBuffer(4096);//新建缓存字节数组
            HttpEntity entity = response.getEntity();

            GZIPInputStream input = new GZIPInputStream(entity.getContent());
            byte[] tmp = new byte[4096];//临时存放每次读取的内容
            int read;
            while ((read = input.read(tmp)) != -1) {
                baf.append(tmp, 0, read);//写内存中
                // 每次读取后更新进度
                listener.onProgress(baf.length(), size);
            }

            String res = new String(baf.toByteArray(), "UTF-8");// 返回的字符串结果
            int code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                listener.onSuccess(code, res);
            } else {
                listener.onError(code, new NetworkErrorException("请求数据失败!!!"));
            }
        } catch (Throwable e) {
            listener.onError(500, e);
        } finally {
            closeableHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * code is the HTTP status, or 500 for failures raised before or during the request.
     */
    public interface ResultListener {
        void onSuccess(int code, String result);

        void onError(int code, Throwable throwable);
    }

    public interface UploadListener extends ResultListener {

        /**
         * 上传进度
         *
         * @param current 当前已读取的响应字节数
         * @param total 上传文件总大小
         */
        void onProgress(int current, int total);
    }
}
