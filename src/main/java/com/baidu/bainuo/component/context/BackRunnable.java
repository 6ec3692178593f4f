/*
 * Wraps a back() call on the given fragment so it can be posted and run later.
 */
package com.baidu.bainuo.component.context;

final class BackRunnable implements Runnable {
    final CompWebFragment fragment;

    BackRunnable(CompWebFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.back();
    }
}
