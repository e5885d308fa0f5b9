package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.views.custom.PhoneNumberEditText;
import com.bralenor.views.custom.TextView;
import com.vallerel.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for fragment_customer_checkout_vehicle_input. subtitleTextView is the platform TextView,
 * while title, error and header use the custom TextView, so the qualified types must stay
 * distinct.
 */
public abstract class CustomerCheckoutVehicleInputBinding extends androidx.databinding.ViewDataBinding {

    // Views
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final TextView titleTextView;
    public final android.widget.TextView subtitleTextView;
    public final PhoneNumberEditText phoneNumberEditText;
    public final TextInputLayout phoneNumberLayout;
    public final TextView errorTextView;
    public final CustomerVehicleAutoCompleteView vehicleMakeAutoComplete;
    public final RadioGroup vehicleTypeRadioGroup;
    public final ConstraintLayout vehicleContainerLayout;
    public final TextView headerTextView;
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    /**
     * Make, color and model share the CustomerVehicleAutoCompleteView type. The two check boxes,
     * two radio buttons and two ConstraintLayouts also share types, so only argument order decides
     * which view each field gets.
     */
    public final CustomerVehicleAutoCompleteView vehicleColorAutoComplete;
    public final ImageButton helpButton;
    public final ConstraintLayout detailsContainerLayout;
    public final CustomerVehicleAutoCompleteView vehicleModelAutoComplete;
    public final TextInputEditText plateNumberEditText;

    protected CustomerCheckoutVehicleInputBinding(View root,
                                                  CheckBox firstCheckBox,
                                                  CheckBox secondCheckBox,
                                                  TextView titleTextView,
                                                  android.widget.TextView subtitleTextView,
                                                  PhoneNumberEditText phoneNumberEditText,
                                                  TextInputLayout phoneNumberLayout,
                                                  TextView errorTextView,
                                                  CustomerVehicleAutoCompleteView vehicleMakeAutoComplete,
                                                  RadioGroup vehicleTypeRadioGroup,
                                                  ConstraintLayout vehicleContainerLayout,
                                                  TextView headerTextView,
                                                  RadioButton firstRadioButton,
                                                  RadioButton secondRadioButton,
                                                  CustomerVehicleAutoCompleteView vehicleColorAutoComplete,
                                                  ImageButton helpButton,
                                                  ConstraintLayout detailsContainerLayout,
                                                  CustomerVehicleAutoCompleteView vehicleModelAutoComplete,
                                                  TextInputEditText plateNumberEditText) {
        super((Object) null, root, 0);
        // Each parameter is stored as given. None is checked for null here.
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.phoneNumberEditText = phoneNumberEditText;
        this.phoneNumberLayout = phoneNumberLayout;
        this.errorTextView = errorTextView;
        this.vehicleMakeAutoComplete = vehicleMakeAutoComplete;
        this.vehicleTypeRadioGroup = vehicleTypeRadioGroup;
        this.vehicleContainerLayout = vehicleContainerLayout;
        this.headerTextView = headerTextView;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.vehicleColorAutoComplete = vehicleColorAutoComplete;
        this.helpButton = helpButton;
        this.detailsContainerLayout = detailsContainerLayout;
        this.vehicleModelAutoComplete = vehicleModelAutoComplete;
        this.plateNumberEditText = plateNumberEditText;
    }

    /**
     * Returns the binding for fragment_customer_checkout_vehicle_input under the abstract type, so
     * callers only see the fields declared above.
     */
    public static CustomerCheckoutVehicleInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (CustomerCheckoutVehicleInputBinding) inflateInternal(inflater,
                R.layout.fragment_customer_checkout_vehicle_input,
                parent, false, i);
    }
}
