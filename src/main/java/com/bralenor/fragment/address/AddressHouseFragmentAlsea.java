/*
 * Every form hook of the shared address fragment follows the same country check: the layout, the
 * field bindings and the final street assembly. The layout, the bound ids and the street parts
 * therefore match as long as the check gives the same answer while the form is open. Outside
 * Colombia the parent's bindings are used and completeAddress adds nothing.
 */
package com.bralenor.fragment.address;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.fragments.address.AddressOtherFragment;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.AlseaUtils;
import com.vallerel.R;

import java.util.Objects;

/**
 * The house address form outside Mexico. In Colombia the street is written as its type (calle,
 * carrera ...) and the rest, with the neighborhood, the municipality and the department; elsewhere
 * it is the plain house form (street, unit, city, state, ZIP code).
 */
public class AddressHouseFragmentAlsea extends AddressOtherFragment {

    private static boolean isColombia() {
        return AlseaUtils.Companion.isAlseaColombia();
    }

    @Override
    protected int getLayoutId() {
        return isColombia() ? R.layout.fragment_address_form_colombia : R.layout.fragment_address_type_home;
    }

    @Override
    protected String getAddressTypeName() {
        return "House";
    }

    @Override
    protected int getEditorActionType() {
        return -1;
    }

    @Override
    protected void bindFields() {
        if (!isColombia()) {
            super.bindFields();
            return;
        }
        // A Colombian street is stored in two parts, the type in streetField1 and the rest in
        // streetField2. Each part is bound with the validation raised when it is left empty; unit
        // and neighborhood pass null and are optional.
        bind(R.id.address_form_type_track, CustomerAddress::getStreetField1, CustomerAddress::setStreetField1, AddressFormValidation.EMPTY_TYPE_TRACK);
        bind(R.id.address_form_street, CustomerAddress::getStreetField2, CustomerAddress::setStreetField2, AddressFormValidation.EMPTY_STREET_ADDRESS);
        bind(R.id.address_form_unit, CustomerAddress::getUnitNumber, CustomerAddress::setUnitNumber, null);
        bind(R.id.address_form_neighborhood, CustomerAddress::getNeighborhood, CustomerAddress::setNeighborhood, null);
        bind(R.id.address_form_city, CustomerAddress::getCity, CustomerAddress::setCity, AddressFormValidation.EMPTY_MUNICIPALITY);
        bind(R.id.address_form_state, CustomerAddress::getRegion, CustomerAddress::setRegion, AddressFormValidation.EMPTY_DEPARTAMENT);
    }

    @Override
    protected void completeAddress(CustomerAddress address) {
        if (isColombia()) {
            // Joins the two parts with one space and trims. With type "Calle" and a null second
            // part, street becomes "Calle", not "Calle null" or text with a trailing space.
            address.setStreet((Objects.toString(address.getStreetField1(), "") + " " + Objects.toString(address.getStreetField2(), "")).trim());
        }
    }
}
