/*
 * Doubly linked ring with a sentinel: add and appendNode insert right after the sentinel, and
 * getFirstNode returns the node before it. So after add(a) and add(b), getFirstNode gives a while
 * iteration yields b then a. The ring is empty when the sentinel points to itself.
 */
package com.baidu.tuan.util;

import java.util.Iterator;

public class CircularList<T> implements Iterable<T> {

	ListNode<T> sentinel;

	public CircularList() {
		sentinel = new ListNode<T>(null, null, null);
		sentinel.next = sentinel.prev = sentinel;
	}

	public ListNode<T> getFirstNode() {
		ListNode<T> node = sentinel.prev;

		return (node == sentinel) ? null : node;
	}

	public ListNode<T> appendNode(ListNode<T> node) {
		node.next = sentinel.next;
		node.prev = sentinel;
		// Links in through node.prev, which is now the sentinel; the node's old links are
		// overwritten, so it must already be unlinked from any ring.
		node.prev.next = node;
		node.next.prev = node;

		return node;
	}

	public ListNode<T> add(T value) {
		ListNode<T> node = new ListNode<T>(value, sentinel.next, sentinel);
		node.prev.next = node;
		node.next.prev = node;

		return node;
	}

	public void clear() {
		ListNode<T> next = getFirstNode();
		while (next != null) {
			next.unlink();
			next = getFirstNode();
		}

		sentinel.next = sentinel.prev = sentinel;
	}

	@Override
	public Iterator<T> iterator() {
		return new CircularListIterator(this);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		boolean first = true;
		for (T obj : this) {
			if (!first) {
				buffer.append(", ");
			} else {
				buffer.append('[');
				first = false;
			}
			buffer.append(String.valueOf(obj));
		}

		buffer.append(']');

		return buffer.toString();
	}
}
