package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.bralenor.ecommerce.order.models.store_presentation.Building;
import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.RelationshipLinks;
import com.github.jasminb.jsonapi.annotations.Type;

import lombok.Getter;
import lombok.Setter;

/**
 * The JSON:API resource "buildings"; its related link leads to what it holds.
 */
@Getter
@Setter
@Type("buildings")
public class BuildingDTO extends Building {
    @Id
    private String id;
    @RelationshipLinks("related")
    private Links relatedLinks;
}
