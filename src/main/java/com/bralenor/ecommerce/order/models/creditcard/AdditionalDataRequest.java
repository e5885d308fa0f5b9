package com.bralenor.ecommerce.order.models.creditcard;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdditionalDataRequest implements Serializable {
}
