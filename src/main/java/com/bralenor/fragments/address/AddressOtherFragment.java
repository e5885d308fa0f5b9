/*
 * Builds an address form from whichever LabelTextFieldView ids the layout holds. Each field is
 * bound to a getter and setter of CustomerAddress and to an optional check for an empty value.
 * init rebinds the fields, sets the ZIP code and instruction filters, and puts the done key on the
 * last of those fields. The fill, clear and setEditable methods act on the bound views, and
 * validate and getFormObject read them back. The map of bound fields, kept in binding order, is
 * their shared state, so init must run before any of the others.
 */
package com.bralenor.fragments.address;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.bot.EditorActionRouter;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.bralenor.views.LabelTextFieldView;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The "other" address form: street, unit, city, state, ZIP code and delivery instructions. The
 * other address types build on it: each has its own layout (holding the fields it asks for, under
 * the ids used here), its type name and unit type, and binds its own fields and checks.
 */
public class AddressOtherFragment extends AddressBaseFragment {

    /** One form field: where its value lives in the address and the check when it is empty. */
    protected static final class Field {
        final Function<CustomerAddress, String> getter;
        final BiConsumer<CustomerAddress, String> setter;
        /**
         * Null means the field may be left blank. Otherwise this check is reported once whenever
         * the field is blank.
         */
        final AddressFormValidation ifEmpty;

        Field(Function<CustomerAddress, String> getter, BiConsumer<CustomerAddress, String> setter,
              @Nullable AddressFormValidation ifEmpty) {
            this.getter = getter;
            this.setter = setter;
            this.ifEmpty = ifEmpty;
        }
    }

    /**
     * Keyed by view and kept in first-binding order. Rebinding a view replaces its Field but keeps
     * its place, which is how subclasses add a check to a base field.
     */
    private final Map<LabelTextFieldView, Field> mFields = new LinkedHashMap<>();
    /**
     * Kept apart from the map: the instructions have no getter or setter binding, are read and
     * written directly, and are never checked.
     */
    private LabelTextFieldView mInstructionsField;

    protected int getLayoutId() {
        return R.layout.fragment_address_type_other;
    }

    /** The address type the saved address carries. */
    protected String getAddressTypeName() {
        return "Other";
    }

    /** The unit type written beside the unit number; null for none. */
    @Nullable
    protected String getUnitType() {
        return null;
    }

    /** The router type of this form's done key (EditorActionRouter); -1 for none. */
    protected int getEditorActionType() {
        // A value below zero turns off the done-key routing in init.
        return 6;
    }

    /** Binds the form's fields; the fields missing from the layout are skipped. */
    protected void bindFields() {
        bind(R.id.address_form_street, CustomerAddress::getStreet, CustomerAddress::setStreet, AddressFormValidation.EMPTY_STREET_ADDRESS);
        bind(R.id.address_form_unit, CustomerAddress::getUnitNumber, CustomerAddress::setUnitNumber, null);
        bind(R.id.address_form_city, CustomerAddress::getCity, CustomerAddress::setCity, AddressFormValidation.EMPTY_CITY);
        bind(R.id.address_form_state, CustomerAddress::getRegion, CustomerAddress::setRegion, AddressFormValidation.EMPTY_STATE);
        bind(R.id.address_form_zip, CustomerAddress::getPostalCode, CustomerAddress::setPostalCode, AddressFormValidation.EMPTY_ZIP_CODE);
    }

    protected final void bind(int id, Function<CustomerAddress, String> getter,
                              BiConsumer<CustomerAddress, String> setter, @Nullable AddressFormValidation ifEmpty) {
        // getView() must already exist, so binding works only from init onward. An id absent from
        // this layout gives null and is skipped.
        LabelTextFieldView field = getView().findViewById(id);
        if (field != null) {
            mFields.put(field, new Field(getter, setter, ifEmpty));
            // The focus listener is built by the base fragment from the field's label.
            field.getValueField().setOnFocusChangeListener(focusChangeListener(field.getLabelValue()));
        }
    }

    /** Sets what the fields alone don't give (the street from its parts ...). */
    protected void completeAddress(CustomerAddress address) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Clearing first keeps views of an earlier view hierarchy out of the map when init runs
        // again.
        mFields.clear();
        bindFields();
        LabelTextFieldView zip = getView().findViewById(R.id.address_form_zip);
        if (zip != null) {
            setZipFilter(zip);
        }
        mInstructionsField = getView().findViewById(R.id.address_form_instructions);
        // The done key goes on the instructions when the layout has them, else on the ZIP code
        // field. When neither exists, no done key is set.
        LabelTextFieldView last = zip;
        if (mInstructionsField != null) {
            setDeliveryInstructionsFilter(mInstructionsField, getView().findViewById(R.id.address_form_instructions_counter));
            last = mInstructionsField;
        }
        // Only a router type of zero or more gets the done IME action and the router on that
        // field.
        if (last != null && getEditorActionType() >= 0) {
            last.getValueField().setImeOptions(EditorInfo.IME_ACTION_DONE);
            last.setOnEditorActionListener(new EditorActionRouter(this, getEditorActionType()));
        }
    }

    @Override
    protected int getFieldsLayoutId() {
        return R.id.address_form_fields;
    }

    @Override
    public void fillAddressFrom(CustomerAddress address) {
        for (Map.Entry<LabelTextFieldView, Field> entry : mFields.entrySet()) {
            String value = entry.getValue().getter.apply(address);
            // A null property shows as an empty field, so old text does not linger.
            entry.getKey().setValue(value == null ? "" : value);
        }
        // The instructions are overwritten only when the address has some, so a null value keeps
        // whatever the field already holds.
        if (mInstructionsField != null && address.getDeliveryInstructions() != null) {
            mInstructionsField.setValue(address.getDeliveryInstructions());
        }
    }

    @Override
    public void fillAddressFrom(@NonNull UserAddress address) {
        CustomerAddress customerAddress = new CustomerAddress();
        // The user address has one street string, used as both the street and the street name. No
        // unit is given, so the unit field ends up empty.
        customerAddress.setStreet(address.getStreet());
        customerAddress.setStreetName(address.getStreet());
        customerAddress.setCity(address.getCity());
        customerAddress.setRegion(address.getState());
        customerAddress.setPostalCode(address.getZipCode());
        fillAddressFrom(customerAddress);
    }

    @Override
    protected void setEditable(boolean editable) {
        // Only the bound fields and the instructions are toggled; other views keep their state.
        for (LabelTextFieldView field : mFields.keySet()) {
            field.setEnabled(editable);
        }
        if (mInstructionsField != null) {
            mInstructionsField.setEnabled(editable);
        }
    }

    @Override
    public void clearAddressForm() {
        for (LabelTextFieldView field : mFields.keySet()) {
            field.setValue("");
        }
        if (mInstructionsField != null) {
            mInstructionsField.setValue("");
        }
    }

    @Override
    public List<AddressFormValidation> validate() {
        List<AddressFormValidation> results = new ArrayList<>();
        for (Map.Entry<LabelTextFieldView, Field> entry : mFields.entrySet()) {
            AddressFormValidation ifEmpty = entry.getValue().ifEmpty;
            // A blank or all-space value fails, and a check shared by two fields is listed once.
            // With the street and city blank, the list is [EMPTY_STREET_ADDRESS, EMPTY_CITY], in
            // binding order.
            if (ifEmpty != null && entry.getKey().getValue().trim().isEmpty() && !results.contains(ifEmpty)) {
                results.add(ifEmpty);
            }
        }
        return results;
    }

    @Override
    public CustomerAddress getFormObject() {
        CustomerAddress address = new CustomerAddress();
        // When an address is being edited, its id, name, default flag and position carry over,
        // since the form has no fields for them.
        if (mAddress != null) {
            address.setId(mAddress.getId());
            address.setName(mAddress.getName());
            address.setDefault(mAddress.isDefault());
            // the map's position of the address, which the form does not show
            address.setCoordinates(mAddress.getCoordinates());
            address.setLatitude(mAddress.getLatitude());
            address.setLongitude(mAddress.getLongitude());
        }
        address.setAddressType(getAddressTypeName());
        // a blank field is no value, as the address's serializer writes it
        for (Map.Entry<LabelTextFieldView, Field> entry : mFields.entrySet()) {
            // valueOf turns blanks into null, so a blank optional field leaves its property null
            // rather than an empty string.
            entry.getValue().setter.accept(address, valueOf(entry.getKey()));
        }
        // The unit type follows the unit number. An apartment with unit "4B" gets "Apt", while a
        // blank unit leaves both null. The other form's unit type is null either way.
        if (address.getUnitNumber() != null) {
            address.setUnitType(getUnitType());
        }
        if (mInstructionsField != null) {
            address.setDeliveryInstructions(valueOf(mInstructionsField));
        }
        // Runs last, so overrides see every field already set.
        completeAddress(address);
        return address;
    }

    @Nullable
    private static String valueOf(LabelTextFieldView field) {
        // Trims the value, so " 12 " gives "12" and "   " gives null.
        String value = field.getValue().trim();
        return value.isEmpty() ? null : value;
    }

    /** The done key on the form's last field checks the form for the host screen. */
    protected boolean onDoneAction(int actionId, @Nullable KeyEvent event) {
        // Counts either the IME done action or the release of the Enter key. A press of Enter
        // alone is not done and is not consumed.
        boolean done = actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP);
        // The form is checked only when the host activity is a FormValidationListener. The
        // returned flag consumes the key event whenever it was a done action.
        if (done && getActivity() instanceof FormValidationListener) {
            validate((FormValidationListener) getActivity());
        }
        return done;
    }

    /**
     * Static entry point that the editor action router calls with this form.
     */
    public static boolean handleEditorAction(AddressOtherFragment fragment, TextView view, int actionId, KeyEvent event) {
        return fragment.onDoneAction(actionId, event);
    }
}
