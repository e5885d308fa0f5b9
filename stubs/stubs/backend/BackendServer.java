/*
 * Stand-in for the ordering back end, which can't be had here: a small HTTP server on localhost
 * (the JDK's com.sun.net.httpserver) that answers the requests of the SDK's Spring data sources,
 * computing each answer in Backend from backend-data.json and the request. Under one base URL it
 * serves each service at its own root:
 *   power/                         store locator, store profile, menu, coupons, price, place,
 *                                  login, customer, saved cards (add, edit, delete), past orders, loyalty (points, enrolling),
 *                                  gift-card balance, change-password
 *   api/post-order-loyalty-service/ claimLoyalty (an order's points)
 *   store-locator-international/   locate/store, locate/hotspot
 *   as/ and auth-proxy/            token.oauth2 and login (OAuth password, refresh and authorization-code grants),
 *                                  authorization.oauth2 (social sign-in: a stand-in page for the provider's)
 *   (the base itself)              global-payment-gateway-service/v3/cards, .../providers/WOW/wallets,
 *                                  .../v3/sessions (payment sessions, providers, transactions: PaymentGateway)
 *   openpay/                       the card tokenizer (PaymentGateway)
 *   paymentGatewayService/braintree/token  PayPal's client token for a store (PaymentGateway)
 *   tracker/                       orders..., v2/orders..., feedback/stores/{s}/orders/{o}/questions,
 *                                  feedback (the ratings given)
 *   (the base itself)              store check-in: power/pizza (alerts), power/cheese (paid?),
 *                                  checkIn (car side), orders/{guid}/verify (PiePass)
 *   config/                        application.cfg, upsell.cfg, category_upsells.cfg, tips.cfg
 *   pages/NAME/                    the web pages that the configuration's URLs name ({base} in them
 *                                  is this server's base URL), as HTML from the data's "pages"
 *   targeted-offers-service/       personalCoupons (the signed-in customer's)
 *   maps/api/geocode/json          geocoding: the data's places at a point or for an address
 *   maps/api/distancematrix/json   the distance and travel time between two points, walking or driving
 *   dinnerbell/, api/bot/,         dinner-bell groups, the ordering assistant and the loyalty
 *   promo-presentation/            campaign (ExtrasBackend)
 *   newsfeed/                      the news feed's cards, newsfeed_v_1.0.json (ExtrasBackend)
 *   api/data-privacy/              privacy requests: authenticate, validate, request (ExtrasBackend)
 * start() takes a free port and gives the base URL; main starts it by hand.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern STORE = Pattern.compile("power/store/([^/]+)/(profile|menu|coupon/([^/]+))");
    private static final Pattern CUSTOMER = Pattern.compile("power/customer/([^/]+)/(card|order|loyalty)/?");
    private static final Pattern CARD = Pattern.compile("power/customer/([^/]+)/card/([^/]+)");
    private static final Pattern TRACK_KEY = Pattern.compile("tracker/orders/stores/([^/]+)/orderkeys/([^/]+)");
    private static final Pattern TRACK_V2 = Pattern.compile("tracker/v2/orders/([^/]+)");
    private static final Pattern VERIFY = Pattern.compile("orders/([^/]+)/verify");
    private static final Pattern FEEDBACK = Pattern.compile("tracker/feedback/stores/([^/]+)/orders/([^/]+)/questions");
    private static final Pattern PAGE = Pattern.compile("/pages/([^/]+)/?");

    private final HttpServer server;
    private final Backend backend;
    private final ExtrasBackend extras;
    private final PaymentGateway payments;

    private BackendServer(HttpServer server, Backend backend) {
        this.server = server;
        this.backend = backend;
        this.extras = new ExtrasBackend(backend);
        this.payments = new PaymentGateway(backend);
    }

    /** Starts on a free port of this machine with the shipped data; see baseUrl(). */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backendServer = new BackendServer(server, new Backend(Backend.loadData()));
        server.createContext("/", backendServer::handle);
        server.start();
        return backendServer;
    }

    /** The base URL, ending in "/": each service's root is this plus its folder (see the top). */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The last mail that the back end sent to an address (a privacy request's code, a password reset), or null. */
    public String mailTo(String address) {
        return extras.mailTo(address);
    }

    /** The ratings that the customer gave a placed order (by question), or null. */
    public JsonObject feedbackOf(String orderId) {
        return backend.feedbackOf(orderId);
    }

    /** Moves the back end's clock on, as time passing would: placed orders go on through their stages. */
    public void passTime(java.time.Duration time) {
        backend.passTime(time);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher page = PAGE.matcher(exchange.getRequestURI().getPath());
        if (page.matches()) {
            sendPage(exchange, page.group(1));
            return;
        }
        if (exchange.getRequestURI().getPath().matches("/(api/)?as/authorization\\.oauth2(/approve)?")) {
            sendSocialSignIn(exchange);
            return;
        }
        Backend.Answer answer;
        try {
            answer = route(exchange);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", String.valueOf(e));
            answer = new Backend.Answer(400, error);
        }
        byte[] body = answer.body == null ? new byte[0] : answer.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Backend.Answer route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m;
        if (path.startsWith("dinnerbell/") || path.startsWith("api/bot/") || path.startsWith("promo-presentation/")
                || path.startsWith("newsfeed/")) {
            Backend.Answer extra = extras.route(method, path, exchange.getRequestHeaders().getFirst("Host"), auth,
                    exchange.getRequestHeaders().getFirst("Advertisement-Id"), json(body));
            if (extra != null) {
                return extra;
            }
        }
        if (path.startsWith("global-payment-gateway-service/v3/sessions")) {
            return payments.route(method, path.substring("global-payment-gateway-service/v3/sessions".length()), auth, json(body));
        }
        if (path.equals("paymentGatewayService/braintree/token")) {
            return payments.payPalClientToken(json(body));
        }
        if (path.startsWith("openpay/")) {
            return path.endsWith("/tokens") ? payments.tokenize(json(body)) : new Backend.Answer(200, new JsonObject());
        }

        if (method.equals("GET")) {
            if (path.equals("power/store-locator")) {
                return backend.locate(query.get("s") + " " + query.get("c"), null, null, 0);
            }
            if (path.equals("store-locator-international/locate/hotspot")) {
                return backend.locateHotspots(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")),
                        Double.parseDouble(query.getOrDefault("radius", "0")), Integer.parseInt(query.getOrDefault("maxResults", "0")),
                        query.containsKey("distLatitude") ? Double.valueOf(query.get("distLatitude")) : null,
                        query.containsKey("distLongitude") ? Double.valueOf(query.get("distLongitude")) : null);
            }
            if (path.equals("maps/api/geocode/json")) {
                return backend.geocode(query.get("latlng"), query.get("address"));
            }
            if (path.equals("maps/api/distancematrix/json")) {
                return backend.travel(query.get("origins"), query.get("destinations"), query.get("mode"));
            }
            if (path.equals("store-locator-international/locate/store")) {
                Double lat = query.containsKey("latitude") ? Double.valueOf(query.get("latitude")) : null;
                Double lng = query.containsKey("longitude") ? Double.valueOf(query.get("longitude")) : null;
                double radius = query.containsKey("radius") ? Double.parseDouble(query.get("radius")) : -1;
                return backend.locate(query.get("streetAddress1") + " " + query.get("City") + " "
                        + query.get("PostalCode"), lat, lng, radius);
            }
            if ((m = STORE.matcher(path)).matches()) {
                return m.group(3) != null ? backend.coupon(m.group(1), m.group(3))
                        : m.group(2).equals("menu") ? backend.menu(m.group(1)) : backend.profile(m.group(1));
            }
            if ((m = CUSTOMER.matcher(path)).matches()) {
                switch (m.group(2)) {
                    case "card":
                        return backend.cards(m.group(1), auth, false);
                    case "order":
                        return backend.history(m.group(1), auth, query.get("limit"));
                    default:
                        return backend.loyalty(m.group(1), auth);
                }
            }
            if (path.equals("global-payment-gateway-service/v3/cards")) {
                return backend.cards(null, auth, true);
            }
            if ((m = TRACK_KEY.matcher(path)).matches()) {
                return backend.track(m.group(1), m.group(2), null);
            }
            if (path.equals("tracker/orders")) {
                return backend.track(null, null, query.get("phonenumber"));
            }
            if (path.equals("tracker/v2/orders")) {
                return backend.trackInfo(query.get("phonenumber"));
            }
            if ((m = TRACK_V2.matcher(path)).matches()) {
                return backend.trackById(m.group(1));
            }
            if ((m = VERIFY.matcher(path)).matches()) {
                return backend.verifyCheckIn(m.group(1), auth);
            }
            if ((m = FEEDBACK.matcher(path)).matches()) {
                return backend.feedbackQuestions(m.group(1), m.group(2));
            }
            if (path.equals("targeted-offers-service/personalCoupons")) {
                return backend.personalCoupons(auth);
            }
            if (path.equals("config/application.cfg")) {
                return new Backend.Answer(200, JsonParser.parseString(backend.upsell("application").toString()
                        .replace("{base}", baseUrl())));
            }
            if (path.equals("config/upsell.cfg")) {
                return new Backend.Answer(200, backend.upsell("upsell"));
            }
            if (path.equals("config/category_upsells.cfg")) {
                return new Backend.Answer(200, backend.upsell("categoryUpsells"));
            }
            if (path.equals("config/tips.cfg")) {
                return new Backend.Answer(200, backend.upsell("tips"));
            }
        } else if (method.equals("POST")) {
            if (path.matches("api/data-privacy/(authenticate|validate|request)")) {
                return extras.privacy(path.substring("api/data-privacy/".length()),
                        exchange.getRequestHeaders().getFirst("X-DPZ-CAPTCHA"), json(body));
            }
            switch (path) {
                case "power/price-order":
                case "power/validate-order":
                    return backend.price(json(body), false, auth);
                case "power/place-order":
                    return backend.price(json(body), true, auth);
                case "power/gift-card-balance-inquiry":
                    return backend.giftCardBalance(json(body));
                case "power/login":
                    return backend.login(auth);
                case "power/customer":
                    return backend.saveCustomer(json(body), auth);
                case "power/change-password":
                    return backend.changePassword(parseForm(body), auth);
                case "api/post-order-loyalty-service/claimLoyalty":
                    return backend.claimPoints(json(body), auth);
                case "as/token.oauth2":
                case "api/as/token.oauth2":
                case "auth-proxy/login":
                    return backend.token(parseForm(body));
                case "global-payment-gateway-service/providers/WOW/wallets":
                    return backend.wowWallet(auth);
                case "power/pizza":
                    return backend.storeAlert(json(body));
                case "power/cheese":
                    return backend.paidStatus(json(body));
                case "checkIn":
                    return backend.carsideCheckIn(exchange.getRequestHeaders().getFirst("CheckIn"));
                case "tracker/feedback":
                    return backend.submitFeedback(json(body));
                default:
                    break;
            }
            if ((m = CUSTOMER.matcher(path)).matches() && m.group(2).equals("card")) {
                return backend.addCard(m.group(1), auth, json(body));
            }
            if (path.equals("global-payment-gateway-service/v3/cards")) {
                return payments.saveCard(auth, json(body));
            }
            if (m.matches() && m.group(2).equals("loyalty")) {
                return backend.enrollLoyalty(m.group(1), auth);
            }
        }
        if ((m = CARD.matcher(path)).matches() && (method.equals("PUT") || method.equals("DELETE"))) {
            return backend.changeCard(m.group(1), m.group(2), auth, method.equals("PUT") ? json(body) : null);
        }
        JsonObject error = new JsonObject();
        error.addProperty("Message", "no such service: " + method + " /" + path);
        return new Backend.Answer(404, error);
    }

    /** Social sign-in: the provider's stand-in page, or its answer: a redirect with a code, else 404. */
    private void sendSocialSignIn(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        boolean approve = exchange.getRequestURI().getPath().endsWith("/approve");
        String redirect = approve ? backend.socialSignInRedirect(query) : null;
        if (redirect != null) {
            exchange.getResponseHeaders().set("Location", redirect);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        byte[] html = (approve ? "<html><body>No account for this e-mail</body></html>" : Backend.socialSignInPage(query))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(approve ? 404 : 200, html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    /** A page of the data's "pages" (its title and text) as HTML; 404 for a page not there. */
    private void sendPage(HttpExchange exchange, String name) throws IOException {
        JsonObject page = backend.upsell("pages").getAsJsonObject().getAsJsonObject(name);
        byte[] html = page == null ? new byte[0] : ("<html><head><title>" + page.get("title").getAsString()
                + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1><p>"
                + page.get("text").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, html.length == 0 ? -1 : html.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(html);
        }
    }

    private static JsonObject json(String body) {
        JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A query string or an application/x-www-form-urlencoded body as a map (last value wins). */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    /** Starts the server by hand: java ... stubs.backend.BackendServer [port]; stops on Ctrl-C. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Back-end replacement running at " + server.baseUrl());
        System.out.println("Point the app at it with the debug screen's power URL " + server.baseUrl());
    }
}
