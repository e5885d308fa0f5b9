/*
 * Apartment variant of the other address form. It has its own layout and editor router type, saves
 * the type name "Apartment" and the unit type "Apt", and requires the unit number.
 */
package com.bralenor.fragments.address;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.vallerel.R;

/**
 * The apartment address form: the other form with the suite/apartment number required.
 */
public class AddressApartmentFragment extends AddressOtherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_type_apartment;
    }

    @Override
    protected String getAddressTypeName() {
        return "Apartment";
    }

    @Override
    protected String getUnitType() {
        return "Apt";
    }

    @Override
    protected int getEditorActionType() {
        return 2;
    }

    @Override
    protected void bindFields() {
        // The base binds the unit field first with no check. Binding the same view again replaces
        // its map entry but keeps its place after the street, so the order of validation stays the
        // same.
        super.bindFields();
        // the apartment or suite number is required here
        bind(R.id.address_form_unit, CustomerAddress::getUnitNumber, CustomerAddress::setUnitNumber, AddressFormValidation.EMPTY_SUIT_APT);
    }

    /**
     * Entry point for the editor action router; it only forwards to onDoneAction.
     */
    public static boolean handleEditorAction(AddressApartmentFragment fragment, TextView view, int actionId, KeyEvent event) {
        return fragment.onDoneAction(actionId, event);
    }
}
