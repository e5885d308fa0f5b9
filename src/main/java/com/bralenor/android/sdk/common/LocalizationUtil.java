package com.bralenor.android.sdk.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LocalizationUtil implements Serializable {
}
