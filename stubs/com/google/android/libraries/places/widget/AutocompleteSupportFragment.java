/*
 * Stand-in for the Places SDK's autocomplete search field (AutocompleteSupportFragment), which the
 * served Places AARs (6.0.2, 6.1.0) no longer hold and whose suggestions need Google's servers.
 * A plain text field with the hint: the address typed and confirmed is looked up with the app's
 * geocoding service (GeocodeManager), and the listener gets it as a place (its address, name and
 * position), or an error when nothing is found.
 */
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bralenor.geocoder.GeocodeManager;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private EditText input;
    private CharSequence hint;
    private String country;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        input = new EditText(requireContext());
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(hint);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
        return input;
    }

    public AutocompleteSupportFragment setHint(@Nullable CharSequence hint) {
        this.hint = hint;
        if (input != null) {
            input.setHint(hint);
        }
        return this;
    }

    /** The fields a place carries; this field always gives the address, name and position. */
    public AutocompleteSupportFragment setPlaceFields(@NonNull List<Place.Field> placeFields) {
        return this;
    }

    /** Limits the look-up to one country (ISO code); null for any. */
    public AutocompleteSupportFragment setCountry(@Nullable String country) {
        this.country = country;
        return this;
    }

    public void setOnPlaceSelectedListener(@Nullable PlaceSelectionListener listener) {
        this.listener = listener;
    }

    void search(String text) {
        if (listener == null || text.trim().isEmpty()) {
            return;
        }
        Address found = null;
        try {
            List<Address> results = GeocodeManager.getInstance().getFromLocationName(text, 5);
            if (results != null) {
                for (Address address : results) {
                    if (country == null || country.equalsIgnoreCase(address.getCountryCode())) {
                        found = address;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // no geocoding service: nothing found
        }
        if (found == null || !found.hasLatitude()) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + text));
            return;
        }
        String line = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : text;
        listener.onPlaceSelected(Place.builder()
                .setDisplayName(found.getFeatureName() != null ? found.getFeatureName() : text)
                .setFormattedAddress(line)
                .setLocation(new LatLng(found.getLatitude(), found.getLongitude()))
                .build());
    }
}
