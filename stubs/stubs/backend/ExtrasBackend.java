/*
 * Stand-in for two services that can't be had here, part of the back-end replacement:
 *   dinnerbell/   customer groups, their members, and the group orders that owners share with
 *                 them (a bell that the owner rings, each member's answer);
 *   api/bot/      the ordering assistant: it answers a chat turn from the menu and builds a cart,
 *                 or offers to call the store;
 *   promo-presentation/programs/{program}/customers/{id}
 *                 a loyalty campaign: the signed-in customer's standing (its points, 30 days to
 *                 run, two orders to complete) and the activation of its bonus, once;
 *   newsfeed/     the news feed's cards (the data file's newsFeed);
 *   api/data-privacy/ the customer's privacy (do-not-sell) requests: a code mailed to the e-mail
 *                 (the outbox keeps each address's last mail), checked, then the request.
 * The caller is the customer that the Authorization header names and the device that the
 * Advertisement-Id header names. State lives in memory only.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ExtrasBackend {
    private static final Pattern GROUP = Pattern.compile("dinnerbell/groups/([^/]+)(/link|/members|/members/[^/]+|/orders)?");
    private static final Pattern ORDER = Pattern.compile("dinnerbell/orders/([^/]+)(/ring|/attendance)?");
    private static final Pattern CAMPAIGN = Pattern.compile("promo-presentation/programs/([^/]+)/customers/([^/]+)");
    /** Words a group's name may not hold. */
    private static final String[] BLOCKED = {"damn", "hell"};

    private final Backend backend;
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> groupOrders = new LinkedHashMap<>();
    private final Map<String, JsonObject> pushPreferences = new LinkedHashMap<>();
    private final Map<String, JsonObject> carts = new LinkedHashMap<>();
    private final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    private final Map<String, JsonObject> privacyRequests = new LinkedHashMap<>();
    private final Map<String, String> outbox;
    private final Random random = new Random();
    private final AtomicInteger nextId = new AtomicInteger(1);

    ExtrasBackend(Backend backend) {
        this.backend = backend;
        this.outbox = backend.outbox;
    }

    /** The answer to a request under dinnerbell/ or api/bot/; null for any other path. */
    synchronized Backend.Answer route(String method, String path, String host, String auth, String device, JsonObject body) {
        JsonObject caller = backend.customerFor(auth, null);
        String customerId = caller == null ? "" : Backend.str(caller, "CustomerID");
        String adv = device == null ? "" : device;
        Matcher m;
        if ((m = CAMPAIGN.matcher(path)).matches()) {
            return campaign(method, m.group(1), m.group(2), caller);
        }
        if (path.equals("newsfeed/newsfeed_v_1.0.json") && method.equals("GET")) {
            return ok(wrap("feed", backend.upsell("newsFeed")));
        }
        if (path.equals("api/bot/conversation") && method.equals("POST")) {
            return conversation(body);
        }
        if (path.startsWith("api/bot/carts/") && method.equals("GET")) {
            JsonObject cart = carts.get(path.substring("api/bot/carts/".length()));
            return cart == null ? error(404, "no such cart") : ok(wrap("order", cart));
        }
        if (path.equals("dinnerbell/customers/groups") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject group : groups.values()) {
                if (isOwner(group, customerId) || member(group, customerId, adv) != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("groupId", Backend.str(group, "id"));
                    item.addProperty("groupName", Backend.str(group, "name"));
                    item.addProperty("owner", isOwner(group, customerId));
                    list.add(item);
                }
            }
            return list.size() == 0 ? error(404, "in no group") : ok(list);
        }
        if (path.equals("dinnerbell/groups") && method.equals("POST")) {
            return createGroup(body, customerId);
        }
        if (path.equals("dinnerbell/orders") && method.equals("POST")) {
            return createGroupOrder(body, customerId);
        }
        if (path.equals("dinnerbell/push-preferences") && method.equals("PUT")) {
            if (Backend.str(body, "status").isEmpty() || (adv.isEmpty() && Backend.str(body, "pushToken").isEmpty())) {
                return error(400, "status and device required");
            }
            pushPreferences.put(adv.isEmpty() ? Backend.str(body, "pushToken") : adv, body);
            return ok(body);
        }
        if ((m = GROUP.matcher(path)).matches()) {
            JsonObject group = groups.get(m.group(1));
            if (group == null) {
                return error(404, "no such group");
            }
            return group(method, m.group(2) == null ? "" : m.group(2), group, customerId, adv, host, body);
        }
        if ((m = ORDER.matcher(path)).matches()) {
            JsonObject order = groupOrders.get(m.group(1));
            if (order == null) {
                return error(404, "no such group order");
            }
            return groupOrder(method, m.group(2) == null ? "" : m.group(2), order, customerId, adv, body);
        }
        return null;
    }

    // ---- dinner bell

    private Backend.Answer createGroup(JsonObject body, String customerId) {
        if (customerId.isEmpty()) {
            return error(403, "sign in to create a group");
        }
        String name = Backend.str(body, "name").trim();
        if (name.isEmpty()) {
            return error(400, "a group needs a name");
        }
        for (String word : BLOCKED) {
            if (name.toLowerCase(Locale.ROOT).matches(".*\\b" + word + "\\b.*")) {
                return error(422, "name not allowed");
            }
        }
        for (JsonObject group : groups.values()) {
            if (isOwner(group, customerId)) {
                return error(409, "the customer owns a group already");
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", "G" + nextId.getAndIncrement());
        group.addProperty("name", name);
        JsonObject owner = body.has("owner") ? body.getAsJsonObject("owner") : new JsonObject();
        owner.addProperty("memberId", "M" + nextId.getAndIncrement());
        owner.addProperty("customerId", customerId);
        group.add("owner", owner);
        group.add("members", new JsonArray());
        groups.put(Backend.str(group, "id"), group);
        return ok(group);
    }

    private Backend.Answer group(String method, String part, JsonObject group, String customerId, String adv,
                                 String host, JsonObject body) {
        boolean owner = isOwner(group, customerId);
        JsonObject self = member(group, customerId, adv);
        String id = Backend.str(group, "id");
        if (part.equals("/members") && method.equals("POST")) {
            if (Backend.str(body, "name").trim().isEmpty() || (adv.isEmpty() && customerId.isEmpty())) {
                return error(400, "a member needs a name and a device");
            }
            JsonObject joined = self != null ? self : new JsonObject();
            joined.addProperty("memberId", self != null ? Backend.str(self, "memberId") : "M" + nextId.getAndIncrement());
            joined.addProperty("name", Backend.str(body, "name").trim());
            joined.addProperty("customerId", customerId);
            joined.addProperty("advertisementId", adv);
            if (self == null) {
                group.getAsJsonArray("members").add(joined);
                for (JsonObject order : groupOrders.values()) {
                    if (Backend.str(order, "customerGroupId").equals(id)) {
                        order.getAsJsonArray("orderAttendance").add(attendance(joined, false, "JOINED"));
                    }
                }
            }
            return ok(asSeenBy(group, adv));
        }
        if (!owner && self == null) {
            return error(403, "not in this group");
        }
        if (part.isEmpty() && method.equals("GET")) {
            return ok(asSeenBy(group, adv));
        }
        if (part.equals("/orders") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject order : groupOrders.values()) {
                if (Backend.str(order, "customerGroupId").equals(id)) {
                    list.add(asSeenBy(order, adv));
                }
            }
            return ok(list);
        }
        if (part.startsWith("/members/") && method.equals("DELETE")) {
            JsonArray members = group.getAsJsonArray("members");
            for (int i = 0; i < members.size(); i++) {
                JsonObject member = members.get(i).getAsJsonObject();
                if (Backend.str(member, "memberId").equals(part.substring("/members/".length()))) {
                    if (!owner && member != self) {
                        return error(403, "only the owner takes others out");
                    }
                    members.remove(i);
                    return ok(asSeenBy(group, adv));
                }
            }
            return error(404, "MemberNotFound");
        }
        if (!owner) {
            return error(403, "only the owner may");
        }
        if (part.equals("/link") && method.equals("GET")) {
            JsonObject linked = asSeenBy(group, adv);
            // the app's link host (its manifest takes it), naming the group and its owner for the invite
            linked.addProperty("urlToJoinGroup", "https://order.pizza-shop.example/dinnerbell/join/" + id + "?groupName="
                    + URLEncoder.encode(Backend.str(group, "name"), StandardCharsets.UTF_8) + "&ownerName="
                    + URLEncoder.encode(Backend.str(group.getAsJsonObject("owner"), "name"), StandardCharsets.UTF_8));
            return ok(linked);
        }
        if (part.isEmpty() && method.equals("DELETE")) {
            groups.remove(id);
            groupOrders.values().removeIf(order -> Backend.str(order, "customerGroupId").equals(id));
            return ok(group);
        }
        return null;
    }

    private Backend.Answer createGroupOrder(JsonObject body, String customerId) {
        JsonObject group = groups.get(Backend.str(body, "customerGroupId"));
        if (group == null) {
            return error(404, "no such group");
        }
        if (!isOwner(group, customerId)) {
            return error(403, "only the owner shares an order");
        }
        if (Backend.str(body, "orderKey").isEmpty()) {
            return error(400, "an order key is needed");
        }
        JsonObject order = body.deepCopy();
        order.addProperty("id", "O" + nextId.getAndIncrement());
        if (Backend.str(order, "pulseOrderGuid").isEmpty()) {
            // the order's own GUID, which a client tracking the order by its key may not know
            order.addProperty("pulseOrderGuid", backend.pulseOrderGuid(Backend.str(body, "orderKey")));
        }
        order.addProperty("customerGroupName", Backend.str(group, "name"));
        order.addProperty("customerId", customerId);
        order.addProperty("status", "NEW");
        JsonArray attendance = new JsonArray();
        attendance.add(attendance(group.getAsJsonObject("owner"), true, "ATTENDING"));
        for (JsonElement member : group.getAsJsonArray("members")) {
            attendance.add(attendance(member.getAsJsonObject(), false, "PENDING"));
        }
        order.add("orderAttendance", attendance);
        groupOrders.put(Backend.str(order, "id"), order);
        return ok(order);
    }

    private Backend.Answer groupOrder(String method, String part, JsonObject order, String customerId, String adv,
                                      JsonObject body) {
        JsonObject group = groups.get(Backend.str(order, "customerGroupId"));
        boolean owner = isOwner(group, customerId);
        if (part.equals("/attendance") && method.equals("PUT")) {
            for (JsonElement e : order.getAsJsonArray("orderAttendance")) {
                JsonObject attendance = e.getAsJsonObject();
                if (!adv.isEmpty() && adv.equals(Backend.str(attendance, "advertisementId"))) {
                    attendance.addProperty("attendanceStatus", Backend.str(body, "attendanceStatus"));
                    return ok(asSeenBy(order, adv));
                }
            }
            return error(404, "MemberNotFound");
        }
        if (!owner && member(group, customerId, adv) == null) {
            return error(403, "not in this group");
        }
        if (part.isEmpty() && method.equals("GET")) {
            return ok(asSeenBy(order, adv));
        }
        if (part.equals("/ring") && method.equals("POST")) {
            if (!owner) {
                return error(403, "only the owner rings the bell");
            }
            order.addProperty("status", "RANG_BELL");
            return ok(asSeenBy(order, adv));
        }
        return null;
    }

    private static boolean isOwner(JsonObject group, String customerId) {
        return !customerId.isEmpty() && customerId.equals(Backend.str(group.getAsJsonObject("owner"), "customerId"));
    }

    /** The group's member that the customer or the device is, else null. */
    private static JsonObject member(JsonObject group, String customerId, String adv) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            if ((!customerId.isEmpty() && customerId.equals(Backend.str(member, "customerId")))
                    || (!adv.isEmpty() && adv.equals(Backend.str(member, "advertisementId")))) {
                return member;
            }
        }
        return null;
    }

    private static JsonObject attendance(JsonObject member, boolean owner, String status) {
        JsonObject attendance = new JsonObject();
        attendance.addProperty("groupMemberName", Backend.str(member, "name"));
        attendance.addProperty("owner", owner);
        attendance.addProperty("advertisementId", Backend.str(member, "advertisementId"));
        attendance.addProperty("attendanceStatus", status);
        return attendance;
    }

    private static JsonObject asSeenBy(JsonObject object, String adv) {
        JsonObject copy = object.deepCopy();
        copy.addProperty("requestingMemberAdvId", adv);
        return copy;
    }

    // ---- loyalty campaign

    private Backend.Answer campaign(String method, String program, String customerId, JsonObject caller) {
        if (caller == null || !customerId.equals(Backend.str(caller, "CustomerID"))) {
            return error(401, "not this customer");
        }
        JsonObject loyalty = caller.has("Loyalty") && caller.get("Loyalty").isJsonObject() ? caller.getAsJsonObject("Loyalty") : null;
        JsonObject entry = campaigns.computeIfAbsent(program + "/" + customerId, key -> {
            JsonObject c = new JsonObject();
            c.addProperty("campaignId", key);
            c.addProperty("campaignName", program);
            c.addProperty("bonusActivated", false);
            c.addProperty("pointsAvailable", loyalty == null ? 0 : loyalty.get("VestedPointBalance").getAsInt());
            c.addProperty("startAt", java.time.LocalDate.now().toString());
            c.addProperty("endAt", java.time.LocalDate.now().plusDays(30).toString());
            JsonObject display = new JsonObject();
            display.addProperty("totalAvailableEntries", 2);
            JsonArray entries = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("code", "ORDER" + i);
                e.addProperty("status", "PENDING");
                entries.add(e);
            }
            display.add("displayEntries", entries);
            c.add("displayAttributes", display);
            return c;
        });
        JsonObject attributes = new JsonObject();
        attributes.addProperty("programName", program);
        attributes.addProperty("customerId", customerId);
        if (method.equals("PUT")) {
            if (loyalty == null || entry.get("bonusActivated").getAsBoolean()) {
                return error(409, "not a member, or activated already");
            }
            entry.addProperty("bonusActivated", true);
            attributes.add("campaignCustomer", entry);
        } else {
            JsonArray list = new JsonArray();
            if (loyalty != null) {
                list.add(entry);
            }
            attributes.add("campaignCustomers", list);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", customerId);
        data.addProperty("type", "customers");
        data.add("attributes", attributes);
        return ok(wrap("data", data));
    }

    // ---- ordering assistant

    /**
     * One chat turn: a menu item named in the query goes into the conversation's cart; "checkout"
     * ends the conversation with the cart; "call" or "store" gets a card whose button dials the
     * store; anything else gets the menu as cards. A token that the
     * back end does not know is refused (401).
     */
    private Backend.Answer conversation(JsonObject body) {
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        String token = Backend.str(user, "token");
        JsonObject customer = token.isEmpty() ? null : backend.customerFor("Bearer " + token, null);
        if (!token.isEmpty() && customer == null) {
            return error(401, "unknown token");
        }
        String query = Backend.str(body, "query").toLowerCase(Locale.ROOT);
        String cartId = "cart-" + Backend.str(user, "id");
        JsonObject cart = carts.get(cartId);
        JsonObject answer = new JsonObject();
        String display;
        JsonObject variants = backend.menuObject().getAsJsonObject("Variants");
        JsonObject chosen = null;
        for (Map.Entry<String, JsonElement> variant : variants.entrySet()) {
            if (query.contains(Backend.str(variant.getValue().getAsJsonObject(), "Name").toLowerCase(Locale.ROOT))) {
                chosen = variant.getValue().getAsJsonObject();
            }
        }
        if (chosen != null) {
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("StoreID", "7101");
                cart.addProperty("ServiceMethod", "Carryout");
                cart.add("Products", new JsonArray());
                carts.put(cartId, cart);
            }
            JsonObject line = new JsonObject();
            line.addProperty("Code", Backend.str(chosen, "Code"));
            line.addProperty("Qty", 1);
            cart.getAsJsonArray("Products").add(line);
            display = "Added " + Backend.str(chosen, "Name") + " to your order. Anything else?";
            answer.add("suggestions", strings("Checkout"));
        } else if (query.contains("checkout")) {
            display = cart == null ? "Your order is empty. What would you like?"
                    : "Your order of " + cart.getAsJsonArray("Products").size() + " items is ready for checkout.";
            answer.addProperty("endOfConversation", cart != null);
        } else if (query.contains("call") || query.contains("store")) {
            // a card whose button dials the conversation's store (7101)
            JsonObject store = backend.store("7101");
            display = "Call " + Backend.str(store, "StoreName") + " for help with your order.";
            JsonObject button = new JsonObject();
            button.addProperty("title", "Call the store");
            button.addProperty("payload", Backend.str(store, "Phone"));
            button.addProperty("type", "phone_number");
            JsonObject card = new JsonObject();
            card.addProperty("title", Backend.str(store, "StoreName"));
            JsonArray buttons = new JsonArray();
            buttons.add(button);
            card.add("buttons", buttons);
            JsonArray cards = new JsonArray();
            cards.add(card);
            answer.add("media", cards);
        } else {
            display = (customer == null ? "Hi!" : "Hi " + Backend.str(customer, "FirstName") + "!")
                    + " What would you like?";
            answer.add("media", menuCards(variants));
        }
        answer.addProperty("display", display);
        answer.addProperty("voice", display);
        JsonObject data = new JsonObject();
        data.addProperty("cartId", cart == null ? null : cartId);
        data.addProperty("cartItemCount", cart == null ? 0 : cart.getAsJsonArray("Products").size());
        answer.add("data", data);
        return ok(answer);
    }

    /** One card a product, with a button a size that sends the size's name. */
    private JsonArray menuCards(JsonObject variants) {
        JsonArray cards = new JsonArray();
        for (JsonElement p : backend.menuObject().getAsJsonObject("Products").asMap().values()) {
            JsonObject product = p.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.addProperty("title", Backend.str(product, "Name"));
            JsonArray buttons = new JsonArray();
            for (JsonElement code : product.getAsJsonArray("Variants")) {
                JsonObject variant = variants.getAsJsonObject(code.getAsString());
                JsonObject button = new JsonObject();
                button.addProperty("title", Backend.str(variant, "Name") + " " + Backend.str(variant, "Price"));
                button.addProperty("payload", Backend.str(variant, "Name"));
                button.addProperty("type", "postback");
                buttons.add(button);
            }
            card.add("buttons", buttons);
            cards.add(card);
        }
        return cards;
    }

    /**
     * A privacy request: "authenticate" (an e-mail, with a reCAPTCHA token in the header) gives a
     * request id and mails a six-digit code to the address; "validate" checks the code for the
     * request and e-mail (401 when wrong, 400 MAX_LIMIT_EXCEEDED after three wrong ones);
     * "request" files an OPT_OUT for a validated request (403 before). 404 for an unknown request.
     */
    synchronized Backend.Answer privacy(String action, String captcha, JsonObject body) {
        String email = Backend.str(body, "email");
        if (action.equals("authenticate")) {
            // The reCAPTCHA header is only checked for its shape: some text, then ";token=", then
            // more text. Unlike a real reCAPTCHA check, which sends the token to Google's
            // verification service, this stub accepts any value of that shape.
            if (email.isEmpty() || captcha == null || !captcha.matches(".+;token=.+")) {
                return error(400, "an e-mail and a reCAPTCHA token are needed");
            }
            String requestId = "privacy-" + nextId.getAndIncrement();
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            JsonObject request = new JsonObject();
            request.addProperty("email", email);
            request.addProperty("code", code);
            request.addProperty("wrong", 0);
            privacyRequests.put(requestId, request);
            outbox.put(email, "Your verification code is " + code);
            JsonObject answer = new JsonObject();
            answer.addProperty("requestId", requestId);
            return ok(answer);
        }
        JsonObject request = privacyRequests.get(Backend.str(body, "requestId"));
        if (request == null || !Backend.str(request, "email").equals(email)) {
            return error(404, "no such request");
        }
        if (action.equals("validate")) {
            int wrong = request.get("wrong").getAsInt();
            if (wrong >= 3) {
                JsonObject limit = new JsonObject();
                limit.addProperty("code", "MAX_LIMIT_EXCEEDED");
                return new Backend.Answer(400, limit);
            }
            if (!Backend.str(request, "code").equals(Backend.str(body, "code"))) {
                request.addProperty("wrong", wrong + 1);
                return error(401, "wrong code");
            }
            request.addProperty("validated", true);
            return new Backend.Answer(200, null);
        }
        if (!request.has("validated")) {
            return error(403, "the code is not checked yet");
        }
        if (!Backend.str(body, "type").equals("OPT_OUT")) {
            return error(400, "unknown request type");
        }
        request.addProperty("type", "OPT_OUT");
        return new Backend.Answer(200, null);
    }

    /** The last mail sent to an address, or null. */
    synchronized String mailTo(String address) {
        return outbox.get(address);
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Backend.Answer ok(JsonElement body) {
        return new Backend.Answer(200, body);
    }

    private static Backend.Answer error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        return new Backend.Answer(status, error);
    }
}
