/*
 * Exposes one process-wide Otto Bus through a lazily created holder singleton and forwards
 * register, unregister and post unchanged; a Bus made with the default constructor requires these
 * calls on the main thread.
 */
package com.baidu.nuomi.sale.common;

import com.squareup.otto.Bus;

public class EventBus {

    private Bus bus = new Bus();

    private static class BusHolder {
        private static EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance() {
        return BusHolder.INSTANCE;
    }

    private EventBus() {}

    public void register(Object observer) {
        bus.register(observer);
    }

    public void unregister(Object observer) {
        bus.unregister(observer);
    }

    public void post(Object data) {
        bus.post(data);
    }
}
