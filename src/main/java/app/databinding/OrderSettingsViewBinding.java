/*
 * Abstract data-binding base that keeps eight views of the order settings layout as public final
 * fields, so callers reach each row, the service method icon and the two edit links directly. A
 * subclass supplies the views through the protected constructor and provides the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import com.bralenor.views.custom.TextView;

/**
 * Binding of the order settings info layout: the service method, address, telephone and timing
 * rows with their edit links.
 * {@link OrderSettingsViewBindingImpl}
 */
public abstract class OrderSettingsViewBinding extends androidx.databinding.ViewDataBinding {

    // Views
    public final TextView editAddressTv;
    public final TextView editTimingTv;
    public final ImageView orderSettingsServiceMethodImageView;
    public final TextView orderSettingsViewAddressTextView;
    public final TextView orderSettingsViewOrderTimingTextView;
    public final TextView orderSettingsViewServiceMethodTextView;
    public final TextView orderSettingsViewTelephoneNumberTextView;
    public final TextView orderSettingsViewTelephoneTextView;

    /**
     * Each argument is stored unchanged in the field of the same name. No view is checked for null
     * here, so a missing view only shows up where its field is later used.
     */
    protected OrderSettingsViewBinding(View root, TextView editAddressTv, TextView editTimingTv,
            ImageView orderSettingsServiceMethodImageView, TextView orderSettingsViewAddressTextView,
            TextView orderSettingsViewOrderTimingTextView, TextView orderSettingsViewServiceMethodTextView,
            TextView orderSettingsViewTelephoneNumberTextView, TextView orderSettingsViewTelephoneTextView) {
        // No binding component and zero observable local fields are passed to ViewDataBinding, so
        // this base tracks no observable variables of its own.
        super((Object) null, root, 0);
        this.editAddressTv = editAddressTv;
        this.editTimingTv = editTimingTv;
        this.orderSettingsServiceMethodImageView = orderSettingsServiceMethodImageView;
        this.orderSettingsViewAddressTextView = orderSettingsViewAddressTextView;
        this.orderSettingsViewOrderTimingTextView = orderSettingsViewOrderTimingTextView;
        this.orderSettingsViewServiceMethodTextView = orderSettingsViewServiceMethodTextView;
        this.orderSettingsViewTelephoneNumberTextView = orderSettingsViewTelephoneNumberTextView;
        this.orderSettingsViewTelephoneTextView = orderSettingsViewTelephoneTextView;
    }
}
