package com.bralenor.android.sdk.constant;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GenericConstants implements Serializable {
}
