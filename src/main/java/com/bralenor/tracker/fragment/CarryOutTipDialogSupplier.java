/*
 * Supplies values to CarryOutTipDialog on demand through Kotlin's Function0. The id chosen at
 * construction selects which static helper is called on each invoke.
 */
package com.bralenor.tracker.fragment;

import kotlin.jvm.functions.Function0;

public final class CarryOutTipDialogSupplier implements Function0 {
    public final int id;
    public final CarryOutTipDialog dialog;

    public CarryOutTipDialogSupplier(CarryOutTipDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        CarryOutTipDialog dialog = this.dialog;
        // Id 0 reads the pulse order GUID, 1 the store id and 2 the order total. Any other id
        // builds the view model factory. The result is typed Object, so callers must cast it.
        switch (id) {
            case 0:
                return CarryOutTipDialog.readPulseOrderGuidArg(dialog);
            case 1:
                return CarryOutTipDialog.readStoreIdArg(dialog);
            case 2:
                return CarryOutTipDialog.readOrderTotalArg(dialog);
            default:
                return CarryOutTipDialog.createViewModelFactory(dialog);
        }
    }
}
