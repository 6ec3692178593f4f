/*
 * Iterates a cache's entries in expiry-list order, newest first, locking the cache for each step.
 * Each key is wrapped in a MemoryEntry that reads its value live, and an exhausted iterator yields
 * null rather than throwing.
 */
package com.baidu.tuan.util;

import java.util.Iterator;
import java.util.Map;

class MemoryEntryIterator implements Iterator {

	final MemoryLruCache.EntrySetView view;
	final Iterator keyIterator;
	Object nextItem;

	MemoryEntryIterator(MemoryLruCache.EntrySetView view) {
		this.view = view;
		keyIterator = view.outer.expiryList.iterator();
	}

	public Object next() {
		hasNext();
		return nextEntry();
	}

	public boolean hasNext() {
		synchronized (view.outer) {
			if (nextItem == null && keyIterator.hasNext()) {
				nextItem = keyIterator.next();
			}

			return nextItem != null;
		}
	}

	public Map.Entry nextEntry() {
		Object key = nextItem;
		nextItem = null;

		return (key != null) ? new MemoryEntry(this, key) : null;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
