/*
 * Lazily starts one background thread running an Android Looper and returns that Looper to
 * callers. The first caller blocks until the thread has published it through a BlockingSlot.
 */
package com.baidu.tuan.util;

import android.os.Looper;

public class LooperHolder {

	private static Thread thread = null;
	private static Looper looper = null;
	private static BlockingSlot<Looper> holder = null;
	static volatile boolean stopped = false;
	
	public static synchronized void start() {
		if (null == thread) {
			holder = new BlockingSlot<Looper>();
			thread = new Thread(new LooperTask(holder),"daemon");
			stopped = false;
			thread.start();
		}
		if (null == looper) {
			try {
				looper = holder.take();
			} catch (InterruptedException e) {
				// Restores the interrupt flag; looper stays null, so getLooper falls back to the
				// main looper.
				Thread.currentThread().interrupt();
			}
		}
	}
	
	public static Looper getLooper() {
		if (looper == null)
			start();
		
		return looper == null ? Looper.getMainLooper() : looper;
	}
}
