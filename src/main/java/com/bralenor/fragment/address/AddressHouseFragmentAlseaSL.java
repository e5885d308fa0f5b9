/*
 * Builds the Mexican house form on the shared address fragment. bindFields ties seven fields to
 * the CustomerAddress, init sets up the view model, the postal-code lookup and the pin prefill,
 * and completeAddress builds street from the street name and number. init needs the view to exist,
 * because it finds the ZIP field through getView(). The lookup has two steps: leaving the ZIP
 * field with five characters asks the view model for neighborhoods, and the LiveData answer fills
 * only fields that are still empty. Text the customer typed or the pin supplied is never
 * overwritten.
 */
package com.bralenor.fragment.address;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.NeighborhoodsByPostalCode;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.fragment.viewModel.AddressHouseAlseaViewModel;
import com.bralenor.fragments.address.AddressOtherFragment;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.utils.alsea.AlseaAddressUtils;
import com.bralenor.views.LabelTextFieldView;
import com.vallerel.R;

import java.util.List;
import java.util.Objects;

/**
 * The Mexican house address form that follows the delivery map: it starts from the address of the
 * pin (street, exterior number, colonia, municipality, state, postal code), and a postal code
 * typed in fills the colonia, municipality and state that are still empty.
 */
public class AddressHouseFragmentAlseaSL extends AddressOtherFragment {

    /**
     * The trimmed ZIP must have exactly this length to start a lookup; four or six characters
     * start nothing, and the characters are not checked to be digits.
     */
    private static final int POSTAL_CODE_LENGTH = 5;
    private AddressHouseAlseaViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_form_mexico_sl;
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
        bind(R.id.address_form_street, CustomerAddress::getStreetName, CustomerAddress::setStreetName, AddressFormValidation.EMPTY_STREET_ADDRESS);
        bind(R.id.address_form_ext_num, CustomerAddress::getStreetNumber, CustomerAddress::setStreetNumber, AddressFormValidation.EMPTY_EXT_NUM);
        bind(R.id.address_form_unit, CustomerAddress::getUnitNumber, CustomerAddress::setUnitNumber, null);
        bind(R.id.address_form_neighborhood, CustomerAddress::getNeighborhood, CustomerAddress::setNeighborhood, AddressFormValidation.EMPTY_COLONY);
        bind(R.id.address_form_city, CustomerAddress::getCity, CustomerAddress::setCity, AddressFormValidation.EMPTY_MUNICIPALITY);
        bind(R.id.address_form_state, CustomerAddress::getRegion, CustomerAddress::setRegion, AddressFormValidation.EMPTY_STATE);
        bind(R.id.address_form_zip, CustomerAddress::getPostalCode, CustomerAddress::setPostalCode, AddressFormValidation.EMPTY_ZIP_CODE);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Scoped to this fragment, so the view model and its last lookup result survive a
        // configuration change.
        mViewModel = new ViewModelProvider(this).get(AddressHouseAlseaViewModel.class);
        // Delivery stops when the view is destroyed, and a new view receives the latest list
        // again, which fills only fields that are still empty.
        mViewModel.getNeighborhoodsByPostalCode().observe(getViewLifecycleOwner(), this::onNeighborhoodsLoaded);
        LabelTextFieldView zip = getView().findViewById(R.id.address_form_zip);
        View.OnFocusChangeListener formEvent = focusChangeListener(zip.getLabelValue());
        // This listener replaces any earlier one on the value field, so the form's own handler is
        // called here first to keep its behaviour.
        zip.getValueField().setOnFocusChangeListener((v, hasFocus) -> {
            formEvent.onFocusChange(v, hasFocus);
            String postalCode = zip.getValue().trim();
            // Fires only when focus is lost, not while typing: " 12345 " trims to five characters
            // and is looked up.
            if (!hasFocus && postalCode.length() == POSTAL_CODE_LENGTH) {
                mViewModel.getNeighborhoodsByPostalCode(mSession, postalCode);
            }
        });
        // Only a new address (mAddress null) is prefilled from the pin, so a saved address being
        // edited keeps its values; a blank pin text also skips the prefill.
        String pinAddress = mSession.getAddressToDelivery();
        if (mAddress == null && StringUtil.isNotBlank(pinAddress)) {
            fillAddressFrom(AlseaAddressUtils.Companion.loadLocationCompleteAddressMx(pinAddress, requireContext(), mSession));
        }
    }

    private void onNeighborhoodsLoaded(List<?> neighborhoods) {
        // The list is loosely typed, so the first element is checked before the cast; an empty or
        // foreign list leaves the form as it is. Only the first neighborhood is used, even when
        // several share the postal code.
        if (neighborhoods == null || neighborhoods.isEmpty() || !(neighborhoods.get(0) instanceof NeighborhoodsByPostalCode)) {
            return;
        }
        NeighborhoodsByPostalCode first = (NeighborhoodsByPostalCode) neighborhoods.get(0);
        fillIfEmpty(R.id.address_form_neighborhood, first.getNeighborhood());
        fillIfEmpty(R.id.address_form_city, first.getCity());
        fillIfEmpty(R.id.address_form_state, first.getState());
    }

    private void fillIfEmpty(int id, String value) {
        LabelTextFieldView field = getView() == null ? null : getView().findViewById(id);
        // A field holding only spaces counts as empty; a null value from the lookup changes
        // nothing.
        if (field != null && value != null && field.getValue().trim().isEmpty()) {
            field.setValue(value);
        }
    }

    @Override
    protected void completeAddress(CustomerAddress address) {
        // Name "Reforma" and number "222" give street "Reforma 222"; a missing number gives just
        // "Reforma", because trim removes the trailing space.
        address.setStreet((Objects.toString(address.getStreetName(), "") + " " + Objects.toString(address.getStreetNumber(), "")).trim());
    }
}
