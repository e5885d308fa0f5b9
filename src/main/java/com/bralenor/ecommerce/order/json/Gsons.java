/*
 * Holds one Gson per kind of payload as shared static instances, built once when the class loads,
 * plus two factory methods that build a fresh instance on every call. Static initializers run in
 * declaration order, so a field built from another field, like the stream menu reader, must stay
 * below the field it uses. Private builder methods let two fields, or a field and a factory
 * method, share a single adapter set-up.
 */
package com.bralenor.ecommerce.order.json;

import com.bralenor.ecommerce.order.error.ErrorType;
import com.bralenor.ecommerce.order.json.deserializer.ErrorTypeDeserializer;
import com.bralenor.ecommerce.order.json.deserializer.HistoricalOrderDeserializer;
import com.bralenor.ecommerce.order.json.deserializer.PaymentDeserializer;
import com.bralenor.ecommerce.order.json.deserializer.StringOrArrayDeserializer;
import com.bralenor.ecommerce.order.json.serializer.CustomerAddressSerializer;
import com.bralenor.ecommerce.order.json.serializer.OrderDTOSerializer;
import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.processor.StreamMenuDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

/**
 * The Gson set-ups that the data sources read and write the back end's JSON with. The models
 * carry their JSON names (@SerializedName); the adapters here cover what reflection can't: the
 * order request (OrderDTOSerializer), addresses (CustomerAddressSerializer), payments of past
 * orders (by their "Type"), card error answers and string-or-array tags.
 */
public final class Gsons {
    /**
     * A compile-time constant, so it is inlined and can be used from any initializer regardless of
     * position.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static final Gson DEFAULT_GSON = new Gson();

    /**
     * A plain Gson with no adapters, equivalent to DEFAULT_GSON; the same holds for the store
     * profile, order products and upsell fields.
     */
    public static final Gson CREDIT_CARD_GSON = new GsonBuilder().create();

    public static final Gson CREDIT_CARD_ERROR_DESERIALIZER_GSON = new GsonBuilder()
            .registerTypeAdapter(ErrorType.class, new ErrorTypeDeserializer())
            .create();

    public static final Gson MENU_DESERIALIZER_GSON = menuBuilder().create();

    /**
     * A separate instance from the same builder; each menuBuilder call makes its own
     * StringOrArrayDeserializer.
     */
    public static final Gson MENU_COUPON_DESERIALIZER_GSON = menuBuilder().create();

    /**
     * Must stay after MENU_DESERIALIZER_GSON: placed above it, this constructor would receive
     * null.
     */
    public static final StreamMenuDeserializer STREAM_MENU_DESERIALIZER_GSON = new StreamMenuDeserializer(MENU_DESERIALIZER_GSON);

    public static final Gson STORE_PROFILE_DESERIALIZER_GSON = new GsonBuilder().create();

    public static final Gson ORDER_SERIALIZER_GSON = new GsonBuilder()
            .registerTypeAdapter(OrderDTO.class, new OrderDTOSerializer())
            .registerTypeAdapter(CustomerAddress.class, new CustomerAddressSerializer())
            .create();

    public static final Gson ORDER_DESERIALIZER_GSON = new GsonBuilder()
            .registerTypeAdapter(Payment.class, new PaymentDeserializer())
            .create();

    public static final Gson ORDER_PRODUCTS_SERIALIZER_GSON = new GsonBuilder().create();

    public static final Gson ORDER_FOR_UPSELL_SERIALIZER_GSON = new GsonBuilder().create();

    public static final Gson SAVE_CUSTOMER_GSON = new GsonBuilder()
            .registerTypeAdapter(CustomerAddress.class, new CustomerAddressSerializer())
            .create();

    public static final Gson HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON = historicalOrderBuilder().create();

    /**
     * The pattern has no time zone field, so times are read and written in the JVM's default time
     * zone.
     */
    public static final Gson TRACKER_STATUS_GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    public static final Gson TRACKER_DATE_GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    private Gsons() {
    }

    private static GsonBuilder menuBuilder() {
        final StringOrArrayDeserializer stringOrArray = new StringOrArrayDeserializer();
        // Registers the same deserializer for arrays and for List<StringOrArray>. The list case
        // wraps the array result with Arrays.asList, which gives a fixed-size list backed by that
        // array, so adding to it throws.
        return new GsonBuilder()
                .registerTypeAdapter(StringOrArray[].class, stringOrArray)
                .registerTypeAdapter(new TypeToken<List<StringOrArray>>() { }.getType(),
                        (JsonDeserializer<List<StringOrArray>>) (json, type, context) ->
                                Arrays.asList(stringOrArray.deserialize(json, type, context)));
    }

    /**
     * Reads customers, their addresses and located stores. Every market's customers share this
     * format, so the tenant id doesn't change it.
     */
    public static Gson getCustomerGson(String tenantId) {
        // A new Gson is built on every call, with only the address adapter and the payment
        // deserializer added.
        return new GsonBuilder()
                .registerTypeAdapter(CustomerAddress.class, new CustomerAddressSerializer())
                .registerTypeAdapter(Payment.class, new PaymentDeserializer())
                .create();
    }

    /**
     * Reads past orders, their payments by their "Type". Every market's orders share this
     * format, so the tenant id doesn't change it.
     */
    public static Gson getHistoricalOrderGson(String tenantId) {
        // Same set-up as HISTORICAL_ORDER_SUMMARY_DESERIALIZER_GSON, but a new instance on each
        // call.
        return historicalOrderBuilder().create();
    }

    private static GsonBuilder historicalOrderBuilder() {
        // HistoricalOrderDeserializer gets its own Gson, which has the payment deserializer but no
        // HistoricalOrder adapter, so anything it hands on to that Gson cannot loop back into
        // itself.
        final Gson orderGson = new GsonBuilder()
                .registerTypeAdapter(Payment.class, new PaymentDeserializer())
                .create();
        return new GsonBuilder()
                .registerTypeAdapter(HistoricalOrder.class, new HistoricalOrderDeserializer(orderGson));
    }
}
