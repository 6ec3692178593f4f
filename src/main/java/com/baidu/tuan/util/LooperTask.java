/*
 * Body of the looper thread: prepares a Looper, publishes it to the waiting starter, then reruns
 * Looper.loop after any exception until the stopped flag is set.
 */
package com.baidu.tuan.util;

import android.os.Looper;

final class LooperTask implements Runnable {

	final BlockingSlot holder;

	LooperTask(BlockingSlot holder) {
		this.holder = holder;
	}

	public void run() {
		Looper.prepare();
		Looper looper = Looper.myLooper();
		holder.put(looper);
		while (!LooperHolder.stopped) {
			try {
				Looper.loop();
			} catch (Exception e) {
			}
		}
	}
}
