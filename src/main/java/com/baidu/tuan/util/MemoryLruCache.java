/*
 * Map with a size budget and an optional lifetime, where each key's node sits in two
 * CircularLists. lruList is reordered on every get and picks eviction victims when the budget is
 * reached. expiryList is ordered by put time and drops entries older than lifetime. put, get,
 * remove and the lookups are synchronized on the cache, and the lookups and views call
 * evictExpired first. The key, value and entry views iterate expiryList newest first. Entry size
 * comes from sizeOf, which defaults to 1 so that maxSize counts entries.
 */
package com.baidu.tuan.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MemoryLruCache<K, V> implements Map<K, V> {
	protected final Map<K, MemoryCacheNode<K, V>> map;
	/**
	 * The least recently used key sits at getFirstNode; get moves a key to the newest end.
	 */
	protected final CircularList<K> lruList;
	/**
	 * Ordered by put time only, so a get never extends an entry's life.
	 */
	protected final CircularList<K> expiryList;
	private int maxSize;
	private long lifetime;
	/**
	 * Sum of the stored entries' sizes, kept in step by put and remove.
	 */
	private int currentSize;
	private volatile long hitCount;
	private volatile long missCount;

	private final MemoryLruCache<K, V>.EntrySetView entrySetView;
	private final MemoryLruCache<K, V>.KeySetView keySetView;
	private final MemoryLruCache<K, V>.ValuesView valuesView;

	public MemoryLruCache(int maxSize, long lifetime) {
		currentSize = 0;

		map = new HashMap<K, MemoryCacheNode<K, V>>(64);
		lruList = new CircularList<K>();
		expiryList = new CircularList<K>();
		entrySetView = new EntrySetView();
		keySetView = new KeySetView();
		valuesView = new ValuesView();
		hitCount = 0L;
		missCount = 0L;
		this.maxSize = maxSize;
		this.lifetime = lifetime;
	}

	public synchronized V put(K key, V value) {
		V oldValue = null;
		int valueSize = sizeOf(value);

		/**
		 * If an entry's size is bigger than maxSize / 2, it will not be cached. We promise only that the sum of the entries is
		 * kept <= maxSize, that's all. Each entry's size shouldn't be greater than half of the total size.
		 */
		if (maxSize > 0 && valueSize > maxSize / 2) {
			// Example with maxSize 100: a value of size 51 exceeds 50, so it is not stored, and
			// any earlier value for the key is removed and returned.
			oldValue = remove(key); // to avoid duplicate entries.

		} else {
			MemoryCacheNode<K, V> newNode = new MemoryCacheNode<K, V>(value, valueSize);
			MemoryCacheNode<K, V> oldNode = map.put(key, newNode);

			ListNode<K> reused1 = null;
			ListNode<K> reused2 = null;
			if (oldNode != null) {
				/**
				 * Remove from lruList
				 */
				oldNode.lruNode.unlink();
				// The old list nodes are recycled for the new value instead of being allocated
				// again; both unlinks happen before reinsertion so each list holds the key once.
				reused1 = oldNode.lruNode;
				oldNode.lruNode = null;

				/**
				 * Remove from expiryList
				 */
				oldNode.expiryNode.unlink();
				reused2 = oldNode.expiryNode;
				oldNode.expiryNode = null;
				currentSize -= oldNode.size;
			}

			currentSize = currentSize + valueSize;
			long initTime = System.currentTimeMillis();

			/**
			 * Update lruList
			 */
			ListNode<K> lruNode = null;
			if (reused1 == null) {
				lruNode = lruList.add(key);

			} else {
				reused1.value = key;
				lruNode = lruList.appendNode(reused1);
			}

			lruNode.timestamp = initTime;
			newNode.lruNode = lruNode;

			/**
			 * Update expiryList
			 */
			ListNode<K> expiryNode = null;
			if (reused2 == null) {
				expiryNode = expiryList.add(key);

			} else {
				reused2.value = key;
				expiryNode = expiryList.appendNode(reused2);
			}

			expiryNode.timestamp = initTime;
			newNode.expiryNode = expiryNode;
			// Zero-size values skip trimming, since they leave currentSize unchanged.
			if (0 < valueSize) {
				trim();
			}

			oldValue = (oldNode != null) ? oldNode.value : null;
		}

		return oldValue;
	}

	public synchronized V get(Object key) {
		// Expired entries are purged before the lookup, so a stale key counts as a miss.
		evictExpired();

		MemoryCacheNode<K, V> node = map.get(key);
		if (node == null) {
			missCount++;
			return null;
		}

		hitCount++;
		node.hits++;
		// Refreshing the timestamp and moving the node to the newest end makes this key the last
		// candidate for size-based eviction; its expiry position is untouched.
		node.lruNode.timestamp = System.currentTimeMillis();
		node.lruNode.unlink();
		lruList.appendNode(node.lruNode);

		return node.value;
	}

	public synchronized V remove(Object key) {
		MemoryCacheNode<K, V> node = map.remove(key);
		if (node == null) {	
			return null;
		}

		node.lruNode.unlink();
		node.lruNode = null;
		node.expiryNode.unlink();
		node.expiryNode = null;
		currentSize -= node.size;

		return node.value;
	}

	public synchronized void clear() {
		// Removes keys through remove so sizes and list links are unwound, iterating a snapshot
		// array because remove changes the map.
		for (Object key : map.keySet().toArray()) {
			remove(key);
		}

		map.clear();
		lruList.clear();
		expiryList.clear();
		currentSize = 0;
	}

	public synchronized int size() {
		evictExpired();
		return map.size();
	}

	public synchronized boolean isEmpty() {
		evictExpired();
		return map.isEmpty();
	}

	public synchronized Set<Entry<K, V>> entrySet() {
		evictExpired();
		return entrySetView;
	}

	public synchronized Set<K> keySet() {
		evictExpired();
		return keySetView;
	}

	public synchronized Collection<V> values() {
		evictExpired();
		return valuesView;
	}

	public synchronized boolean containsKey(Object key) {
		evictExpired();
		return map.containsKey(key);
	}

	public synchronized boolean containsValue(Object value) {
		boolean result = true;
		evictExpired();
		
		if (value == null) {
			for (V v : values()) {
				if (v == null) {
					return result;
				}
			}

		} else {
			for (V v : values()) {
				if (value.equals(v)) {
					return result;
				}
			}
		}
		result = false;
		return result;
	}

	/**
	 * Not synchronized as a whole; each put takes the lock on its own, so other threads may
	 * interleave between entries.
	 */
	public void putAll(Map<? extends K, ? extends V> t) {
		Iterator<? extends Entry<? extends K, ? extends V>> it = t.entrySet().iterator();
		while (it.hasNext()) {
			Entry<? extends K, ? extends V> next = it.next();
			put(next.getKey(), next.getValue());
		}
	}

	public long getHitCount() {
		return hitCount;
	}

	public long getMissCount() {
		return missCount;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public long getLifetime() {
		return lifetime;
	}

	protected int sizeOf(Object value) {
		return 1;
	}

	/**
	 * Per-key record holding the value, its size, a hit count and the key's node in each list, so
	 * removal can unlink both in constant time.
	 */
	protected static class MemoryCacheNode<K, V> {
		public MemoryCacheNode(V value, int size) {
			this.value = value;
			this.size = size;
		}

		public V value;
		public ListNode<K> lruNode;
		public ListNode<K> expiryNode;
		public int size;
		public int hits = 0;
	}

	final class KeySetView extends AbstractSet<K> {
		// the owning cache, used by the iterator
		final MemoryLruCache<K, V> outer = MemoryLruCache.this;

		@Override
		public Iterator<K> iterator() {
			return new KeyIterator(this);
		}

		@Override
		public int size() {
			return map.size();
		}
	}

	final class ValuesView extends AbstractCollection<V> {
		// the owning cache, used by the iterator
		final MemoryLruCache<K, V> outer = MemoryLruCache.this;

		@Override
		public Iterator<V> iterator() {
			return new ValueIterator(this);
		}

		@Override
		public int size() {
			return map.size();
		}
	}

	final class EntrySetView extends AbstractSet<Entry<K, V>> {
		// the owning cache, used by the iterator
		final MemoryLruCache<K, V> outer = MemoryLruCache.this;

		@Override
		public Iterator<Entry<K, V>> iterator() {
			return new MemoryEntryIterator(this);
		}

		@Override
		public int size() {
			return map.size();
		}
	}

	protected void evictExpired() {
		if (lifetime > 0L) {
			// Example with lifetime 60000 at time 100000: the cutoff is 40000, and entries put
			// before it are removed from the oldest end until one is young enough.
			long ts = System.currentTimeMillis() - lifetime;
			ListNode<K> node = expiryList.getFirstNode();
			while (node != null && ts > node.timestamp) {
				// remove unlinks the node, so the loop re-reads the oldest node rather than
				// following links.
				remove(node.value);
				node = expiryList.getFirstNode();
			}
		}
	}

	protected void trimTo(double loadFactor) {
		// Trimming starts only once the budget is reached, and first discards expired entries.
		if (maxSize >= 0 && currentSize >= maxSize) {
			evictExpired();
		} else {
			return;
		}

		// Example with maxSize 100 and size 1 per entry: the hundredth entry brings currentSize to
		// 100, fitLimit is 85, and the fifteen least recently used entries are removed.
		int fitLimit = (int) (maxSize * loadFactor);
		while (currentSize > fitLimit) {
			remove(lruList.getFirstNode().value);
		}
	}

	protected void trim() {
		trimTo(0.85d);
	}

	public String toString() {
		return "MemCache, " + "size=" + getCurrentSize() + '/' + getMaxSize() + ", " + "count=" + size() + ", " + "lifetime="
				+ getLifetime() + ", " + "hits=" + getHitCount() + ", " + "missses=" + getMissCount();
	}
}
