/*
 * Dormitory variant of the other form. It requires both the dorm or building name and the room
 * number, and a given room number is saved with "Room" as its unit type.
 */
package com.bralenor.fragments.address;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.vallerel.R;

/**
 * The dormitory address form: the other form with the dorm or building name and the room number required.
 */
public class AddressDormitoryFragment extends AddressOtherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_type_dormitory;
    }

    @Override
    protected String getAddressTypeName() {
        return "Dormitory";
    }

    @Override
    protected String getUnitType() {
        return "Room";
    }

    @Override
    protected int getEditorActionType() {
        return 4;
    }

    @Override
    protected void bindFields() {
        super.bindFields();
        // The name is bound after the base fields, so its check comes after the ZIP code check in
        // validate's list.
        bind(R.id.address_form_name, CustomerAddress::getOrganizationName, CustomerAddress::setOrganizationName, AddressFormValidation.DORM_BUILDING);
        // Rebinds the base's unit view with the EMPTY_ROOM check. The map keeps the view's first
        // place, so this check comes right after the street's.
        bind(R.id.address_form_unit, CustomerAddress::getUnitNumber, CustomerAddress::setUnitNumber, AddressFormValidation.EMPTY_ROOM);
    }

    /**
     * Forwards the done key of this form to onDoneAction.
     */
    public static boolean handleEditorAction(AddressDormitoryFragment fragment, TextView view, int actionId, KeyEvent event) {
        return fragment.onDoneAction(actionId, event);
    }
}
