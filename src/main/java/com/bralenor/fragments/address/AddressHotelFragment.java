/*
 * Hotel variant of the other form. The hotel name is optional and saved as the organization name;
 * the room number is required and saved with "Room" as its unit type.
 */
package com.bralenor.fragments.address;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.vallerel.R;

/**
 * The hotel address form: the other form with the hotel name and the room number required.
 */
public class AddressHotelFragment extends AddressOtherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_type_hotel;
    }

    @Override
    protected String getAddressTypeName() {
        return "Hotel";
    }

    @Override
    protected String getUnitType() {
        return "Room";
    }

    @Override
    protected int getEditorActionType() {
        return 5;
    }

    @Override
    protected void bindFields() {
        super.bindFields();
        // With no check, a blank hotel name is saved as null rather than reported.
        bind(R.id.address_form_name, CustomerAddress::getOrganizationName, CustomerAddress::setOrganizationName, null);
        // Rebinds the base's unit view with the EMPTY_ROOM check, keeping its place right after
        // the street in the validation order.
        bind(R.id.address_form_unit, CustomerAddress::getUnitNumber, CustomerAddress::setUnitNumber, AddressFormValidation.EMPTY_ROOM);
    }

    /**
     * Forwards the done key of this form to onDoneAction.
     */
    public static boolean handleEditorAction(AddressHotelFragment fragment, TextView view, int actionId, KeyEvent event) {
        return fragment.onDoneAction(actionId, event);
    }
}
