package com.bralenor.product.builder.view;

import android.view.View;

import com.bralenor.views.custom.DominosInput;

import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 to 2 go to size, dips combo flavor and crust clicks. Any other value goes to
 * DominosInput's tooltip handler, not to ServingOptionsView.
 */
public final class ServingOptionsClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 function;

    public ServingOptionsClickListener(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Function0 function = this.function;
        switch (kind) {
            case 0:
                ServingOptionsView.onSizeClick(function, view);
                return;
            case 1:
                ServingOptionsView.onFlavorForDipsComboClick(function, view);
                return;
            case 2:
                ServingOptionsView.onCrustClick(function, view);
                return;
            default:
                DominosInput.onTooltipClick(function, view);
                return;
        }
    }
}
