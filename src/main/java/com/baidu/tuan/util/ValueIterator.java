/*
 * Iterates a cache's values by walking expiry-list keys, newest first, and looking up each key's
 * node under the cache's lock. next prefetches through hasNext and returns null when done, and
 * removal is not supported.
 */
package com.baidu.tuan.util;

import java.util.Iterator;

class ValueIterator implements Iterator {

	final MemoryLruCache.ValuesView view;
	final Iterator keys;
	Object nextValue;

	ValueIterator(MemoryLruCache.ValuesView view) {
		this.view = view;
		keys = view.outer.expiryList.iterator();
	}

	public boolean hasNext() {
		synchronized (view.outer) {
			if (nextValue == null && keys.hasNext()) {
				MemoryLruCache.MemoryCacheNode node = (MemoryLruCache.MemoryCacheNode) view.outer.map.get(keys.next());
				nextValue = (node == null) ? null : node.value;
			}

			return nextValue != null;
		}
	}

	public Object next() {
		hasNext();
		Object value = nextValue;
		nextValue = null;

		return value;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
