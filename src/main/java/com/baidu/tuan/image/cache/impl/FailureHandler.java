package com.baidu.tuan.image.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.service.RequestBase;
import com.baidu.tuan.core.service.RequestListener;
import com.baidu.tuan.core.service.RequestResult;

/**
 * Sends a failure result to the listener registered for the request.
 */
class FailureHandler extends Handler {
    final DiskCache owner;

    /* package */ FailureHandler(DiskCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        RequestBase request = (RequestBase) msg.obj;
        // The listener is removed before it is called, so each request fails at most once. A
        // request with no listener is ignored.
        RequestListener listener = (RequestListener) owner.listeners.remove(request);
        if (listener != null) {
            RequestResult error = DiskCache.createFailure(owner, request);
            listener.onRequestFailed(request, error);
        }
    }
}
