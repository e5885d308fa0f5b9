/*
 * Lazily supplies one of ten dependencies of CartMainFragment, its view models and helpers, by
 * calling a static accessor on the fragment only when invoked.
 */
package com.bralenor.cart;

import kotlin.jvm.functions.Function0;

public final class CartMainFragmentThunk implements Function0 {
    public final CartMainFragment fragment;
    // Selects which dependency is created.
    public final int variant;

    public CartMainFragmentThunk(CartMainFragment cartMainFragment, int variant) {
        this.variant = variant;
        this.fragment = cartMainFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int variant = this.variant;
        CartMainFragment cartMainFragment = this.fragment;
        // Each variant maps to one accessor: 0 and 1 return view models and 2 through 8 return
        // helpers. Any other value, 9 included, falls to the product-wizard helper. Because the
        // accessor runs only inside invoke, creating the thunk does not touch the fragment.
        switch (variant) {
            case 0:
                return CartMainFragment.cartMainViewModelOf(cartMainFragment);
            case 1:
                return CartMainFragment.cokeUpsellViewModelOf(cartMainFragment);
            case 2:
                return CartMainFragment.orderHelperOf(cartMainFragment);
            case 3:
                return CartMainFragment.cartHelperOf(cartMainFragment);
            case 4:
                return CartMainFragment.menuHelperOf(cartMainFragment);
            case 5:
                return CartMainFragment.upsellHelperOf(cartMainFragment);
            case 6:
                return CartMainFragment.giftCardHelperOf(cartMainFragment);
            case 7:
                return CartMainFragment.paymentHelperOf(cartMainFragment);
            case 8:
                return CartMainFragment.ninaHelperOf(cartMainFragment);
            default:
                return CartMainFragment.productWizardHelperOf(cartMainFragment);
        }
    }
}
