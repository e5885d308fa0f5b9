/*
 * Holds final references to the 18 views of the customer checkout vehicle input layout, each
 * assigned once in the constructor from the parameter of the same name. The static inflate method
 * inflates that layout through the data binding runtime with the default component and casts the
 * result to this type, so callers receive a concrete subclass built from the layout. No bound
 * variables are declared here; the fields only expose views for code that reads or changes them
 * directly.
 */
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
 * Binding for fragment_customer_checkout_vehicle_input. ducCellPhoneInfoTextView is the platform TextView,
 * while the more-info text, the more-information button and the save-vehicle text use the custom TextView, so the qualified types must stay
 * distinct.
 */
public abstract class CustomerCheckoutVehicleInputBinding extends androidx.databinding.ViewDataBinding {

    // Views
    public final CheckBox ducAutoCheckInCheckbox;
    public final CheckBox ducCellPhoneAgreementCheckbox;
    public final TextView ducCellPhoneAgreementMoreInfoTextView;
    public final android.widget.TextView ducCellPhoneInfoTextView;
    public final PhoneNumberEditText ducCellPhoneTextInputEditText;
    public final TextInputLayout ducCellPhoneTextInputLayout;
    /**
     * Its declared type is the custom TextView, so code using this field gets TextView methods,
     * not a Button API.
     */
    public final TextView ducMoreInformationButton;
    public final CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView;
    public final RadioGroup ducRadioGroup;
    public final ConstraintLayout ducRequirementContainer;
    public final TextView ducSaveVehicleInfoTextView;
    public final RadioButton ducSwitchNo;
    public final RadioButton ducSwitchYes;
    /**
     * Order placement, color and make share the CustomerVehicleAutoCompleteView type. The two check boxes,
     * two radio buttons and two ConstraintLayouts also share types, so only argument order decides
     * which view each field gets.
     */
    public final CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView;
    public final ImageButton ducVehicleInformationButton;
    /**
     * Held apart from the root View given to the superclass; the constructor does not check that
     * the two are the same object.
     */
    public final ConstraintLayout rootLayout;
    public final CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView;
    /**
     * Unlike the phone field, which uses PhoneNumberEditText, the model field is a plain material
     * TextInputEditText.
     */
    public final TextInputEditText ducVehicleModelTextInputEditText;

    /**
     * Each parameter is stored unchanged with no null check, so a null argument leaves that field
     * null; callers must pass views in exactly this order, since neighbouring parameters of the
     * same type can be swapped without any compile error.
     */
    protected CustomerCheckoutVehicleInputBinding(View root,
                                                  CheckBox ducAutoCheckInCheckbox,
                                                  CheckBox ducCellPhoneAgreementCheckbox,
                                                  TextView ducCellPhoneAgreementMoreInfoTextView,
                                                  android.widget.TextView ducCellPhoneInfoTextView,
                                                  PhoneNumberEditText ducCellPhoneTextInputEditText,
                                                  TextInputLayout ducCellPhoneTextInputLayout,
                                                  TextView ducMoreInformationButton,
                                                  CustomerVehicleAutoCompleteView ducOrderPlacementAutoCompleteTextView,
                                                  RadioGroup ducRadioGroup,
                                                  ConstraintLayout ducRequirementContainer,
                                                  TextView ducSaveVehicleInfoTextView,
                                                  RadioButton ducSwitchNo,
                                                  RadioButton ducSwitchYes,
                                                  CustomerVehicleAutoCompleteView ducVehicleColorAutoCompleteTextView,
                                                  ImageButton ducVehicleInformationButton,
                                                  ConstraintLayout rootLayout,
                                                  CustomerVehicleAutoCompleteView ducVehicleMakeAutoCompleteTextView,
                                                  TextInputEditText ducVehicleModelTextInputEditText) {
        // The null first argument is the binding component and 0 is the number of observable local
        // fields, matching a layout with nothing to observe.
        super((Object) null, root, 0);
        this.ducAutoCheckInCheckbox = ducAutoCheckInCheckbox;
        this.ducCellPhoneAgreementCheckbox = ducCellPhoneAgreementCheckbox;
        this.ducCellPhoneAgreementMoreInfoTextView = ducCellPhoneAgreementMoreInfoTextView;
        this.ducCellPhoneInfoTextView = ducCellPhoneInfoTextView;
        this.ducCellPhoneTextInputEditText = ducCellPhoneTextInputEditText;
        this.ducCellPhoneTextInputLayout = ducCellPhoneTextInputLayout;
        this.ducMoreInformationButton = ducMoreInformationButton;
        this.ducOrderPlacementAutoCompleteTextView = ducOrderPlacementAutoCompleteTextView;
        this.ducRadioGroup = ducRadioGroup;
        this.ducRequirementContainer = ducRequirementContainer;
        this.ducSaveVehicleInfoTextView = ducSaveVehicleInfoTextView;
        this.ducSwitchNo = ducSwitchNo;
        this.ducSwitchYes = ducSwitchYes;
        this.ducVehicleColorAutoCompleteTextView = ducVehicleColorAutoCompleteTextView;
        this.ducVehicleInformationButton = ducVehicleInformationButton;
        this.rootLayout = rootLayout;
        this.ducVehicleMakeAutoCompleteTextView = ducVehicleMakeAutoCompleteTextView;
        this.ducVehicleModelTextInputEditText = ducVehicleModelTextInputEditText;
    }

    /**
     * attachToParent is false, so the inflated view is not added to parent; parent is used for the
     * root's layout parameters.
     */
    public static CustomerCheckoutVehicleInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Uses the process-wide default component, which stays null unless one was set through
        // DataBindingUtil.
        androidx.databinding.DataBindingComponent i = androidx.databinding.DataBindingUtil.getDefaultComponent();
        // The cast relies on the data binding mapper returning a subclass of this type for
        // R.layout.fragment_customer_checkout_vehicle_input.
        return (CustomerCheckoutVehicleInputBinding) inflateInternal(inflater,
                R.layout.fragment_customer_checkout_vehicle_input,
                parent, false, i);
    }
}
