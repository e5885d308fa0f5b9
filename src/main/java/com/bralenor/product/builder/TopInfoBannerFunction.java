package com.bralenor.product.builder;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class TopInfoBannerFunction implements Function1 {
    public final int kind;
    public final TopInfoBannerDelegate delegate;

    public TopInfoBannerFunction(TopInfoBannerDelegate topInfoBannerDelegate, int i) {
        this.kind = i;
        this.delegate = topInfoBannerDelegate;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        TopInfoBannerDelegate topInfoBannerDelegate = this.delegate;
        // The argument type follows the kind: Boolean for 0, OrderProduct for 1, and ArrayList for
        // 2 and the default. A wrong type throws ClassCastException.
        switch (i) {
            case 0:
                return TopInfoBannerDelegate.forwardTitleRefresh(topInfoBannerDelegate, (Boolean) obj);
            case 1:
                return TopInfoBannerDelegate.forwardSpecialInstructionsUpdate(topInfoBannerDelegate, (OrderProduct) obj);
            case 2:
                return TopInfoBannerDelegate.forwardDippingCupsUpdate(topInfoBannerDelegate, (ArrayList) obj);
            default:
                return TopInfoBannerDelegate.forwardSidesUpdate(topInfoBannerDelegate, (ArrayList) obj);
        }
    }
}
