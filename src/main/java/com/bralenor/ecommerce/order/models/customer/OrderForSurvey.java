/*
 * An order id and its metadata; the key here is MetaData, while OrderDTO uses metaData.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderForSurvey implements Serializable {
    private String id;
    @SerializedName("MetaData")
    private MetaData metaData;
}
