package com.bralenor.analytics;

import com.google.common.eventbus.EventBus;

/**
 * Thin wrapper that forwards post, register and unregister to one EventBus.
 */
class ApplicationEventBus {
    private EventBus bus;

    public ApplicationEventBus() {
        bus = new EventBus();
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }
}
