/*
 * Supplies one value from a half-and-half pizza activity through Kotlin's no-argument function
 * type. The constructor fixes which static accessor runs, so one instance stands for one value. No
 * result is stored here, so each invoke() calls the activity method again.
 */
package com.bralenor.halfhalf.activity;

import kotlin.jvm.functions.Function0;

/**
 * Supplies one of the values of a {@link CreateHalfHalfPizzaActivity}, chosen by {@code which}.
 */
public final class CreateHalfHalfPizzaActivityProvider implements Function0 {

    public final int which;
    public final CreateHalfHalfPizzaActivity activity;

    public CreateHalfHalfPizzaActivityProvider(CreateHalfHalfPizzaActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    /**
     * Uses the raw Function0 type, so the return is Object and the caller must cast it to the
     * expected type.
     */
    @Override
    public final Object invoke() {
        switch (which) {
            case 0:
                return CreateHalfHalfPizzaActivity.readOriginalPizzaCode(activity);
            case 1:
                return CreateHalfHalfPizzaActivity.provideSecondValue(activity);
            case 2:
                return CreateHalfHalfPizzaActivity.provideThirdValue(activity);
            case 3:
                return CreateHalfHalfPizzaActivity.provideFourthValue(activity);
            case 4:
                return CreateHalfHalfPizzaActivity.provideFifthValue(activity);
            case 5:
                return CreateHalfHalfPizzaActivity.provideSixthValue(activity);
            case 6:
                return CreateHalfHalfPizzaActivity.provideSeventhValue(activity);
            // Values 0 through 6 each map to their own accessor, and every other value reaches
            // this branch. For example, which = 7 and which = -1 both return the eighth value.
            default:
                return CreateHalfHalfPizzaActivity.provideEighthValue(activity);
        }
    }

}
