package com.bralenor.android.sdk.common;

import java.util.List;

/**
 * A form that checks what was entered (V: the kinds of problem it finds) and builds the object
 * it edits (T) from its fields.
 */
public interface ValidatableForm<V, T> {
    /** The problems with what is entered now; empty when the form is valid. */
    List<V> validate();

    /** The object built from the form's fields. */
    T getFormObject();
}
