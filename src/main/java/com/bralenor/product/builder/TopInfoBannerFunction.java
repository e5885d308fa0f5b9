package com.bralenor.product.builder;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.ArrayList;

import kotlin.Unit;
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
        // The argument type follows the kind: Boolean for 0 (only a signal to redraw the title),
        // OrderProduct for 1, and ArrayList for 2 and the default. A wrong type for 1 or more throws
        // ClassCastException.
        switch (i) {
            case 0:
                topInfoBannerDelegate.setProductTitleToBanner();
                return Unit.INSTANCE;
            case 1:
                topInfoBannerDelegate.updateSpecialInstructionsTitleLine((OrderProduct) obj);
                return Unit.INSTANCE;
            case 2:
                topInfoBannerDelegate.updateDippingCupsInBanner((ArrayList) obj);
                return Unit.INSTANCE;
            default:
                topInfoBannerDelegate.updateSidesInBanner((ArrayList) obj);
                return Unit.INSTANCE;
        }
    }
}
