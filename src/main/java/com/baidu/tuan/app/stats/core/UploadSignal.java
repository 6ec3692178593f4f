/*
 * Hands one pending state to the upload thread, keeping the highest value requested until it is
 * taken. setState raises the stored state and wakes a waiter; takeState blocks while the state is
 * -1, then returns it and resets it to -1. For example, setState(1) then setState(2) before a take
 * yield a single take of 2.
 */
package com.baidu.tuan.app.stats.core;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UploadSignal {

    final Lock lock = new ReentrantLock();
    final Condition condition = lock.newCondition();
    private volatile int state = -1;

    public void setState(int x) {
        // -1 is accepted as "nothing pending"; it never lowers the stored value and sends no
        // signal.
        if (x < -1) {
            throw new IllegalArgumentException("x must be greater than 0");
        }
        lock.lock();
        try {
            int newState = x > state ? x : state;
            state = newState;

            if (x != -1) {
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public int takeState() throws InterruptedException {
        lock.lock();
        try {
            while (state == -1) {
                condition.await();
            }
            int x = state;
            state = -1;
            return x;
        } finally {
            lock.unlock();
        }
    }

}
