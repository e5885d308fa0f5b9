package com.bralenor.product.builder.view;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 to 2 are the size, dips combo flavor and crust clicks. Any other value is DominosInput's
 * tooltip click. Each runs the function that its view was handed, as the view's own listener does.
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
                function.invoke();
                return;
            case 1:
                function.invoke();
                return;
            case 2:
                function.invoke();
                return;
            default:
                function.invoke();
                return;
        }
    }
}
