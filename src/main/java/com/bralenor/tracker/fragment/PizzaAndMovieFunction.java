/*
 * Wraps two instance methods of PizzaAndMovieFragment as a single Kotlin Function1. The id chosen
 * at construction decides how the incoming value is cast and what is returned.
 */
package com.bralenor.tracker.fragment;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes order status or movie offer URL loading updates to PizzaAndMovieFragment, selected by id.
 */
public final class PizzaAndMovieFunction implements Function1 {
    public final int id;
    public final PizzaAndMovieFragment fragment;

    public PizzaAndMovieFunction(PizzaAndMovieFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.id;
        PizzaAndMovieFragment fragment = this.fragment;
        switch (id) {
            case 0:
                fragment.onOrderStatusChanged((TrackerOrderStatus) obj);
                // Function1 must return an object, and the status handler's result is not passed
                // on, so Kotlin's Unit.INSTANCE is returned in its place.
                return Unit.INSTANCE;
            default:
                // Here the handler's own return value goes back to the caller. The value must be a
                // Kotlin Pair, or the cast throws ClassCastException.
                return fragment.onLoadingStatusChanged((Pair) obj);
        }
    }
}
