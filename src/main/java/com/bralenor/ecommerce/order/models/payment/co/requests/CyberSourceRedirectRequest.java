/*
 * Builds the JSON body Gson sends to start a card-payment redirect. The body holds the order
 * nested as {"orderRequestDto":{"Order":...}}, the redirect URI, and a "saveCreditCard" object.
 * The three hand-written constructors differ only in what that object holds, and each calls the
 * createCreditCardInfo overload with the same parameters. Lombok also adds a constructor that
 * takes the three fields directly.
 */
package com.bralenor.ecommerce.order.models.payment.co.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class CyberSourceRedirectRequest implements Serializable {
    /**
     * Wrapping the order in OrderRequestDto places it one level deeper, under "Order", instead of
     * directly under this key.
     */
    @SerializedName("orderRequestDto")
    final OrderRequestDto orderRequestDto;
    @SerializedName("redirectUri")

    final String redirectUri;
    /**
     * The Java name differs from the wire key. Its keys depend on which constructor built the
     * request.
     */
    @SerializedName("saveCreditCard")
    final JsonObject saveCreditCardInfo;

    /**
     * Sets the flags for a card that is not yet stored and adds no cardId.
     */
    private JsonObject createCreditCardInfo(final String nickName,
                                            final boolean isDefault,
                                            final boolean save) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isDefault", isDefault);
        jsonObject.addProperty("nickName", nickName);
        jsonObject.addProperty("save", save);
        return jsonObject;
    }



    /**
     * For example, nickName "Work", isDefault true and save false give
     * {"isDefault":true,"nickName":"Work","save":false}.
     */
    public CyberSourceRedirectRequest(final OrderDTO orderDTO,
                                       final String redirectUri,
                                      final String nickName,
                                       final boolean isDefault,
                                      final boolean save) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUri = redirectUri;
        this.saveCreditCardInfo = createCreditCardInfo(nickName, isDefault, save);
    }

    /**
     * Holds only the id of an already stored card.
     */
    private JsonObject createCreditCardInfo(final String cardId) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardId", cardId);
        return jsonObject;
    }



    public CyberSourceRedirectRequest(final OrderDTO orderDTO,
                                      final String redirectUri,
                                      final String cardId) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUri = redirectUri;
        this.saveCreditCardInfo = createCreditCardInfo(cardId);
    }

    /**
     * Combines both shapes, so the object holds the flags together with cardId.
     */
    private JsonObject createCreditCardInfo(final String nickName,
                                            final boolean isDefault,
                                            final boolean save,
                                            final String cardId) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isDefault", isDefault);
        jsonObject.addProperty("nickName", nickName);
        jsonObject.addProperty("save", save);
        jsonObject.addProperty("cardId", cardId);
        return jsonObject;
    }



    public CyberSourceRedirectRequest(final OrderDTO orderDTO,
                                      final String redirectUri,
                                      final String nickName,
                                      final boolean isDefault,
                                      final boolean save,
                                      final String cardId) {
        this.orderRequestDto = new OrderRequestDto(orderDTO);
        this.redirectUri = redirectUri;
        this.saveCreditCardInfo = createCreditCardInfo(nickName, isDefault, save, cardId);
    }

    /**
     * Exists only to add the "Order" key level around the order inside "orderRequestDto".
     */
    @AllArgsConstructor
    @Getter
    @FieldDefaults(level = AccessLevel.PRIVATE)
    static class OrderRequestDto implements Serializable {
        @SerializedName("Order")
        final OrderDTO orderDTO;
    }
}
