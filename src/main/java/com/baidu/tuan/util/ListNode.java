/*
 * Link in a CircularList holding a value plus a timestamp the cache uses for age; unlink splices
 * the node out but leaves its own links intact.
 */
package com.baidu.tuan.util;

public class ListNode<T> {

	public T value;
	public ListNode<T> next;
	public ListNode<T> prev;
	public long timestamp;

	public ListNode(T value, ListNode<T> next, ListNode<T> prev) {
		this.value = value;
		this.next = next;
		this.prev = prev;
	}

	public void unlink() {
		prev.next = next;
		next.prev = prev;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
