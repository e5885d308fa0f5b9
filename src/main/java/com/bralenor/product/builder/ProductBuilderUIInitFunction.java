package com.bralenor.product.builder;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument Kotlin function that turns observed values into calls on the product builder,
 * returning each handler's result. Kinds 0 to 2 go to ProductBuilderUIInitDelegate, and any other
 * kind shows the extra-toppings toast on ProductBuilderActivity.
 */
public final class ProductBuilderUIInitFunction implements Function1 {
    public final int kind;
    public final Object target;

    public ProductBuilderUIInitFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // The argument type follows the kind: String for 0 and the default, Boolean for 1 and 2.
        // Any other type throws ClassCastException.
        switch (i) {
            case 0:
                return ProductBuilderUIInitDelegate.onToppingErrorObserved((ProductBuilderUIInitDelegate) obj2, (String) obj);
            case 1:
                return ProductBuilderUIInitDelegate.onPanPizzaWarningObserved((ProductBuilderUIInitDelegate) obj2, (Boolean) obj);
            case 2:
                return ProductBuilderUIInitDelegate.onExtraToppingObserved((ProductBuilderUIInitDelegate) obj2, (Boolean) obj);
            default:
                return ProductBuilderActivity.showExtraToppingsToast((ProductBuilderActivity) obj2, (String) obj);
        }
    }
}
