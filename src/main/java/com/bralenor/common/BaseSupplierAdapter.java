/*
 * Kotlin no-argument function that returns the result of one of two static calls by kind: 0 calls
 * BaseActivity.invokeOnSessionTimedOut, and anything else calls BaseViewModel.invokeSupplier.
 */
package com.bralenor.common;

import kotlin.jvm.functions.Function0;

/**
 * No-argument function that forwards to BaseActivity or BaseViewModel, chosen by kind.
 */
public final class BaseSupplierAdapter implements Function0 {
    /**
     * Must be a BaseActivity for kind 0 and a BaseViewModel otherwise, or the cast in invoke
     * fails.
     */
    public final Object target;
    public final int kind;

    public BaseSupplierAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BaseActivity.invokeOnSessionTimedOut((BaseActivity) this.target);
            default:
                return BaseViewModel.invokeSupplier((BaseViewModel) this.target);
        }
    }
}
