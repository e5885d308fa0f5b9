/*
 * Wraps one deferred call and its two arguments as a Function0, so the call runs only when invoke
 * is called. The kind fixed at construction picks the call, and that branch casts firstArg and
 * secondArg to the types it needs, so a wrong pairing fails with ClassCastException only at invoke
 * time.
 */
package com.bralenor.fragments.profile;

import com.bralenor.MobileAppSession;
import com.bralenor.cokeupsell.BottomSheetSelectionListener;
import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ordersettings.fragments.SwapServiceMethodFragment;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

import sd.f_2;
import sd.l_2;

import app.lazy.n0_2;

import wd.n_2;

public final class DeferredInvoker implements Function0 {
    public final Object firstArg;
    public final Object secondArg;
    public final int kind;

    public DeferredInvoker(int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 each have their own call; every other value, negatives included, takes the
        // default branch.
        switch (this.kind) {
            case 0:
                return SavedPaymentFragmentMx.handleCardInformation((CardInformation) this.firstArg, (SavedPaymentFragmentMx) this.secondArg);
            case 1:
                return SwapServiceMethodFragment.swapServiceMethod((MobileAppSession) this.firstArg, (SwapServiceMethodFragment) this.secondArg);
            case 2:
                return d7.b_2.o((String) this.firstArg, l_2.d, new f_2[0], new BottomSheetSelectionListener((n0_2) this.secondArg, 18));
            case 3:
                return n_2.a((f_2) this.firstArg, (vd.b_2) this.secondArg);
            default:
                Objects.requireNonNull(this.secondArg);
                int count = ((f_2) this.firstArg).g();
                String[] names = new String[count];
                // A negative count already throws at the array allocation, so this return is
                // reached only for a count of zero, giving an empty array.
                if (count <= 0) {
                    return names;
                }
                ((f_2) this.firstArg).h(0);
                throw null;
        }
    }
}
