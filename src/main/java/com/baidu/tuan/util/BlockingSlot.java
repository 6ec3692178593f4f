/*
 * Single-value handoff between threads: put stores a value and wakes one waiter, and take blocks
 * until a non-null value is present, then empties the slot. Putting null clears the slot without
 * waking anyone.
 */
package com.baidu.tuan.util;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BlockingSlot<T> {

	final Lock lock = new ReentrantLock();
	final Condition available = lock.newCondition();
	private volatile T value;

	public void put(T value) {
		lock.lock();
		try {
			this.value = value;

			if (value != null) {
				available.signal();
			}

		} finally {
			lock.unlock();
		}
	}

	public T take() throws InterruptedException {
		lock.lock();
		try {
			while (true) {
				if (value == null) {
					available.await();

				} else {
					T result = value;
					value = null;

					return result;
				}
			}

		} finally {
			lock.unlock();
		}
	}
}
