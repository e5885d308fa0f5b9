/*
 * Business variant of the other address form. It adds a business name, saved as the organization
 * name, and writes "Suite" as the unit type when a unit number is given.
 */
package com.bralenor.fragments.address;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.vallerel.R;

/**
 * The business address form: the other form with the business name and a suite number.
 */
public class AddressBusinessFragment extends AddressOtherFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_type_business;
    }

    @Override
    protected String getAddressTypeName() {
        return "Business";
    }

    @Override
    protected String getUnitType() {
        return "Suite";
    }

    @Override
    protected int getEditorActionType() {
        return 3;
    }

    @Override
    protected void bindFields() {
        super.bindFields();
        // A null check leaves the business name optional, so validate never reports it.
        bind(R.id.address_form_name, CustomerAddress::getOrganizationName, CustomerAddress::setOrganizationName, null);
    }

    /**
     * Forwards the done key of this form to onDoneAction.
     */
    public static boolean handleEditorAction(AddressBusinessFragment fragment, TextView view, int actionId, KeyEvent event) {
        return fragment.onDoneAction(actionId, event);
    }
}
