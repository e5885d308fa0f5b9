package com.bralenor.ecommerce.order.models.menu;

import java.util.Map;


import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Flavor extends MenuItem {
    private Map<String, Object> tags;
}
