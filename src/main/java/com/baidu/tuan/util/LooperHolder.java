package com.baidu.tuan.util;

import android.os.Looper;

public class LooperHolder {

	private static Thread thread = null;
	private static Looper looper = null;
	static volatile boolean stopped = false;
	
	public static synchronized void start() {
		if (null == thread) {
			BlockingSlot<Looper> holder = new BlockingSlot<Looper>();
			thread = new Thread(new LooperTask(holder),"daemon");
			stopped = false;
			thread.start();
			try {
				looper = holder.take();
			} catch (InterruptedException e) {
			}
		}
	}
	
	public static Looper getLooper() {
		if (looper == null)
			start();
		
		return looper == null ? Looper.getMainLooper() : looper;
	}
}
