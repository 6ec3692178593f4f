/*
 * Walks a CircularList from the sentinel's next node until it returns to the sentinel; remove
 * unlinks the current node, whose own next link still lets iteration continue.
 */
package com.baidu.tuan.util;

import java.util.Iterator;

class CircularListIterator implements Iterator {

	final CircularList list;
	ListNode current;

	CircularListIterator(CircularList list) {
		this.list = list;
		current = list.sentinel;
	}

	public boolean hasNext() {
		return current.next != list.sentinel;
	}

	public Object next() {
		current = current.next;
		return current.value;
	}

	public void remove() {
		current.unlink();
	}
}
