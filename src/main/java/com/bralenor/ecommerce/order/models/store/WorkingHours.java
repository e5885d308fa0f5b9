/*
 * Holds one opening and closing time pair, both kept as strings. Value-based equals and hashCode
 * let identical pairs collapse in sets and map keys.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class WorkingHours implements Serializable {
    /**
     * These are fixed three-letter day labels that other code can use as string keys.
     */
    public static final String MONDAY = "Mon";
    public static final String TUESDAY = "Tue";
    public static final String WEDNESDAY = "Wed";
    public static final String THURSDAY = "Thu";
    public static final String FRIDAY = "Fri";
    public static final String SATURDAY = "Sat";
    public static final String SUNDAY = "Sun";

    @SerializedName("OpenTime")
    private String openTime;

    @SerializedName("CloseTime")
    private String closeTime;

    /**
     * Two instances are equal when both times match, and Objects.equals treats two null times as
     * equal. The instanceof check also accepts subclasses. Times are compared as text, so "9:00"
     * and "09:00" are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(!(obj instanceof WorkingHours)) return false;
        WorkingHours workingHours = (WorkingHours)obj;
        return Objects.equals(getOpenTime(), workingHours.getOpenTime()) && Objects.equals(getCloseTime(), workingHours.getCloseTime());
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, which keeps the two consistent. For
        // example, two instances holding "10:00" and "22:00" produce the same hash.
        return Objects.hash(getOpenTime(), getCloseTime());
    }
}
