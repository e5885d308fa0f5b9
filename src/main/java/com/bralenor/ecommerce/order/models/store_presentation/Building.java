package com.bralenor.ecommerce.order.models.store_presentation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A building of the campus store presentation service, read from its JSON:API answers.
 */
@Getter
@Setter
public class Building implements Serializable {
    @JsonProperty("name")
    private String name;
}
