/*
 * Handles network results for pending image requests, turning the generic callbacks into
 * HttpRequest and HttpResponse typed methods. Only entries in state 2, set when a cache miss sends
 * the request to the network, are acted on. A 200 response is stored, the entry moves to state 3
 * and goes to the decode handler with what 2; other statuses and transport failures fail the
 * caller's listener directly.
 */
package com.baidu.tuan.image.cache.impl;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.image.cache.impl.ImageCache.CacheEntry;

class NetworkResponseListener implements RequestHandler {
    final ImageCache owner;

    /* package */ NetworkResponseListener(ImageCache owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStart(Request baseRequest) {
        notifyStart((HttpRequest) baseRequest);
    }

    public void notifyStart(HttpRequest request) {
        // ignore the event by default
    }

    @Override
    public void onRequestProgress(Request baseRequest, int currentValue, int totalValue) {
        notifyProgress((HttpRequest) baseRequest, currentValue, totalValue);
    }

    @Override
    public void onRequestFailed(Request baseRequest, Response baseResponse) {
        notifyFailure((HttpRequest) baseRequest, (HttpResponse) baseResponse);
    }

    @Override
    public void onRequestFinish(Request baseRequest, Response baseResponse) {
        notifyFinish((HttpRequest) baseRequest, (HttpResponse) baseResponse);
    }

    public void notifyProgress(HttpRequest request, int currentValue, int totalValue) {
        // Progress is forwarded only for CacheRequest instances of type 2 whose entry is still on
        // the network step; other requests report no progress.
        if (request instanceof CacheRequest) {
            CacheRequest cRequest = (CacheRequest) request;
            if (cRequest.getType() == 2) {
                CacheEntry entry = owner.pending.get(request);
                if (entry != null && entry.state == 2) {
                    entry.listener.onRequestProgress(request, currentValue, totalValue);
                }
            }
        }
    }

    public void notifyFinish(HttpRequest request, HttpResponse response) {
        CacheEntry entry = owner.pending.get(request);
        if (entry != null && entry.state == 2) {
            // Any status other than 200, including other 2xx codes or 304, is handed to the
            // listener as a failure with the raw response.
            if (response.statusCode() == 200) {
                entry.result = response;
                entry.state = 3;
                owner.decodeHandler.sendMessage(owner.decodeHandler.obtainMessage(2, entry));
            } else {
                owner.pending.remove(request, entry);
                entry.listener.onRequestFailed(request, response);
            }
        }
    }

    public void notifyFailure(HttpRequest request, HttpResponse response) {
        // Unlike notifyFinish, the entry is removed before the state check, so a failure drops a
        // pending entry in any state but notifies only from state 2.
        CacheEntry entry = owner.pending.remove(request);
        if (entry != null && entry.state == 2) {
            entry.listener.onRequestFailed(request, response);
        }
    }
}
