package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Region;
import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.RelationshipLinks;
import com.github.jasminb.jsonapi.annotations.Type;

import lombok.Getter;
import lombok.Setter;

/**
 * The JSON:API resource "regions"; its related link leads to what it holds.
 */
@Getter
@Setter
@Type("regions")
public class RegionDTO extends Region {
    @Id
    private String id;
    @RelationshipLinks("related")
    private Links relatedLinks;
}
