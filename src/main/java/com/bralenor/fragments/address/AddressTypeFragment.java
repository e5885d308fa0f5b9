/*
 * Lists the address types from AddressUtil as inflated rows, each tagged with its index. A tap
 * reports that index and the row's text to the host activity. The click goes through a
 * DispatchingClickListener to the static onAddressTypeClick, which reads both values back from the
 * row. The form methods the base requires are empty, so this screen yields no address and no
 * validation errors.
 */
package com.bralenor.fragments.address;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralenor.StoreLocator.activity.DispatchingClickListener;
import com.bralenor.android.sdk.common.AddressUtil;
import com.bralenor.android.sdk.core.models.UserAddress;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.utils.AddressFormValidation;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of address types to add an address of: a tap hands the type (its index is the
 * AddressBaseFragment type) and its name to the host, which opens that type's form. It holds no
 * form fields of its own.
 */
public class AddressTypeFragment extends AddressBaseFragment {

    public interface OnAddressClickListener {
        void onAddressTypeClick(int addressType, String addressName);
    }

    private OnAddressClickListener mAddressClickListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taps are reported only when the host activity implements OnAddressClickListener.
        if (context instanceof OnAddressClickListener) {
            mAddressClickListener = (OnAddressClickListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_type, container, false);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        // The list is built as soon as the views exist.
        init(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        LinearLayout list = getView().findViewById(R.id.address_type_list);
        // Emptied first, so a second init does not add the rows twice.
        list.removeAllViews();
        String[] types = AddressUtil.getAddressTypes(requireContext());
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int i = 0; i < types.length; i++) {
            View row = inflater.inflate(R.layout.view_address_type_row, list, false);
            ((TextView) row.findViewById(R.id.address_type_row_name)).setText(types[i]);
            // The row's position in the types array is the type reported on a tap; the third row
            // reports 2.
            row.setTag(i);
            row.setOnClickListener(new DispatchingClickListener(this, 11));
            list.addView(row);
        }
    }

    public static void onAddressTypeClick(AddressTypeFragment fragment, View view) {
        // The tag is the Integer index set in init, and the name is read back from the row's own
        // text.
        int type = (Integer) view.getTag();
        String name = ((TextView) view.findViewById(R.id.address_type_row_name)).getText().toString();
        if (fragment.mAddressClickListener != null) {
            fragment.mAddressClickListener.onAddressTypeClick(type, name);
        }
    }

    @Override
    protected int getFieldsLayoutId() {
        return R.id.address_type_list;
    }

    @Override
    public void fillAddressFrom(CustomerAddress service) {
    }

    @Override
    public void fillAddressFrom(@NonNull UserAddress address) {
    }

    @Override
    protected void setEditable(boolean editable) {
    }

    @Override
    public void clearAddressForm() {
    }

    @Override
    public List<AddressFormValidation> validate() {
        // There are no fields, so the list is always empty.
        return new ArrayList<>();
    }

    @Override
    public CustomerAddress getFormObject() {
        // This screen builds no address, so it returns null.
        return null;
    }
}
