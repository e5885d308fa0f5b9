package com.bralenor.bot.models;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;

import lombok.Getter;
import lombok.Setter;

/**
 * The cart that the bot built, as an order: store, service method, products and coupons.
 */
@Getter
@Setter
public class CartDTO {
    private OrderDTO order;
}
