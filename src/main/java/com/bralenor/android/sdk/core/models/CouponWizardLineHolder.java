package com.bralenor.android.sdk.core.models;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CouponWizardLineHolder implements Serializable {
}
