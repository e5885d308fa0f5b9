/*
 * One TriFunction class serves four unrelated three-argument callbacks picked by kind: 0 forwards
 * a Boolean, String and Integer to CokeUpsellAdapter.forwardQtyUpdate, 1 to 3 pass their arguments
 * to static methods of kotlinx coroutine classes, and each call returns that handler's result.
 */
package com.bralenor.cokeupsell;

import functions.TriFunction;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * Three-argument callback that forwards to the target's handler, chosen by kind.
 */
public final class CoroutineInvokeAdapter implements TriFunction {
    public final int kind;
    /**
     * Its runtime type must match kind: CokeUpsellAdapter for 0, Function1 for 1, MutexImpl for 2
     * and SemaphoreAndMutexImpl otherwise, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public CoroutineInvokeAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return CokeUpsellAdapter.forwardQtyUpdate((CokeUpsellAdapter) this.target, (Boolean) obj, (String) obj2, (Integer) obj3);
            case 1:
                return CancellableContinuationImpl.a((Function1) this.target, (Throwable) obj, obj2, (CoroutineContext) obj3);
            case 2:
                return MutexImpl.b((MutexImpl) this.target, (SelectInstance) obj, obj2, obj3);
            default:
                return SemaphoreAndMutexImpl.a((SemaphoreAndMutexImpl) this.target, (Throwable) obj, (Unit) obj2, (CoroutineContext) obj3);
        }
    }
}
