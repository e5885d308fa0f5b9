/*
 * Holds the delivery insurance button, message and terms views; the constructor stores them in
 * that parameter order and tells ViewDataBinding there is no component and no observed field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.bralenor.views.custom.TextView;

public abstract class DeliveryInsuranceBindingBase extends ViewDataBinding {
    public final Button insuranceButton;
    public final TextView insuranceMessage;
    public final TextView insuranceTerms;

    protected DeliveryInsuranceBindingBase(View root, Button button, TextView textView, TextView textView2) {
        super((Object) null, root, 0);
        this.insuranceButton = button;
        this.insuranceMessage = textView;
        this.insuranceTerms = textView2;
    }
}
