/*
 * A list of Region results with an int status, which reads 0 when absent.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Region;
import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RegionResultDTO implements Serializable {
    private List<Region> regions;
    private int status;
}
