/*
 * Carries out the app's HTTP requests synchronously over OkHttp for the RequestExecutor interface.
 * execute turns an HttpRequest into an OkHttp Request with baseUrl prepended and runs it on the
 * calling thread. The reply becomes an HttpResponse whose body is streamed from OkHttp. The static
 * helpers convert bodies and headers in both directions. setBaseUrl has to be called before the
 * first execute, and each call is listed in pendingCalls while it runs.
 */
package com.baidu.nuomi.sale;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.baidu.nuomi.sale.http.HttpException;
import com.baidu.nuomi.sale.http.HttpListener;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.http.HttpResponse;
import com.baidu.nuomi.sale.http.KeyValuePair;
import com.baidu.nuomi.sale.http.RequestExecutor;
import com.baidu.nuomi.sale.http.body.HttpRequestBody;
import com.baidu.nuomi.sale.http.body.StreamSource;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs HttpRequest objects synchronously through OkHttp, prefixing each path with baseUrl and
 * converting to and from the app's request and response types.
 */
public class HttpServiceImpl implements RequestExecutor {

    private Context         context;
    private List<HttpListener> listeners = new ArrayList<HttpListener>();
    private OkHttpClient    okHttpClient;
    private String          baseUrl;
    /**
     * Requests in flight, paired with their OkHttp calls; access locks the list itself, since
     * execute may be called from several threads.
     */
    private List<Pair<HttpRequest, Call>>        pendingCalls = new ArrayList<Pair<HttpRequest, Call>>();

    public HttpServiceImpl(Context context) {
        this.context = context;
        this.okHttpClient = createClient();

        OkHttpClient client = new OkHttpClient();
        client.setCache(new Cache(context.getCacheDir(), 1024L));
        client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(20000, TimeUnit.MILLISECONDS);
    }

    private static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(20000, TimeUnit.MILLISECONDS);
        return client;
    }
    
    /**
     * Stored as given and concatenated with each request path; if it is still null, Java string
     * concatenation produces a URL starting with the text null.
     */
    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

    /**
     * Blocks the caller until OkHttp returns the response. The pair is added before call.execute
     * and removed in finally, so it stays listed only while the call runs, whether the call
     * succeeds or fails. An IOException is rethrown as HttpException.
     */
    @Override
    public HttpResponse execute(HttpRequest httpRequest) throws HttpException {
        HttpResponse result = null;
        Pair<HttpRequest, Call> pending = null;
        try {
            Call call = okHttpClient.newCall(buildRequest(baseUrl, httpRequest));
            pending = new Pair<HttpRequest, Call>(httpRequest, call);
            synchronized (pendingCalls) {
                pendingCalls.add(pending);
            }
            Response response = call.execute();
            result = toHttpResponse(response);
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpException(e);
        } finally {
            if (pending != null) {
                synchronized (pendingCalls) {
                    pendingCalls.remove(pending);
                }
            }
        }
        return result;
    }

    @Override
    public List<HttpListener> getListeners() {
        return listeners;
    }
    
    public void addListener(HttpListener listener){
        listeners.add(listener);
    }

    /**
     * The URL is plain concatenation: base a/b with path /c gives a/b/c, and no slash is added or
     * removed.
     */
    static Request buildRequest(String baseUrl, HttpRequest httpRequest) {
        Request.Builder builder = new Request.Builder().url( baseUrl + httpRequest.getUrl())
                .method(httpRequest.getMethod(), toRequestBody(httpRequest.getBody()));
        
        Log.i("RequestURL", String.format("[ %s ]", baseUrl + httpRequest.getUrl()));
        
        List<KeyValuePair> headers = httpRequest.getHeaders();
        for (int i = 0, size = headers.size(); i < size; i++) {
            KeyValuePair header = headers.get(i);
            String value = header.getValue();
            // OkHttp rejects null header values, so a missing value is sent as an empty header.
            if (value == null) {
                value = "";
            }
            builder.addHeader(header.getKey(), value);
        }
        return builder.build();
    }

    static HttpResponse toHttpResponse(Response response) throws IOException {
        int code = response.code();
        String statusLine = response.message();
        String requestURL = response.request().urlString();
        return new HttpResponse(requestURL, code, statusLine, toHeaders(response.headers()), toResponseBody(response.body()));
    }

    private static RequestBody toRequestBody(HttpRequestBody providedRequestBody) {
        return (providedRequestBody == null) ? null : new RequestBodyImpl(
                MediaType.parse(providedRequestBody.contentType()),
                providedRequestBody);
    }

    /**
     * A declared length of 0 yields no body at all; an unknown length (-1) or any positive length
     * keeps a stream for the caller to read.
     */
    private static StreamSource toResponseBody(final ResponseBody body) throws IOException {
        return (body.contentLength() == 0) ? null : new ResponseBodyImpl(body);
    }

    /**
     * Copies each name/value pair in order; repeated header names stay as separate entries.
     */
    private static List<KeyValuePair> toHeaders(Headers ohHeaders) {
        int size = ohHeaders.size();
        List<KeyValuePair> headers = new ArrayList<KeyValuePair>(size);
        for (int i = 0; i < size; i++) {
            headers.add(new KeyValuePair(ohHeaders.name(i), ohHeaders.value(i)));
        }
        return headers;
    }

}
