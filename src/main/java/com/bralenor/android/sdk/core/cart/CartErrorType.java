package com.bralenor.android.sdk.core.cart;

public enum CartErrorType {
}
