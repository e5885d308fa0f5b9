/*
 * One click listener class serving two views, chosen by kind: kind 0 forwards a weight button tap
 * to OptionWeightView, and any other kind forwards a tap to SpecialInstructionView. The four
 * Object arguments are cast at click time to the types the chosen handler needs. A mismatched
 * argument therefore throws ClassCastException only when the view is tapped.
 */
package com.bralenor.product.builder.view;

import android.view.View;
import android.widget.Button;

import java.util.List;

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
        switch (this.kind) {
            case 0:
                OptionWeightView.onWeightButtonClicked((OptionWeightView) this.firstArg, (Button) this.secondArg, (OptionWeightView.Listener) this.thirdArg, (Float) this.fourthArg, view);
                return;
            default:
                SpecialInstructionView.trackAndNotifyTap((String) this.firstArg, (SpecialInstructionView.Listener) this.secondArg, (String) this.thirdArg, (List) this.fourthArg, view);
                return;
        }
    }
}
