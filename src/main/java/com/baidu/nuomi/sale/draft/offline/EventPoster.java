/*
 * Runnable that posts one event to the shared event bus when run, so the post happens on whatever
 * thread runs it.
 */
package com.baidu.nuomi.sale.draft.offline;

import com.baidu.nuomi.sale.common.EventBus;

/**
 * {@link Runnable}在主线程中post事件
 */
class EventPoster implements Runnable {
    final DraftManager manager;
    final Object event;

    EventPoster(DraftManager manager, Object event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(event);
    }
}
