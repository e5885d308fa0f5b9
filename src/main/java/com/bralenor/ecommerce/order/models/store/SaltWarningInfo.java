/*
 * Holds a salt warning's disclaimer, message and pre-icon text, plus a flag that defaults to
 * false.
 */
package com.bralenor.ecommerce.order.models.store;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaltWarningInfo implements Serializable {
    private String disclaimer;
    private String message;
    private String preIconText;
    private boolean icon;
}
