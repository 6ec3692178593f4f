/*
 * Iterates a cache's keys in expiry-list order, newest first, taking the cache's lock for each
 * step. next prefetches through hasNext and returns null instead of throwing once the keys run
 * out, and removal is not supported.
 */
package com.baidu.tuan.util;

import java.util.Iterator;

class KeyIterator implements Iterator {

	final MemoryLruCache.KeySetView view;
	final Iterator keys;
	Object nextKey;

	KeyIterator(MemoryLruCache.KeySetView view) {
		this.view = view;
		keys = view.outer.expiryList.iterator();
	}

	public boolean hasNext() {
		synchronized (view.outer) {
			if (nextKey == null && keys.hasNext()) {
				nextKey = keys.next();
			}

			return nextKey != null;
		}
	}

	public Object next() {
		hasNext();
		Object key = nextKey;
		nextKey = null;

		return key;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
