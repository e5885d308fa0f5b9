/*
 * A menu entry that adds nothing beyond MenuItem's code, name and description.
 */
package com.bralenor.ecommerce.order.models.menu;


import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Size extends MenuItem {
}
