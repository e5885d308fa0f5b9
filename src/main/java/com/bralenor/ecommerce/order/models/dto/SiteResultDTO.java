/*
 * Holds a list of sites and an int status, read and written through Lombok-generated getters and
 * setters.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Site;
import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SiteResultDTO implements Serializable {
    private List<Site> sites;
    private int status;
}
