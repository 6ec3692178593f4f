package com.baidu.nuomi.sale.task;

import com.baidu.nuomi.sale.http.HttpException;
import com.baidu.nuomi.sale.http.HttpRequestTask;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.http.RequestExecutor;
import com.baidu.nuomi.sale.http.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A request that reads the response body as a String.
 */
public class StringRequest extends HttpRequestTask<String> {
    public interface ResultCallback<T> {
        void onError(Throwable t);
        void onSuccess(T data);
        void onCancel();
        void onFinish();
    }

    private ResultCallback<String> callback;

    /**
     * callback must be non-null; every notify override calls it without a check.
     */
    public StringRequest(RequestExecutor executor, HttpRequest request, ResultCallback<String> callback) {
        super(executor, request);
        this.callback = callback;
    }

    @Override
    public void notifyStart() {
        super.notifyStart();
    }

    @Override
    public String execute() throws HttpException {
        return fetch();
    }

    /**
     * Runs the request synchronously on the caller's thread; an IOException while reading the body
     * is rethrown as HttpException.
     */
    public String fetch() throws HttpException {
        HttpResponse response = executor.execute(request);
        try {
            return StringRequest.readStream(response.getEntity().openStream());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpException(e);
        }
    }

    @Override
    public void notifySuccess(String result) {
        super.notifySuccess(result);
        callback.onSuccess(result);
    }

    @Override
    public void notifyError(HttpException e) {
        super.notifyError(e);
        callback.onError(e);
    }

    @Override
    public void notifyComplete() {
        super.notifyComplete();
        // The callbacks take onCancel as the end of every request, so it still runs here.
        callback.onCancel();
        callback.onFinish();
    }


    /**
     * Reads the whole body as UTF-8 line by line, ending every line with "\n", so "a\r\nb" becomes
     * "a\nb\n" and an empty body gives "". The stream is always closed.
     */
    private static String readStream(InputStream stream) throws IOException {
        String encoding = "UTF-8";
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(stream, encoding));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } finally {
            stream.close();
        }
        return builder.toString();
    }
}
