package com.bralenor.dinnerbell.model;

/**
 * A group order is NEW until its owner rings the bell (RANG_BELL).
 */
public enum OrderStatus {
    NEW,
    RANG_BELL
}
