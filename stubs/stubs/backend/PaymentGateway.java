/*
 * Stand-in for the payment gateway (global-payment-gateway-service/v3/sessions) and the card
 * tokenizer (openpay/), which can't be had here. A session holds an order; its providers are the
 * store's accepted payment types for the order's service method, each up to the store's payment
 * limit; a transaction with a provider places the order through Backend's pricing (a card payment
 * needs a token that the tokenizer gave or a saved card's token, a gift card its right PIN and
 * balance), and the session then reports SUCCESS with the store's order id, else FAILED with the
 * order's status items. The tokenizer gives a token for a card with a number and a security code;
 * the card a token stands for may be saved to the signed-in customer's cards (v3/cards).
 * PayPal's client token (paymentGatewayService/braintree/token) names the store that accepts PayPal.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps open sessions by id, the tokens the tokenizer handed out and each token's card in memory,
 * and route dispatches a session path to the session view, providers, order update, cancel or
 * transactions. Only CASH, OPEN_PAY and, by service method, STORE_CREDIT (not delivery) or
 * DOOR_CREDIT (delivery) become providers. A transaction call first gathers refusals: an OpenPay
 * source that is neither a tokenizer token nor the signed-in customer's saved card token or id, or
 * a gift card payment that is not covered. Only with no refusals does it price a copy of the
 * stored order with placing on; a non-negative Status then marks the session SUCCESS and stores
 * the placed order, which view reports afterwards.
 */
class PaymentGateway {
    private final Backend backend;
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Set<String> tokens = new HashSet<>();
    /** Each token's card as a saved card shows it (type, last four digits, expiry). */
    private final Map<String, JsonObject> tokenCards = new LinkedHashMap<>();

    PaymentGateway(Backend backend) {
        this.backend = backend;
    }

    /** path is what follows "global-payment-gateway-service/v3/sessions" ("", "/{id}", "/{id}/providers" ...). */
    synchronized Backend.Answer route(String method, String path, String auth, JsonObject body) {
        if (path.isEmpty() && method.equals("POST")) {
            JsonObject session = new JsonObject();
            session.addProperty("id", UUID.randomUUID().toString());
            session.addProperty("status", "CREATED");
            session.add("request", orderOf(body.getAsJsonObject("order").getAsJsonObject("orderRequest")));
            sessions.put(Backend.str(session, "id"), session);
            return new Backend.Answer(200, view(session));
        }
        String[] parts = path.replaceFirst("^/", "").split("/");
        JsonObject session = sessions.get(parts[0]);
        if (session == null) {
            return notFound("no session " + parts[0]);
        }
        String action = parts.length > 1 ? parts[1] : "";
        switch (action) {
            case "":
                return new Backend.Answer(200, view(session));
            case "providers":
                return new Backend.Answer(200, providers(session));
            case "_updateOrder":
                session.add("request", orderOf(body));
                return new Backend.Answer(200, view(session));
            case "_cancel":
                session.addProperty("status", "CANCELLED");
                return new Backend.Answer(200, view(session));
            case "transactions":
                return transactions(session, auth, body);
            default:
                return notFound("no session service " + action);
        }
    }

    /** The tokenizer: a token for a card with a number and a security code; 400 without them. */
    synchronized Backend.Answer tokenize(JsonObject card) {
        String number = Backend.str(card, "card_number").replaceAll("\\D", "");
        if (number.length() < 12 || Backend.str(card, "cvv2").isEmpty()) {
            return new Backend.Answer(400, message("invalid card"));
        }
        String token = "tok-" + UUID.randomUUID();
        tokens.add(token);
        JsonObject saved = new JsonObject();
        saved.addProperty("CardType", number.startsWith("4") ? "VISA" : number.matches("5[1-5].*|2.*") ? "MASTERCARD"
                : number.matches("3[47].*") ? "AMERICAN_EXPRESS" : "UNKNOWN");
        saved.addProperty("LastFour", number.substring(number.length() - 4));
        saved.addProperty("ExpirationMonth", digits(card, "expiration_month"));
        int year = digits(card, "expiration_year");
        saved.addProperty("ExpirationYear", year < 100 ? 2000 + year : year);
        tokenCards.put(token, saved);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", token);
        JsonObject info = new JsonObject();
        info.addProperty("card_number", number.substring(0, 6) + "XXXXXX" + number.substring(number.length() - 4));
        info.addProperty("holder_name", Backend.str(card, "holder_name"));
        answer.add("card", info);
        return new Backend.Answer(200, answer);
    }

    /** Saves the card that a token of the tokenizer stands for to the signed-in customer's cards (POST v3/cards). */
    synchronized Backend.Answer saveCard(String auth, JsonObject request) {
        JsonObject card = tokenCards.get(Backend.str(request, "ProviderToken"));
        if (card == null) {
            return new Backend.Answer(400, message("no such token"));
        }
        card = card.deepCopy();
        card.addProperty("Name", Backend.str(request, "NickName"));
        card.addProperty("IsDefault", request.has("IsDefaultCard") && request.get("IsDefaultCard").getAsBoolean());
        card.addProperty("Token", Backend.str(request, "ProviderToken"));
        card.addProperty("Provider", Backend.str(request, "ProviderId"));
        return backend.saveCard(auth, card);
    }

    private static int digits(JsonObject o, String key) {
        String text = Backend.str(o, key).replaceAll("\\D", "");
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** PayPal's client token for a store that accepts PayPal (paymentGatewayService/braintree/token); 404 otherwise. */
    synchronized Backend.Answer payPalClientToken(JsonObject request) {
        String storeId = Backend.str(request, "storeId");
        if (backend.store(storeId) == null || !backend.upsell("storePayments").getAsJsonObject()
                .getAsJsonArray("AcceptablePaymentTypes").toString().contains("\"PAY_PAL\"")) {
            return notFound("no PayPal for store " + storeId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", "paypal-" + storeId + "-" + UUID.randomUUID());
        return new Backend.Answer(200, answer);
    }

    private static JsonObject orderOf(JsonObject request) {
        return request != null && request.has("Order") ? request.deepCopy() : new JsonObject();
    }

    private JsonObject view(JsonObject session) {
        JsonObject v = new JsonObject();
        v.add("id", session.get("id"));
        v.add("status", session.get("status"));
        JsonObject order = new JsonObject();
        JsonObject placed = session.has("placed") ? session.getAsJsonObject("placed") : new JsonObject();
        order.addProperty("storeId", Backend.str(placed, "StoreID"));
        JsonObject details = new JsonObject();
        details.addProperty("StoreOrderID", Backend.str(placed, "OrderID"));
        details.addProperty("StorePlaceOrderTime", Backend.str(placed, "PlacedAt"));
        JsonObject orderRequest = new JsonObject();
        orderRequest.add("Order", details);
        order.add("orderRequest", orderRequest);
        if (session.has("statusItems")) {
            v.add("statusItems", session.get("statusItems"));
        }
        v.add("order", order);
        return v;
    }

    private JsonObject providers(JsonObject session) {
        JsonObject order = session.getAsJsonObject("request").getAsJsonObject("Order");
        JsonObject payments = backend.upsell("storePayments").getAsJsonObject();
        boolean delivery = "Delivery".equalsIgnoreCase(Backend.str(order, "ServiceMethod"));
        String total = Backend.str(backend.price(session.getAsJsonObject("request"), false, null).body.getAsJsonObject()
                .getAsJsonObject("Order").getAsJsonObject("Amounts"), "Customer");
        JsonArray list = new JsonArray();
        for (JsonElement type : payments.getAsJsonArray("AcceptablePaymentTypes")) {
            String id;
            switch (type.getAsString()) {
                case "CASH":
                    id = "CASH";
                    break;
                case "OPEN_PAY":
                    id = "OPENPAY";
                    break;
                case "STORE_CREDIT":
                    id = delivery ? null : "STORE_CREDIT";
                    break;
                case "DOOR_CREDIT":
                    id = delivery ? "DOOR_CREDIT" : null;
                    break;
                default:
                    id = null;
            }
            if (id == null) {
                continue;
            }
            JsonObject amount = new JsonObject();
            amount.addProperty("type", "FULL");
            amount.addProperty("status", "AVAILABLE");
            amount.addProperty("amount", total);
            amount.addProperty("minimum", "0");
            amount.addProperty("maximum", Backend.str(payments, "PaymentLimit"));
            JsonObject provider = new JsonObject();
            provider.addProperty("id", id);
            provider.addProperty("enabled", true);
            provider.addProperty("tippingAllowed", id.equals("OPENPAY"));
            provider.add("amounts", new JsonArray());
            provider.getAsJsonArray("amounts").add(amount);
            JsonObject details = new JsonObject();
            details.addProperty("merchantId", Backend.str(payments, "OpenPayMerchantId"));
            details.addProperty("antiFraudPublicKey", Backend.str(payments, "OpenPayMerchantId"));
            provider.add("details", details);
            list.add(provider);
        }
        JsonObject result = new JsonObject();
        result.addProperty("valid", true);
        result.addProperty("complete", false);
        result.addProperty("remainingBalance", total);
        result.add("providers", list);
        return result;
    }

    private Backend.Answer transactions(JsonObject session, String auth, JsonObject body) {
        JsonObject request = session.getAsJsonObject("request").deepCopy();
        JsonObject order = request.getAsJsonObject("Order");
        JsonArray refused = new JsonArray();
        JsonArray done = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (Backend.str(t, "providerId").equals("OPENPAY")) {
                JsonObject parameters = t.has("parameters") && t.get("parameters").isJsonObject() ? t.getAsJsonObject("parameters") : new JsonObject();
                JsonObject method = parameters.has("PaymentMethod") ? parameters.getAsJsonObject("PaymentMethod") : new JsonObject();
                if (!cardToken(Backend.str(method, "sourceId"), auth)) {
                    refused.add(item("CardRefused"));
                }
            }
            if (t.has("gratuity") && t.get("gratuity").isJsonObject()) { // the tip goes with the placed order
                order.add("Tip", t.getAsJsonObject("gratuity").get("amount"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", UUID.randomUUID().toString());
            answer.add("sessionId", session.get("id"));
            answer.add("providerId", t.get("providerId"));
            answer.add("amount", t.get("amount"));
            done.add(answer);
        }
        for (JsonElement e : order.has("Payments") ? order.getAsJsonArray("Payments") : new JsonArray()) {
            JsonObject payment = e.getAsJsonObject();
            if (Backend.str(payment, "Type").equalsIgnoreCase("GiftCard") && !giftCardCovers(payment)) {
                refused.add(item("GiftCardRefused"));
            }
        }
        String status = "FAILED";
        if (refused.isEmpty()) {
            JsonObject placed = backend.price(request, true, auth).body.getAsJsonObject();
            refused = placed.getAsJsonObject("Order").getAsJsonArray("StatusItems");
            if (placed.get("Status").getAsInt() >= 0) {
                status = "SUCCESS";
                JsonObject result = placed.getAsJsonObject("Order");
                result.addProperty("PlacedAt", java.time.LocalDateTime.now().withNano(0).toString());
                session.add("placed", result);
            }
        }
        session.addProperty("status", status);
        session.add("statusItems", refused);
        for (JsonElement d : done) {
            d.getAsJsonObject().addProperty("status", status);
        }
        JsonObject result = new JsonObject();
        result.add("transactions", done);
        return new Backend.Answer(200, result);
    }

    /** A token that the tokenizer gave, or a saved card's token or id of the signed-in customer. */
    private boolean cardToken(String token, String auth) {
        if (tokens.contains(token)) {
            return true;
        }
        JsonObject customer = backend.customerFor(auth, null);
        if (customer != null && customer.has("Cards")) {
            for (JsonElement c : customer.getAsJsonArray("Cards")) {
                JsonObject card = c.getAsJsonObject();
                if (!token.isEmpty() && (token.equals(Backend.str(card, "Token")) || token.equals(Backend.str(card, "CardID")))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean giftCardCovers(JsonObject payment) {
        String number = Backend.str(payment, "Number", "CardNumber");
        String pin = Backend.str(payment, "SecurityCode", "Pin", "pin");
        for (JsonElement g : backend.upsell("giftCards").getAsJsonArray()) {
            JsonObject card = g.getAsJsonObject();
            if (Backend.str(card, "Number").equals(number) && Backend.str(card, "Pin").equals(pin)) {
                String amount = Backend.str(payment, "Amount");
                return card.get("Balance").getAsDouble() >= (amount.isEmpty() ? 0 : Double.parseDouble(amount));
            }
        }
        return false;
    }

    private static JsonObject item(String code) {
        JsonObject item = new JsonObject();
        item.addProperty("Code", code);
        return item;
    }

    private static JsonObject message(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", text);
        return error;
    }

    private static Backend.Answer notFound(String text) {
        return new Backend.Answer(404, message(text));
    }
}
