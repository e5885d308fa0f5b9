/*
 * A serializable type with no fields, so Lombok generates no accessors.
 */
package com.bralenor.android.sdk.core.models.loyalty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoyaltyFAQ implements Serializable {
}
