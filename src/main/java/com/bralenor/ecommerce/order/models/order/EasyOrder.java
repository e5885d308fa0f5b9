/*
 * A HistoricalOrder plus a nickname, which Gson maps under key nickname.
 */
package com.bralenor.ecommerce.order.models.order;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EasyOrder extends HistoricalOrder {
    private String nickname;
}
