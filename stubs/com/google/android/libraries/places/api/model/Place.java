/* Stand-in for the Places SDK's place (see Places): the address, name and position the search field found. */
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    /** The fields a search may ask for. */
    public enum Field { ID, DISPLAY_NAME, FORMATTED_ADDRESS, LOCATION }

    /**
     * Field.ID can be asked for, but this stub keeps no id and has no getId, unlike the SDK's
     * Place.
     */
    private final String displayName;
    private final String formattedAddress;
    private final LatLng location;

    private Place(Builder builder) {
        displayName = builder.displayName;
        formattedAddress = builder.formattedAddress;
        location = builder.location;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getFormattedAddress() {
        return formattedAddress;
    }

    @Nullable
    public LatLng getLocation() {
        return location;
    }

    public static final class Builder {
        private String displayName;
        private String formattedAddress;
        private LatLng location;

        public Builder setDisplayName(@Nullable String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setFormattedAddress(@Nullable String formattedAddress) {
            this.formattedAddress = formattedAddress;
            return this;
        }

        public Builder setLocation(@Nullable LatLng location) {
            this.location = location;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
