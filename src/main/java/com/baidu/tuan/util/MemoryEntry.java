/*
 * Map entry backed by a live cache lookup: getValue and setValue fetch the key's node on each
 * call, so they see later changes and return null once the key is gone.
 */
package com.baidu.tuan.util;

import java.util.Map;

class MemoryEntry implements Map.Entry {

	final MemoryEntryIterator iterator;
	final Object key;

	MemoryEntry(MemoryEntryIterator iterator, Object key) {
		this.iterator = iterator;
		this.key = key;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		MemoryLruCache.MemoryCacheNode node = (MemoryLruCache.MemoryCacheNode) iterator.view.outer.map.get(key);
		return (node == null) ? null : node.value;
	}

	public Object setValue(Object value) {
		MemoryLruCache.MemoryCacheNode node = (MemoryLruCache.MemoryCacheNode) iterator.view.outer.map.get(key);
		if (node == null) {
			return null;
		}
		Object result = node.value;
		// Replaces the value in place, leaving the node's size, timestamps and list positions
		// unchanged.
		node.value = value;

		return result;
	}
}
