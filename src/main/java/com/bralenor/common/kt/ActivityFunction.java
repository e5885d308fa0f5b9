/*
 * Kotlin Function0 over a BaseActivity. Its invoke returns the result of one of two static
 * BaseActivity accessors, chosen by the index fixed at construction.
 */
package com.bralenor.common.kt;

import kotlin.jvm.functions.Function0;

public final class ActivityFunction implements Function0 {

    public final BaseActivity activity;

    public final int index;

    @Override
    public final Object invoke() {
        int i = this.index;
        BaseActivity baseActivity = this.activity;
        // 0 gives appConfigurationOf and any other value gives sessionOf. The return type is
        // Object, so callers must cast.
        switch (i) {
            case 0:
                return BaseActivity.appConfigurationOf(baseActivity);
            default:
                return BaseActivity.sessionOf(baseActivity);
        }
    }

    public ActivityFunction(int i, BaseActivity baseActivity) {
        this.index = i;
        this.activity = baseActivity;
    }
}
