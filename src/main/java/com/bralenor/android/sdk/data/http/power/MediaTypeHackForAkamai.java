package com.bralenor.android.sdk.data.http.power;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MediaTypeHackForAkamai implements Serializable {
}
