package com.bralenor.product.builder.view;

import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * Kind 0 handles a weight button and needs a boxed Float weight as fourthArg. Any other kind is a
 * special instruction tap: two Strings, the listener and a List.
 */
public final class OptionOrInstructionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    public OptionOrInstructionClickListener(int kind, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object fourthArg = this.fourthArg;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        // Argument meaning depends entirely on kind, and casts fail only when clicked.
        switch (kind) {
            case 0:
                OptionWeightView.onWeightButtonClicked((OptionWeightView) firstArg, (Button) secondArg, (OptionWeightView.Listener) thirdArg, (Float) fourthArg, view);
                return;
            default:
                SpecialInstructionView.trackAndNotifyTap((String) firstArg, (SpecialInstructionView.Listener) secondArg, (String) thirdArg, (List) fourthArg, view);
                return;
        }
    }
}
