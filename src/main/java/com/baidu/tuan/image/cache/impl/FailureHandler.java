/*
 * Reports disk cache failures on a looper: each message carries a request whose listener is
 * removed from the owner's map and told of the failure with a response from
 * DiskCache.createFailure.
 */
package com.baidu.tuan.image.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;

class FailureHandler extends Handler {
    final DiskCache owner;

    /* package */ FailureHandler(DiskCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Request request = (Request) msg.obj;
        // Because the listener is removed, a request is failed at most once; with no listener
        // mapped, nothing is sent.
        RequestHandler listener = owner.listeners.remove(request);
        if (listener != null) {
            Response error = DiskCache.createFailure(owner, request);
            listener.onRequestFailed(request, error);
        }
    }
}
