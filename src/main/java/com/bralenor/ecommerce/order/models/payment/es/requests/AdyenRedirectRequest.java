/*
 * Builds the body that Gson serializes for a redirect card payment. It holds the order wrapped
 * under an "Order" key, the URL to redirect to, and a card-saving object sent as "saveCreditCard".
 * Each public constructor that takes an OrderDTO wraps it in OrderRequestDto and picks one
 * createCreditCardInfo overload, so the shape of saveCreditCard depends on which constructor is
 * called. For example, the cardId constructor yields
 * {"orderRequestDto":{"Order":{...}},"redirectUrl":...,"saveCreditCard":{"cardId":...}}.
 */
package com.bralenor.ecommerce.order.models.payment.es.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class AdyenRedirectRequest implements Serializable {
    @SerializedName("orderRequestDto")
    private final OrderRequestDto orderRequestDto;

    @SerializedName("redirectUrl")
    private final String redirectUrl;

    /**
     * Serialized under the key "saveCreditCard", not the field name. Depending on the constructor,
     * its keys are cardId alone, the three save keys, or all four.
     */
    @SerializedName("saveCreditCard")
    private final JsonObject saveCreditCardInfo;

    /**
     * Stores the ready-made wrapper and card object exactly as given, with no defaults filled in.
     */
    public AdyenRedirectRequest(OrderRequestDto orderRequestDto, String redirectUrl, JsonObject saveCreditCardInfo) {
        this.orderRequestDto = orderRequestDto;
        this.redirectUrl = redirectUrl;
        this.saveCreditCardInfo = saveCreditCardInfo;
    }

    /**
     * Default used when the caller gives no card details: the card is neither saved nor made
     * default, and no cardId key is written.
     */
    private JsonObject createCreditCardInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("isDefault", false);
        json.addProperty("nickName", "");
        json.addProperty("save", false);
        return json;
    }

    /**
     * Constructor to use with orderRequestDto
     *
     * @param orderDTO
     * @param redirectUrl
     */
    public AdyenRedirectRequest(OrderDTO orderDTO, String redirectUrl) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUrl = redirectUrl;
        this.saveCreditCardInfo = createCreditCardInfo();
    }

    private JsonObject createCreditCardInfo(String nickName, boolean isDefault, boolean saveCard) {
        JsonObject json = new JsonObject();
        json.addProperty("isDefault", isDefault);
        json.addProperty("nickName", nickName);
        json.addProperty("save", saveCard);
        return json;
    }

    /**
     * Constructor to use with orderRequestDto, redirectUrl, cardId
     *
     * @param orderDTO
     * @param redirectUrl
     * @param cardId
     */
    public AdyenRedirectRequest(OrderDTO orderDTO, String redirectUrl, String cardId) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUrl = redirectUrl;
        // Referencing an existing card sends only the cardId key; isDefault, nickName and save are
        // left out of the JSON rather than set to false.
        this.saveCreditCardInfo = createCreditCardInfo(cardId);
    }

    /**
     * Writes the same three keys as the three-argument overload plus cardId, for a caller that
     * both names a card and sets its save options.
     */
    private JsonObject createCreditCardInfo(String nickName, boolean isDefault, boolean saveCard, String cardId) {
        JsonObject json = new JsonObject();
        json.addProperty("isDefault", isDefault);
        json.addProperty("nickName", nickName);
        json.addProperty("save", saveCard);
        json.addProperty("cardId", cardId);
        return json;
    }

    /**
     * Constructor to use with orderRequestDto, redirectUrl, nickName, isDefault, saveCard
     *
     * @param orderDTO
     * @param redirectUrl
     * @param nickName
     * @param isDefault
     * @param saveCard
     */
    public AdyenRedirectRequest(OrderDTO orderDTO, String redirectUrl, String nickName, boolean isDefault, boolean saveCard) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUrl = redirectUrl;
        this.saveCreditCardInfo = createCreditCardInfo(nickName, isDefault, saveCard);
    }

    /**
     * Constructor to use with orderRequestDto, redirectUrl, nickName, isDefault, saveCard, cardId
     *
     * @param orderDTO
     * @param redirectUrl
     * @param nickName
     * @param isDefault
     * @param saveCard
     * @param cardId
     */
    public AdyenRedirectRequest(OrderDTO orderDTO, String redirectUrl, String nickName, boolean isDefault, boolean saveCard, String cardId) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUrl = redirectUrl;
        this.saveCreditCardInfo = createCreditCardInfo(nickName, isDefault, saveCard, cardId);
    }

    /**
     * The single String parameter here is the card id, not a nickname.
     */
    private JsonObject createCreditCardInfo(String cardId) {
        JsonObject json = new JsonObject();
        json.addProperty("cardId", cardId);
        return json;
    }

    /**
     * Nests the order one level down so the body reads {"orderRequestDto":{"Order":...}}.
     * AdyenRedirectInfo.OrderRequestDto uses the same nesting.
     */
    @Getter
    static class OrderRequestDto implements Serializable {
        @SerializedName("Order")
        private final OrderDTO orderDTO;

        public OrderRequestDto(OrderDTO orderDTO) {
            this.orderDTO = orderDTO;
        }
    }
}
