/*
 * Campus or base variant of the other form. It requires a name, saved as the organization name,
 * and uses "Room" as the unit type.
 */
package com.bralenor.fragments.address;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.vallerel.R;

/**
 * The campus or military base address form: the other form with the campus or base name required.
 */
public class AddressCampusBaseFragment extends AddressOtherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_type_campusbase;
    }

    @Override
    protected String getAddressTypeName() {
        return "Campus";
    }

    @Override
    protected String getUnitType() {
        return "Room";
    }

    @Override
    protected int getEditorActionType() {
        // Below zero, so init puts neither the done IME action nor an editor router on this form's
        // last field.
        return -1;
    }

    @Override
    protected void bindFields() {
        super.bindFields();
        // A blank name is reported as CAMPUS_BASE, after the base form's own checks in validate's
        // list.
        bind(R.id.address_form_name, CustomerAddress::getOrganizationName, CustomerAddress::setOrganizationName, AddressFormValidation.CAMPUS_BASE);
    }
}
