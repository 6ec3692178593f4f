/*
 * Thread that prepares a Looper, hands it to its waiting creator through the BlockingSlot, and
 * then runs the message loop until that looper quits.
 */
package com.baidu.tuan.image.cache.impl;

import android.os.Looper;

import com.baidu.tuan.util.BlockingSlot;

class LooperThread extends Thread {
    final ImageCache owner;
    final BlockingSlot callback;

    /* package */ LooperThread(ImageCache owner, String name, BlockingSlot callback) {
        super(name);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper looper = Looper.myLooper();
        this.callback.put(looper);
        Looper.loop();
    }
}
