/*
 * A list of Building results with an int status; neither has @SerializedName, and a missing status
 * reads as 0.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Building;
import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuildingResultDTO implements Serializable {
    private List<Building> buildings;
    private int status;
}
