package com.bralenor.analytics;

import eventbus.EventDispatcher;

/**
 * Thin wrapper that forwards post, register and unregister to one EventDispatcher.
 */
class ApplicationEventBus {
    private EventDispatcher bus;

    public ApplicationEventBus() {
        bus = new EventDispatcher();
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
