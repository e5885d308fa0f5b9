/*
 * Collects the fixed text that analytics calls pass around: parameter keys mostly in lower snake
 * case, title-case event names, categories and labels, slash-led page paths, and a few templates
 * with %s holes that are filled with String.format. There are no methods; callers read the static
 * fields directly. PAGE_TO_URL is filled once, during class initialization, from the page-name and
 * path constants declared above it, and DL_CONVERSION_PARAMS_LIST holds seven query parameter
 * names in a fixed order. The nested source-retention annotations only mark what kind of constant
 * a declaration expects and perform no check.
 */
package com.bralenor.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Silences unused-member warnings and suggestions to narrow access for every member of the class,
 * so a missing warning says nothing about whether a constant is read anywhere. The class is public
 * and not final, keeps the default constructor, and all of its fields are static, so an instance
 * carries no state of its own.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AnalyticsConstants {

    // Three-letter codes in ISO 4217 form, matched with case-sensitive equals, so a lower-case
    // code such as cop does not equal CURRENCY_COP.
    public static final String CURRENCY_COP = "COP";
    public static final String CURRENCY_MXN = "MXN";

    // Each public static final String set from a literal is a compile-time constant, so javac
    // copies its text into every class that reads it. After a value changes, classes in other
    // build units that use it must be recompiled, or they keep sending the old text.
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_CATEGORY = "event_category";
    public static final String EVENT_LABEL = "event_label";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_URL = "page_url";
    // Unlike the snake-case keys around them, these two values contain a capital letter and a
    // space. Hash lookups and equals compare the exact characters, so product_name does not match
    // PRODUCT_NAME, and ITEM_NAME further down holds that snake-case text instead.
    public static final String PRODUCT_NAME = "Product Name";
    public static final String PRODUCT_FAMILY = "product_family";
    public static final String PRODUCT_IMAGE = "Product Image";
    // The sent key is just price, not product_price, so a search of recorded payloads must use the
    // value text rather than the constant name.
    public static final String PRODUCT_PRICE = "price";
    public static final String PRODUCT_CODE = "product_code";
    public static final String CATEGORY_CODE = "category_code";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_SUBTOTAL = "order_subtotal";
    public static final String ORDER_DISCOUNT = "order_discount";
    public static final String ORDER_GRAND_TOTAL = "order_grand_total";
    public static final String COUPON_CODE = "coupon_code";
    public static final String COUPON_TYPE = "coupon_type";
    public static final String DELIVERY_TYPE = "delivery_type";
    public static final String PAYMENT_TYPE = "payment_type";

    public static final String FUTURE_ORDER = "Future Order";
    // FO_GROUP copies FUTURE_ORDER. Both are compile-time constants with equal text, so the JVM
    // interns them and FO_GROUP == FUTURE_ORDER is true; a switch on strings cannot list both as
    // separate case labels, because duplicate labels do not compile.
    public static final String FO_GROUP = FUTURE_ORDER;

    // The only int constants in the class, 0 and 1. Being plain ints, any other int passes
    // wherever one of these two is expected, and the compiler does not object.
    public static final int EVENT = 0;
    public static final int VIEW = 1;


    public static final String ADDRESS_DETAILS = "Address Details";
    // The key text is address_type, while ADDRESS_TYPE a few fields down holds a %s template; pick
    // by the field name used at the call site, not by how the two names read.
    public static final String ADDRESS_TYPE_FBA = "address_type";
    public static final String ADD_METHOD = "add_method";
    public static final String ADD_METHOD_AUTOMATIC = "Automatic";
    public static final String ADD_METHOD_MANUAL = "Manual";
    public static final String ADD_NEW_ADDRESS = "Add New Address";
    // One %s hole: String.format(ADDRESS_TYPE, "Home") gives Home Selected. With no argument
    // String.format throws MissingFormatArgumentException; surplus arguments are ignored.
    public static final String ADDRESS_TYPE = "%s Selected";
    // The value starts with a space, so it is not equal to the same words without it, and trimming
    // it before a comparison changes the result.
    public static final String ALLOW_ONLY_WHILE_USING = " Allow only while using the app";
    public static final String ALLOW_ALL_TIME = "Allow all the time";
    // The trailing space lets a stage be appended directly: CURRENT_TRAKCER_STAGE + "Oven" yields
    // Current tracker stage Oven, with a single space between.
    public static final String CURRENT_TRAKCER_STAGE = "Current tracker stage ";
    public static final String DELIVERY_ZONE = "delivery_zone";
    // Holds the same text as DELIVERY_ZONE, so equals between them is true and a receiver cannot
    // tell which of the two constants produced a value.
    public static final String DELIVERY_ZONE_EVENT = "delivery_zone";
    public static final String DELIVERY_LOC_IC = "Delivery Location Icon";
    public static final String E_ADDRESS = "e_address";
    public static final String FROM_CHECKOUT = "From Checkout";
    public static final String FROM_PROFILE = "From Pizza Profile";
    public static final String HOME_BUTTON = "Home Button";
    public static final String HOTSPOTS_INFO = "Hotspots Info";
    // Not every path here is a value in PAGE_TO_URL; neither HOTSPOTS_INFO nor this path is
    // entered there, so PAGE_TO_URL.get(HOTSPOTS_INFO) returns null.
    public static final String HOTSPOT_INFO_URL = "/hotspot_info";
    public static final String IM_HERE = "Im_Here";
    public static final String INVALID_ETA = "Invalid Delivery Tracker ETA";
    public static final String NEED_DIRECTIONS = "Need_directions";
    public static final String NOW = "Now";
    public static final String EASY_ORDER_URL = "/home/easy_order";
    // The escape is U+2019, the right single quotation mark, not the ASCII apostrophe, so text
    // typed with ' does not equal this value.
    public static final String OPEN_DOMINOS_APP = "Open Acme\u2019s App";
    public static final String OPT_OUT_POP = "Opt Out of Piece of the Pie";
    public static final String ORDER_NOT_FOUND = "Order Not Found";
    public static final String PAYMENT_NOT_SELECTED = "Payment not Selected";
    public static final String PIZZA_PROFILE_HEADER = "Pizza Profile Header";
    public static final String PIZZA_PROFILE_POPUP = "Pizza Profile Popup";
    public static final String PIZZA_PROFILE_SIGN_IN = "Pizza Profile Sign In";
    public static final String PICKUP_WINDOW = "Pick-up Window";
    public static final String PICKUP_TIME = "pickup_time";
    public static final String PHONE = "phone";
    // The sent key is p_number, which differs from KEY_PHONE_NUMBER near the end of the class; the
    // two produce different key names and are not interchangeable.
    public static final String PHONE_NUMBER = "p_number";
    public static final String REMEMBERED = "remembered";
    public static final String REORDER_EASY_ORDER = "Reorder";
    public static final String REWARDS_HISTORY = "Rewards History";
    public static final String SAVED_ADDRESS = "Saved Addresses";
    public static final String SAVED_ADDRESS_KEY = "saved_address";
    public static final String SAVED_PAYMENT = "Saved Payment";
    // The two saved-payment paths are written out in full rather than built from each other, so
    // the details path stays SAVED_PAYMENT_URL plus /payment_details only while both literals are
    // kept in step.
    public static final String SAVED_PAYMENT_URL = "/pizza_profile/saved_payment";
    public static final String SAVED_PAYMENT_DETAILS = "Saved Payment Details";
    public static final String SAVED_PAYMENT_DETAILS_URL = "/pizza_profile/saved_payment/payment_details";
    public static final String SAVE_AS_EASY_ORDER = "Save as Easy Order";
    public static final String SHIPPING = "shipping";
    public static final String SHIPPING_FEE = "shipping_fee";
    public static final String STORE_ID = "store_id";
    public static final String STORE_PROFILE_URL = "/store_profile";
    public static final String SUCCEEDED_TO_SCAN_CARD = "Succeeded to Scan Card";
    public static final String TAX = "tax";
    public static final String TIP = "tip";

    // Event Names
    public static final String ADD_PAYMENT_STATUS = "add_payment_status";
    // Snake-case event names sit beside title-case ones such as MODIFY and PAGE_LOAD_EVENT; the
    // grouping comment above enforces no format, and each value goes out exactly as spelled.
    public static final String CASH_PAYMENT_AMOUNT = "cash_payment_amount";
    public static final String MODIFY = "Modify";
    public static final String ORDER_PLACEMENT = "Order_Placement";
    public static final String PAGE_LOAD_EVENT = "Page Load";
    // Capitalized; an equals check against a status of success in lower case would be false, while
    // equalsIgnoreCase would match.
    public static final String PAYMENT_STATUS_SUCCESS = "Success";

    // Event Categories
    public static final String NAVIGATION = "Navigation";

    // These four labels carry their own wording; the COBB constants further down describe similar
    // outcomes in different text, so the two sets are separate values and a filter on one prefix
    // does not catch the other.
    public static final String AAA_SERVICE_ERROR = "AAA Service Error";
    public static final String AAA_ORDER_CANCELLED = "AAA Order Cancelled";
    public static final String AAA_OFFER_ALREADY_CLAIMED = "AAA Offer Already Claimed";
    public static final String AAA_OFFER_EXPIRED = "AAA Offer Expired";
    public static final String ADD_CREDIT_CARD = "Add Credit Card";
    public static final String BACK_BUTTON = "Back Button";
    public static final String BUTTON ="Button";
    public static final String CANCEL = "Cancel";
    // No access modifier, so only classes in com.bralenor.analytics can read it, unlike the public
    // constants around it. Other package-private constants in this class follow the same rule.
    static final String GENERIC_CREDIT_CARD_ERROR = "Generic credit card error";
    public static final String FAILED_TO_SCAN_CARD = "Failed to Scan Card";
    static final String CHANGE_LOCATION = "Change Location";
    public static final String CHANGE_STORE = "Change Store";
    public static final String CHANGE_TO_DELIVERY_OR_CARRYOUT = "Change to Delivery or Carryout";
    public static final String CHECK_OUT_PAYPAL = "Check out with PayPal";
    public static final String COUPON_CODE_BOTTOM = "Coupon code field at the bottom";
    public static final String COUPON_CODE_TOP = "Coupon code field at the top";
    public static final String COUPON_NOT_VALID = "Coupon not valid";
    public static final String COUPON_SELECTED = "Coupon Selected";
    public static final String DELIVERY_TRACKING = "Delivery Tracker";
    public static final String DELIVERY_TRACKING_UNAVAILABLE = "Delivery Tracking Unavailable";
    public static final String FAQS = "FAQs";
    public static final String INVALID_EMAIL = "Invalid Email";
    public static final String ENROLLMENT_TRACKER = "App_Conf_NonQ";
    // Differs from LOGGEDIN further down only in letter case. equals treats the two as different,
    // while equalsIgnoreCase treats them as the same.
    public static final String LOGGED_IN = "loggedin";
    public static final String LOGIN_ERROR = "error";
    public static final String MITIGATIONS = "mitigations";

    // The sent key is the abbreviated text, not the constant name, so renaming the field leaves
    // recorded data unchanged while editing the text changes what is recorded.
    public static final String MY_SERVICE_METHOD = "my_srv_methd";

    public static final String MY_STORE_ID = "my_store_id";
    public static final String LOCATION = "location";
    public static final String PAY_AT_STORE = "Pay at Store";
    public static final String PERSONAL_INFORMATION = "Personal Information";
    public static final String PERSONAL_INFORMATION_URL = "/pizza_profile/personal_info";
    public static final String PIZZA_PROFILE_URL = "/pizza_profile";
    // Package-private, yet it reaches other packages as the value stored under PIZZA in the public
    // PAGE_TO_URL map.
    static final String PIZZA_URL = "/menu/pizza";
    public static final String PIZZA_TRACKER_RESULTS = "Pizza Tracker Results";
    public static final String PLACE_ORDER_BUTTON = "Place Order Button";
    public static final String REWARDS = "Rewards";
    public static final String REWARDS_DETAILS = "Rewards Details";
    public static final String REWARDS_ENROLL_CHECKBOX = "Rewards Enroll Checkbox";
    public static final String REWARDS_ENROLL_QUESTION = "Rewards Enroll ?";
    public static final String SAVED = "Saved";
    public static final String SAVED_ADDRESS_SELECTED = "Saved Address Selected";
    public static final String SAVED_ADDRESS_URL = "/pizza_profile/saved_addresses";
    // Ends with a hyphen and a space so a suffix can be appended: SAVED_CREDIT_CARD_ + "X" gives
    // Saved Credit Card - X.
    public static final String SAVED_CREDIT_CARD_ = "Saved Credit Card - ";
    public static final String SEE_STORE_INFO = "See Store Information";
    public static final String SESSION_TIMED_OUT = "Session Timed Out";
    public static final String STORE_IC = "Store Icon";
    public static final String STORE_IS_CLOSED = "Store is closed";
    public static final String TIP_AMOUNT_EXCEEDED = "Tip Amount Exceeded";
    public static final String TIP_CUSTOM = "Custom Tip";
    // Five fixed labels with two decimals; there is no %s template for other amounts, so for tips
    // the only other labels here are TIP_CUSTOM and TIP_NO_TIP.
    public static final String TIP_DOLLAR_1 = "Tip 1.00";
    public static final String TIP_DOLLAR_2 = "Tip 2.00";
    public static final String TIP_DOLLAR_3 = "Tip 3.00";
    public static final String TIP_DOLLAR_4 = "Tip 4.00";
    public static final String TIP_DOLLAR_5 = "Tip 5.00";
    public static final String TIP_NO_TIP = "No Tip";
    // Percent labels run from 15 to 30 in steps of 5 and contain no % sign, so passing one to
    // String.format as a format string leaves it unchanged.
    public static final String TIP_PERCENTAGE_15 = "Tip percentage 15";
    public static final String TIP_PERCENTAGE_20 = "Tip percentage 20";
    public static final String TIP_PERCENTAGE_25 = "Tip percentage 25";
    public static final String TIP_PERCENTAGE_30 = "Tip percentage 30";
    public static final String TIMEOUT = "Timeout";
    public static final String TRACKER = "Tracker";
    public static final String TRACK_ORDER = "Track Order";
    public static final String USE_OTHER_ADDRESS = "Use Other Address";
    public static final String USE_THIS_CARD = "Use This Card";
    public static final String UNKNOWN_PAGE = "Unknown Page";

    public static final String VIEW_CART = "View Cart";
    public static final String WIZARD = "Wizard";
    public static final String WRONG_SERVICE_METHOD = "Coupon with Wrong Service Method";
    public static final String MASK_MODAL_PAYMENT = "Mask Modal Payment";

    // COBB AAA Constants
    public static final String AAA_OFFER = "AAA Offer";
    public static final String AAA_OFFER_GET_CODE = "Get Code";
    public static final String AAA_PROMO_CODE = "AAA Promo Code";
    public static final String AAA_SERVICE_ERROR_TRY_AGAIN = "Try Again";
    public static final String ALERT = "Alert";
    public static final String ALLOW = "Allow";
    public static final String CHANGE_ORDER_TIMING = "Change Order Timing";
    public static final String CHECKOUT_FAILED = "Checkout Failed";
    public static final String CHECKOUT_FOOTER = "Checkout - Footer";
    public static final String CHECKOUT_HEADER = "Checkout - Header";
    public static final String CLOSE = "Close";
    public static final String COBB_AAA_AB_TEST_EXPERIENCE = "Claim Creative";
    public static final String COBB_OFFER = "COBB Claim Overlay OCP";
    public static final String COBB_OFFER_ALREADY_CLAIMED = "COBB Claim Error - Already Claimed";
    public static final String COBB_OFFER_EXPIRED = "COBB Claim Error - Claim Expired";
    public static final String COBB_OFFER_REMINDER = "COBB Offer Reminder";
    public static final String COBB_OFFER_REMINDER_CLAIM = "Use My Offer";
    public static final String COBB_OFFER_REMINDER_NO_PROMO_CODE = "no promo code";
    public static final String COBB_ORDER_CANCELLED = "COBB Claim Error - Canceled";
    public static final String COBB_PROMO_CODE = "COBB Successful Claim Overlay OCP";
    // Unlike the three COBB Claim Error constants above, which use an ASCII hyphen, this one
    // contains U+2013, an en dash; a filter written with a hyphen matches those three but not this
    // one.
    public static final String COBB_SERVICE_ERROR = "COBB Claim Error \u2013 Unknown Error";
    // The dollar amount is literal text, not a template, so String.format leaves it as written.
    public static final String COTIP_CLAIM = "Claim Your $3 Tip";
    public static final String COTIP_TERMS = "Terms and Conditions";
    public static final String NOT_LOYALTY_STORE = "Not a loyalty store";
    public static final String PROMPT_ACTIVATED = "Prompt Activated";
    public static final String REORDER_NOW = "Reorder Now";
    public static final String STORE_CLOSED_FO_CARRYOUT = "Store is closed for future order carryout";
    public static final String STORE_CLOSED_FO_DELIVERY = "Store is closed for future order delivery";

    //Pulse
    public static final String PULSE_ORDER_ID = "pulse_order_id";
    public static final String OAUTH = "OAuth";
    public static final String EASYORDER = "EasyOrder";

    public static final String ADD_TO_ORDER = "Add To Order";

    // Errors
    public static final String INVALID_DEL_LOCATION = "Invalid Delivery Location";
    public static final String UPDATE_EMAIL = "Update Email";

    // Login and Sign up
    public static final String CREATE_PROFILE = "Create Profile";
    public static final String LOGIN = "Login";
    // Title-case labels in this group are matched with exact equals, so spacing and capitals are
    // part of each value; Create Profile and Create a New Profile further down are two different
    // values.
    public static final String DUPLICATED_ADDRESS = "Duplicated Address";
    public static final String PIZZA_PROFILE = "Pizza Profile";
    public static final String CHANGE_PASS = "Change Password";
    public static final String FORGOT_PASS = "Forgot Password";
    public static final String SAVE_CHANGES = "Save Changes";
    public static final String EDIT_PROFILE_MISSING_FIELDS = "Edit profile, missing fields";
    public static final String REGISTER = "Register";
    public static final String MISSING_FIELDS = "Registration error, missing fields";
    public static final String FORGOT_PASS_NOTICE = "Forgot password email sent";
    public static final String REGISTRATION_COMPLETED = "Registration Complete";
    public static final String USER_ACOUNT = "User Account";
    public static final String SIGN_IN = "Sign In";
    public static final String SIGN_OUT = "Sign Out";

    // Search Store
    public static final String STORE_PICKUP = "Store Pickup";
    public static final String START_ORDER = "Start Order";
    public static final String STORE_DETAILS = "Store Details";
    public static final String CALL_STORE = "Call Store";
    // Same text as SETTINGS further down, so PAGE_TO_URL.get(SETTINGS_STORE_LIST) returns the
    // entry stored under SETTINGS, /home/settings.
    public static final String SETTINGS_STORE_LIST = "Settings";
    public static final String TALK = "Talk";
    public static final String YOUR_STORE = "Your Store";
    public static final String STORE_DETAILS_URL = "/store_details";
    public static final String REWARDS_ACTIVATE = "Rewards Activate";
    public static final String CHAT = "Chat";
    public static final String EXPLORE_HOTSPOTS = "Explore Hotspots";
    // The three hotspot paths are siblings directly under the root rather than nested under
    // HOTSPOT_INFO_URL, so a prefix match on /hotspot_ catches all four hotspot paths while a
    // match on /hotspot_info catches only that one.
    public static final String HOTSPOT_LOCATOR_URL = "/hotspot_locator";
    public static final String HOTSPOT_TERMS_URL = "/hotspot_terms";
    public static final String HOTSPOT_PERMISSION_URL = "/hotspot_location_pre_prompt";
    public static final String LOAD_MORE = "Load More";

    // Store list screen
    public static final String STORE_LIST = "Store List";
    public static final String STORE_LIST_URL = "/store_list";

    // Order dialogs to edit order
    public static final String ORDER_TIMING_CHECK_URL = "/order_timing_check";
    public static final String ORDER_SETTINGS = "Order Settings";
    public static final String ORDER_SETTINGS_URL = "/cart/order_settings";
    public static final String ORDER_TIMING = "Order Timing";
    public static final String ORDER_TIMING_URL = "/order_timing";
    public static final String FUTURE_ORDER_UNAVAILABLE = "Future order unavailable";
    public static final String STORE_CLOSED_FOR_CAR_SIDE = "DCD No Longer Available Pop Up";
    public static final String FUTURE_ORDER_DELAYED = "Future Order Delayed";
    // Package-private, yet both reach other packages as a key and value of the public PAGE_TO_URL
    // map.
    static final String UNABLE_TO_PROCESS_FO = "Unable To Process Future Order";
    static final String UNABLE_TO_PROCESS_FO_URL = "/unable_to_process_future_order";
    public static final String PLACE_ORDER = "Place Order";

    // Online Menu
    public static final String LOAD = "Load";
    public static final String MENU = "Menu";
    public static final String PIZZA = "Pizza";
    public static final String PRODUCT_INCREMENTED = "product_incremented";

    // Products Menu
    public static final String PRODUCT_DECREMENTED = "product_decremented";
    public static final String PRODUCT_ITEM_LIST_NAME = "item_list_name";
    // Most menu page names and paths from here on are package-private, and most pairs are entered
    // in PAGE_TO_URL. Paths nest one folder per category and then a sub-page, for example
    // /menu/pizza/sizes and, one level deeper, /menu/pizza/builder/sizes.
    static final String PIZZA_CRUST = "Pizza Crusts";
    static final String PIZZA_CRUST_URL = "/menu/pizza/crusts";
    static final String PIZZA_BUILDER_CRUST = "Pizza Builder Crusts";
    static final String PIZZA_BUILDER_CRUST_URL = "/menu/pizza/builder/crusts";
    static final String PIZZA_SIZES = "Pizza Sizes";
    static final String PIZZA_SIZES_URL = "/menu/pizza/sizes";
    static final String PIZZA_BUILDER_SIZES = "Pizza Builder Sizes";
    static final String PIZZA_BUILDER_SIZES_URL = "/menu/pizza/builder/sizes";
    public static final String PIZZA_DETAILS = "Pizza Details";
    public static final String PIZZA_BUILDER_DETAILS = "Pizza Builder Details";
    public static final String PIZZA_BUILDER_DETAILS_URL = "/menu/pizza/builder/details";
    public static final String PIZZA_DETAILS_URL = "/menu/pizza/details";
    public static final String SIDES = "Sides";
    static final String SIDES_URL = "/menu/sides";
    static final String SIDE_SIZES = "Side Sizes";
    static final String SIDE_SIZES_URL = "/menu/sides/sizes";
    static final String SIDE_FLAVORS = "Side Flavors";
    static final String SIDE_FLAVORS_URL = "/menu/sides/flavors";
    static final String SIDE_DETAILS = "Side Details";
    static final String SIDE_DETAILS_URL = "/menu/sides/details";
    public static final String DRINKS = "Drinks";
    static final String DRINKS_URL = "/menu/drinks";
    static final String DRINK_SIZES = "Drink Sizes";
    static final String DRINK_SIZES_URL = "/menu/drinks/sizes";
    static final String DRINK_DETAILS = "Drink Details";
    static final String DRINK_DETAILS_URL = "/menu/drinks/details";
    public static final String DESSERTS = "Desserts";
    static final String DESSERTS_URL = "/menu/desserts";
    static final String DESSERT_SIZES = "Dessert Sizes";
    static final String DESSERT_SIZES_URL = "/menu/desserts/sizes";
    static final String DESSERT_DETAILS = "Dessert Details";
    static final String DESSERT_DETAILS_URL = "/menu/desserts/details";
    static final String PASTAS = "Pastas";
    static final String PASTAS_URL = "/menu/pastas";
    static final String PASTA_FLAVORS = "Pasta Flavors";
    static final String PASTA_FLAVORS_URL = "/menu/pastas/flavors";
    public static final String PASTA_DETAILS = "Pasta Details";
    static final String PASTA_DETAILS_URL = "/menu/pastas/details";
    // BREADS and BREADS_URL are not entered in PAGE_TO_URL, so PAGE_TO_URL.get(BREADS) returns
    // null even though a path constant exists; BREAD_DETAILS is entered with its path.
    public static final String BREADS = "Breads";
    static final String BREADS_URL = "/menu/breads";
    static final String BREAD_DETAILS = "Bread Details";
    static final String BREAD_DETAILS_URL = "/menu/breads/details";
    public static final String CHEESE_UPSELL_URL = "/cheese_upsell";
    public static final String CHEESE_UPSELL = "Cheese Upsell";
    // Same text as UPSELL_YES further down; equals between them is true, and a string switch
    // cannot use both as case labels.
    public static final String YES_ADD_TO_ORDER = "Yes, Add To Order";
    public static final String NO_THANKS = "No Thanks";

    // One %s hole for the count: String.format(DIP_UPSELL_ACCEPTED, 2) gives Dip Cup Upsell - 2
    // dip cups. %s prints any argument through String.valueOf, so an int or a String both work.
    public static final String DIP_UPSELL_ACCEPTED = "Dip Cup Upsell - %s dip cups";
    public static final String WINGS_BONUS_UPSELL_ACCEPTED = "Wings Bonus Upsell - Accepted";
    public static final String WINGS_BONUS_UPSELL_DECLINED = "Wings Bonus Upsell - Declined";

    static final String WINGS_DETAILS = "Wings Details";
    static final String WINGS_DETAILS_URL = "/menu/wings/details";

    // Template paired with DESELECT_UPGRADE_DIPS further down: with the same argument the two
    // results differ only by the leading Deselect word, so String.format(UPGRADE_DIPS, "Ranch")
    // gives Upgrade - Ranch.
    public static final String UPGRADE_DIPS = "Upgrade - %s";
    // Contains a literal dollar amount with no space before More and no %s, so it is used as is.
    public static final String UPGRADE_DIPS_2_MORE = "Upgrade for only $2More - Dips";

    // Tracker
    public static final String TRACKER_UNAVAILABLE = "Tracker Unavailable";

    // Rewards Home
    public static final String REWARDS_LEARN_MORE = "Rewards Learn More";
    public static final String REWARDS_SIGN_IN_ACTIVATE = "Rewards Sign in to activate";

    // Pie pass
    public static final String PIE_PASS_GROUP = "Pie Pass";

    // Push notification
    public static final String PUSH_GROUP = "Push Notification";

    public static final String CUSTOM_START_SESSION = "custom_session_start";

    public static final String SEE_LOCAL_COUPONS ="See Local Coupons";

    // Location service log data
    public static final String TURN_ON_LOCATION = "Turn on location services";
    // Label text here is lower or title case by value, not by group; SEARCH_BAR is all lower case
    // while its neighbours are capitalized, and comparisons must match each exactly.
    public static final String CHOOSE_FROM_SAVED_ADDRESSES = "Choose From Saved Addresses";
    public static final String SEARCH_BAR = "search bar";
    public static final String COUPON_REMOVED = "Coupon Removed";

    // Snake-case keys for the login event; LOGIN_SUCCESS_EVENT is an event name while LOGIN_STATUS
    // and LOGIN_METHOD are parameter keys, and EMAIL is a bare lower-case key distinct from
    // INVALID_EMAIL's label.
    public static final String LOGIN_SUCCESS_EVENT = "login_success";
    public static final String LOGIN_STATUS = "login_status";
    public static final String LOGIN_METHOD = "login_method";
    public static final String EMAIL = "email";

    // Language
    public static final String SPANISH_SETTINGS = "Spanish Information";

    // Session related constants
    public static final String INACTIVITY_TIMEOUT = "InactivityTimeOut";
    public static final String CARD_TIMEOUT = "Card Timeout";

    public static final String FEATURED_COUPON_SELECTED = "Featured Coupon Selected";
    public static final String LOCAL_COUPONS = "Local Coupons";

    public static final String RETURNING_CUSTOMER = "Returning Customer";

    public static final String PAYPAL_ERROR = "PayPal error";
    public static final String PAYPAL_ERROR_AUTHORIZATION = "PayPal error authorization";
    public static final String PAYPAL_CANCEL = "PayPal cancel";

    // Credit Card
    public static final String SAVE_CREDIT_CARD = "Save Credit Card";
    public static final String SAVE_ADDRESS_TO_PIZZA = "Save this address to my Pizza Profile";
    // Holds the same text as CREDIT_CARD further down, which matters in PAGE_TO_URL, where both
    // are used as keys.
    public static final String PAY_WITH_CREDIT_CARD = "Pay With Credit Card";
    public static final String ADD_CARD = "Add Card";
    public static final String DELETE_SAVED_CARD = "Delete Saved Card";
    public static final String DELETE = "Delete";
    // Package-private, like USE_THIS further down; neither is entered in PAGE_TO_URL.
    static final String DELETE_CONFIRMATION = "Delete Confirmation";
    public static final String REMIND = "Remind";
    public static final String NEW_CUSTOMER = "New Customer";
    public static final String SAVED_CREDIT_CARDS = "saved_credit_cards";
    public static final String SCAN_CREDIT_CARD = "Scan Credit Card";
    static final String USE_THIS = "Use This";

    public static final String TERMS_OF_USE = "Terms of Use";
    public static final String LEGAL = "Legal";
    public static final String PRIVACY = "Privacy";
    public static final String ESPANOL = "Espanol";

    public static final String CVV_REQUESTED = "CVV Requested";
    public static final String CREDIT_CARD_TIMER = "Anonymous Card Timer";

    // Coupons
    public static final String COUPONS = "Coupons";
    public static final String REVIEW_US_ON_GOOGLE = "Review us on Google";
    public static final String PAYPAL = "PayPal";
    public static final String REMOVE_COUPON = "Remove coupon";
    public static final String REMOVE_PRODUCT_COUPON_ALERT = "Remove product from coupon";
    public static final String COUPON_BANNER = "Coupon Banner";
    public static final String ADD_ANOTHER_ITEM = "Add Another Item To This Coupon";
    // Same text as YES further down, so the two are interchangeable for equals and cannot both be
    // case labels in one switch.
    public static final String ADD_ANOTHER_ITEM_YES = "Yes";
    public static final String ADD_ANOTHER_ITEM_VIEW = "Add Another M&M Item View";

    // Widget Action
    public static final String WIDGET_REDEEM = "Widget - Redeem";
    public static final String VIEW_COUPONS = "View Coupons";
    public static final String VIEW_MENU = "View Menu";
    public static final String WIDGET_IMAGE_TAP = "Widget Image Tap";

    public static final String COUPON_ADDED = "Coupon Added";

    // Pizza Profile
    public static final String REWARDS_ENROLL = "Rewards Enroll";
    public static final String REMOVE_PRODUCT_CONFIRMATION = "Remove product confirmation";

    // Wear
    public static final String ANDROID_WEAR_ACTION = "Android-Wear Action";

    // Recommendation tray
    public static final String REMOVE_COKE = "Remove_Coke";
    public static final String ADD_COKE = "Add_Coke";
    public static final String REMOVE = "Remove";
    public static final String ADD_TO_CART_HEADER = "Add To Order - Header";
    public static final String ADD_TO_CART_FOOTER = "Add To Order - Footer";

    // Privacy
    public static final String ALL_PUSH_ENABLED = "All Push Notifications Switch";
    public static final String MARKETING_PUSH_ENABLED = "Marketing Push Switch";
    public static final String ON_OFF_SWITCH = "On/Off Switch";
    // DENIED and DENIED_CAPITAL differ only in letter case; equals tells them apart,
    // equalsIgnoreCase does not. GRANTED has no all-caps partner here.
    public static final String DENIED = "Denied";
    public static final String DENIED_CAPITAL = "DENIED";
    public static final String GRANTED = "Granted";
    // On and Off are capitalized; a boolean turned into text with String.valueOf gives true or
    // false, not these values, so a caller must map the flag itself.
    public static final String ON_SWITCH = "On";
    public static final String OFF_SWITCH = "Off";


    // Hotspots info page
    public static final String CHOOSE_THIS_HOTSPOT = "Choose this Hotspot";
    public static final String DOMINOS_HOTSPOT = "Acme's Hotspots";
    public static final String INFORMATION = "Information";

    // GeoLocation
    public static final String LOC_PERMISSION_REQUEST_OS = "Location Permission Request - OS Dialog";
    public static final String LOC_PERMISSION_REQUEST = "Location Permission Request Dialog";
    public static final String LOC_PERMISSION_REQUEST_RETURNING = "Location Permission Request - Returning Denied Dialog";
    public static final String LOC_PERMISSION_STATUS = "Location Permission Status";
    public static final String PERMISSION_REQUESTED = "Permission Requested";
    public static final String DRIVE_UP_CARRYOUT_GROUP = "Drive Up Carryout";

    public static final String ACTIVATE_REWARDS = "Activate Rewards";

    // Rate app
    public static final String RATE_APP = "Rate Our App";
    // Nests under ORDER_CONFIRMATION_URL but is written out in full, so changing one path does not
    // move the other.
    public static final String RATE_APP_URL = "/order_confirmation/rate_app";

    public static final String ECOMMERCE = "Ecommerce";
    static final String CONVERSION_RATE = "Conversion Rate";

    // Three single-letter values that must stay distinct from one another. PRODUCT_PURCHASED_P is
    // package-private while the other two are public.
    static final String PRODUCT_PURCHASED_P = "p";
    public static final String PRODUCT_REMOVED_R = "r";
    public static final String PRODUCT_VIEWED_V = "v";
    // Recommendation
    public static final String PREFIX_TRAY = "tray";
    public static final String PREFIX_FAV = "favorites";
    public static final String PREFIX_REORDER = "reorder";
    public static final String PREFIX_PLP = "plp";
    public static final String PREFIX_UPSELL = "upsell";
    public static final String COUPON_WIZARD_DONE = "Done with Wizard";
    public static final String COUPON_DONE = "Done With This Coupon";
    public static final String COUPON_NOT_AVAILABLE = "Coupon not available";
    public static final String COUPON_AVAILABLE_PRODUCTS = "Coupon Wizard Available Products";

    // Authentication
    public static final String BASIC_AUTH = "Basic Auth";

    public static final String PROFILE_PAGE = "Profile Page";
    public static final String PREFERENCE_PAGE= "Preference Page";
    public static final String NATIONAL_COUPONS = "National Coupons";
    public static final String PIZZA_PROFILE_POPUP_URL = "/pizza_profile_popup";
    public static final String BACK = "Back";

    // User Logged In/Out
    public static final String BOT_LOGIN_DIALOG = "Bot Login Dialog";
    public static final String SETTINGS = "Settings";
    public static final String SETTINGS_URL = "/home/settings";
    public static final String PIZZA_PROFILE_SIGN_IN_URL = "/pizza_profile/sign_in";
    // Same text as YES_ADD_TO_ORDER, so the two fields are equal and interned to one String
    // object.
    public static final String UPSELL_YES = "Yes, Add To Order";;

    public static final String COBB3_OFFER_OVERLAY = "COBB3 Offer Overlay";
    public static final String COBB3_SUCCESSFUL_CLAIM = "COBB3 Successful Claim";
    public static final String CHEESE_SAUCE_CONFIRMATION_URL = "menu/pizza/details/cheese_sauce";
    public static final String CHEESE_SAUCE_CONFIRMATION = "Cheese Sauce Confirmation";

    // Home Page
    public static final String HOME = "Home";

    // Enrollment values mix camel case, underscores and single words. ENROLLMENT_CHECKOUT equals
    // CHECKOUT, so it also finds /checkout in PAGE_TO_URL.
    public static final String ENROLLMENT_HOME_BANNER = "LoyaltyBanner";
    public static final String ENROLLMENT_STORE_LOCATOR = "Locator-SignIn";
    public static final String ENROLLMENT_CHECKOUT = "Checkout";
    public static final String ENROLLMENT_NAV_MENU = "NavMenu_SignIn";
    public static final String ENROLLMENT_CHECKOUT_ACTIVATE = "Checkout_Activate";
    public static final String ENROLLMENT_LOYALTY_BANNER_ACTIVATE = "LoyaltyBanner_Activate";
    public static final String ENROLLMENT_NAV_SETTINGS = "NavMenu_Settings";
    public static final String ENROLLMENT_HOME_SCREEN = "HomeScreenSignIn";

    public static final String BANDICOOT_SHOWN = "Bandicoot_offer_shown";

    // The leading dollar sign is literal text and only %s is replaced: passing 3 yields a value
    // starting with $3 followed by the rest of the label. A dollar sign is not a format character,
    // so it needs no escaping.
    public static final String ST_JUDE_RADIO_GROUP = "$%s St.Jude donation";
    public static final String ST_JUDE_UPSELL = "St. Jude Upsell";
    // PayPal constants
    public static final String PAYPAL_NONCE_CREATED = "PayPal Nonce Created";
    public static final String PAYPAL_AUTO_FILL = "PayPal Auto-filled Customer Information";
    public static final String AVAILABLE_PRODUCTS = "Available Products";
    public static final String CUSTOMER_INFO_MISSING = "Customer Info Missing";
    public static final String PAYPAL_SWITCH_BROWESR = "PayPal Switch";


    public static final String DCD_AWARENESS_ACTIVE_LOCAL = "49off_DCD_local";
    public static final String DCD_AWARENESS_ACTIVE_NATIONAL = "49off_DCD_National";
    public static final String DCD_AWARENESS_INACTIVE_NATIONAL = "49off_National_outside";
    public static final String DCD_AWARENESS_INACTIVE_ERROR = "49off_DCD_time_error";

    public static final String DCD_PERMISSION_POPUP_PRESENTED = "DCD_Permission_Popup_Presented";
    public static final String DCD_PERMISSION_POPUP_APPSETTINGS = "DCD_Permission_Popup_AppSettings";
    public static final String DCD_PERMISSION_POPUP_CANCEL = "DCD_Permission_Popup_Cancel";

    public static final String DRIVE_UP_CARRYOUT = "Drive_Up_Carryout";
    public static final String SWITCH_TO_CARRYOUT = "Switch To Carryout";
    public static final String SWITCH_TO_DELIVERY = "Switch To Delivery";
    public static final String RESULTS = "Results";
    public static final String GOT_IT_THANKS_ = "Got it Thanks";
    public static final String SMS_ACKNOWLEDGEMENT = "Sms_Acknowledgement";

    public static final String DRIVER_SAFETY = "Driver Safety Callback Dialog";
    public static final String MULTIPLE_ORDERS_MESSAGE = "Multiple Orders Message";
    // REWARDS_HISTORY_URL is this path plus /rewards_history, and LOYALTY_FAQS_URL further down
    // extends it with /faqs; all three are written out in full.
    public static final String PIECE_OF_THE_PIE_DETAILS_URL = "/pizza_profile/popr_details";
    public static final String REWARDS_HISTORY_URL = "/pizza_profile/popr_details/rewards_history";
    public static final String PIECE_OF_THE_PIE_DETAILS = "Piece of the Pie Details";
    public static final String COUPONS_URL = "/coupons";

    public static final String HAS_LOYALTY = "has_loyalty";

    // Not final, so it is an ordinary static field rather than a compile-time constant: readers
    // fetch its current value at run time, any class can reassign it, and a string switch cannot
    // use it as a case label. Its starting text equals LOYALTY_POINTS.
    public static String LOYALTY_POINTS_APPBOY = "loyalty_points";

    public static final String WELCOME_BANNER = "Welcome Banner";
    public static final String EDIT_PIZZA = "Edit Pizza";

    public static final String CREDIT_CARD_SELECTED = "Credit Card Selected";

    // The sent key is units, which differs from QUANTITY further down, a capitalized label.
    public static final String PRODUCT_QUANTITY = "units";

    public static final String TERMS_CONDITIONS = "Terms & Conditions";

    public static final String CART_VIEWED = "Cart Viewed";
    public static final String GO_TO_CART = "Go to Cart [Multiple Pages]";

    public static final String RETURN_TO_CART = "Return To Cart";

    public static final String COUPON_WIZARD_URL = "/coupons/wizard";
    // Package-private; it reaches other packages as the value stored under HOME_PAGE in
    // PAGE_TO_URL, and HOME, whose text is just Home, has no entry there.
    static final String HOME_PAGE_URL = "/home";
    public static final String PIZZA_TRACKER_SEARCH = "Pizza Tracker Search";
    public static final String PIZZA_TRACKER_SEARCH_URL = "/pizza_tracker_search";
    public static final String EDIT_ADDRESS = "Edit Address";

    public static final String CARRYOUT = "Carryout";
    public static final String ORDER_CARRYOUT = "Order Carryout";

    // The sent key is user_id although the field is named CUSTOMER_ID; search recorded data by the
    // value text.
    public static final String CUSTOMER_ID = "user_id";

    public static final String SAVE = "Save";

    public static final String REWARDS_LEARN_MORE_INTER = "Rewards Learn More Interstitial";

    public static final String REGISTRATION_FORM = "Registration Form";

    public static final String EXISTING_CUSTOMER = "Existing Customer";

    public static final String CREATE_NEW_ORDER = "Create A New Order";
    public static final String CREATE_NEW_ORDER_URL = "/create_new_order";
    // This exact text is the PAGE_TO_URL key for /notification/push; PUSH_GROUP holds different
    // text, so a lookup with PUSH_GROUP returns null.
    public static final String PUSH_NOTIFICATION = "Push Notificatio";

    public static final String UPSELL_CONFIRMATION = "Upsell Confirmation";

    public static final String CHEESE_IT_UP = "Yes, Cheese It Up";
    public static final String CAPTCHA_DISPLAYED = "Captcha at Checkout Displayed";
    // The captcha labels share one prefix and differ only in the last words, so a startsWith check
    // on the prefix matches all six.
    public static final String CAPTCHA_NOT_TAPPED = "Captcha at Checkout Not Tapped";
    public static final String CAPTCHA_INVALID_TOKEN = "Captcha at Checkout Invalid Token";
    public static final String CAPTCHA_EXPIRED = "Captcha at Checkout Expired";
    public static final String CAPTCHA_REQUEST_FAILURE = "Captcha at Checkout Request Failure";
    public static final String CAPTCHA_REQUEST_CANCELLED = "Captcha at Checkout Request Cancelled";
    public static final String SPLASH_SCREEN = "Splash Screen";
    public static final String SPLASH_SCREEN_URL = "/splash_screen";

    // Lower-case keys; APP_VERSION sends version and APP_BUILD further down sends build, so the
    // two are separate keys.
    public static final String APP_VERSION = "version";
    public static final String APP_INSTALLED = "app_installed";
    public static final String APP_OPENED= "app_opened";

    public static final String GEOFENCE_SET_SUCCESSFUL = "Geofence_Set_Successful";
    public static final String GEOFENCE_TRIGGERED = "Geofence_Triggered";
    public static final String GEOFENCE_SET_FAILURE = "Geofence_Set_Failure";
    public static final String COUPONS_PRE_STORE_LOCATOR = "Coupons Pre Store Locator";

    public static final String ACCOUNT = "Account";
    public static final String CREATE_EASY_ORDER = "Create Easy Order";
    public static final String BACKGROUND = "Background";
    public static final String SALT_INITIATIVE = "Salt Initiative";
    public static final String CUSTOMER_LOCATION_LOADED = "Customer Location Loaded";

    public static final String PAY_NOW_DEBIT_CREDIT_CARD = "Pay Now with Debit or Credit Card";
    public static final String PAY_NOW_OTHER_CARD = "Pay Now with Other Card";
    // Same text as PAY_WITH_CREDIT_CARD, not as PAY_WITH_CREDIT_CARD's path, so in PAGE_TO_URL the
    // two keys collide.
    public static final String CREDIT_CARD = "Pay With Credit Card";

    public static final String SITE_ID = "site_id";
    public static final String CHECKOUT = "Checkout";
    public static final String BYOP = "Build Your Own Pizza";
    public static final String ENROLLED_IN_LOYALTY = "Enrolled in Loyalty";
    public static final String PRODUCT_REMOVED = "Product Removed";
    public static final String NO_CHEESE_NO_SAUCE = "No Cheese and No Sauce";
    public static final String NO_CHEESE_PRODUCT_ADDED = "No Cheese Product Added";
    public static final String NO_SAUCE_PRODUCT_ADDED = "No Sauce Product Added";
    public static final String REMOVE_PRODUCT_CELL = "Remove Product Cell";
    public static final String EDIT_PRODUCT_CELL = "Edit Product Cell";
    public static final String MENU_YOUR_ITEMS = "Menu your items";
    public static final String NO_PRODUCT_AVAILABLE = "No Product Available";
    public static final String PRODUCT_ADDED = "Product Added";
    public static final String ORDERS = "Orders";
    public static final String YOUR_ORDER_SETTINGS = "Your Order Settings";
    public static final String YOUR_ORDER_SETTINGS_URL = "/your_order_settings";
    public static final String YOUR_ORDERS = "Your Orders";
    public static final String YOUR_ORDERS_URL = "/your_orders";
    public static final String YOUR_RECENT_ORDERS = "Your Recent Orders";
    public static final String BUY_GIFT_CARD = "Buy Gift Cards";
    public static final String APPLY_GIFT_CARD = "Apply Gift Card";
    public static final String HAMBURGER_OPEN = "Hamburger Open";
    public static final String HAMBURGER_CLOSE = "Hamburger Close";
    public static final String WOW_ACTIVATED = "wow_activated";
    public static final String WOW_POINTS = "wow_points";
    public static final String WOW_POINTS_VIEWED = "wow_points_viewed";
    // Same starting text as LOYALTY_POINTS_APPBOY; reassigning that field changes it alone, and
    // this final value stays as written.
    public static final String LOYALTY_POINTS = "loyalty_points";
    public static final String EMAIL_ALREADY_USED_ERROR = "Registration error, email already used";
    public static final String REWARDS_TERMS_AND_CONDITIONS = "Rewards Terms and Conditions";
    // Five %s holes filled in order: String.format(MITIGATION_LABEL, "A", true, false, true,
    // "Delivery") gives Mitigation=A; Saved Card=true; New Address=false; CVV Prompted=true;
    // ServiceMethod=Delivery. Fewer than five arguments throws MissingFormatArgumentException.
    public static final String MITIGATION_LABEL = "Mitigation=%s; Saved Card=%s; New Address=%s; CVV Prompted=%s; ServiceMethod=%s";
    // TYPE is capitalized and VALUE is lower case, so the pair does not share one casing style;
    // each is sent as written.
    public static final String TYPE = "Type";
    public static final String VALUE = "value";
    public static final String CHANGE_PASS_URL = "/pizza_profile/change_password";
    public static final String FORGOT_PASS_URL = "/pizza_profile/forgot_password";
    public static final String RECENT_ORDERS_URL = "/home/recent_orders";
    public static final String NEWSFEED_URL = "/home/newsfeed";
    public static final String CART_URL = "/cart";
    public static final String COUPON_AVAILABLE_PRODUCTS_URL = "/coupons/wizard/available_products";

    // CST Metrics
    public static final String CST_RESPONSE_TIME = "cst_repsonse_time";
    // The four keys share the cst_ prefix, so a filter on that prefix catches all four; each key
    // is matched by its exact text.
    public static final String CST_RESPONSE_CODE = "cst_response_code";
    public static final String CST_GATEWAY = "cst_gateway";
    public static final String CST_TOKENIZE_FLAG = "cst_tokenize_flag";

    public static final String ACCEPTED = "Accepted";
    // These three are package-private, while ACCEPTED, ACCEPT and DECLINE are public; the
    // ampersand is literal text.
    static final String DISPLAYED_ACCEPTED = "Displayed & Accepted";
    static final String NOT_DISPLAYED = "Not Displayed";
    static final String DISPLAYED_REJECTED = "Displayed & Rejected";
    public static final String ACCEPT = "Accept";
    public static final String DECLINE = "Decline";

    public static final String HIGH_ENGAGEMENT_POP_UP_VIEW = "HE Pop Up View";
    public static final String HIGH_ENGAGEMENT_50_OFF_ORDER_NOW = "HE 50 Off Order Now";
    public static final String HIGH_ENGAGEMENT_50_OFF_POP_UP_VIEW = "HE 50 Off Pop Up View";
    public static final String HIGH_ENGAGEMENT_50_OFF_CLOSE = "HE 50 Off Pop Up X";
    public static final String HIGH_ENGAGEMENT_BOGO_CLICK = "HE BOGO";
    public static final String HIGH_ENGAGEMENT_50_CLICK = "HE 50 OFF";
    public static final String HIGH_ENGAGEMENT_CLOSE = "HE Pop Up X";

    // The HE labels above share a leading HE and a space, and this test label contains HE Test
    // later in the text, so a startsWith check on HE skips it while a contains check finds it.
    public static final String HIGH_ENGAGEMENT_TEST = "Test Group - HE Test";

    // NO equals CCPA_BTN_NO and YES equals ADD_ANOTHER_ITEM_YES, so each pair is interchangeable
    // for equals.
    public static final String NO = "No";
    public static final String YES = "Yes";


    public static final String DELIVERY = "Delivery";
    public static final String NEWS = "News";
    public static final String NEW = "New";

    // custom ecommerce
    public static final String CUSTOM_ECOMMERCE = "Custom Ecommerce";

    // Lower-case unknown, distinct from UNKNOWN_PAGE, which is capitalized and has two words.
    public static final String UNKNOWN = "unknown";
    public static final String SIGNUP_INITIATED = "signup_initiated";
    public static final String SIGNUP_SUCCESS = "signup_success";

    public static final String LATER = "Later";

    public static final String CLOSE_QUICK_LINKS_TUTORIAL = "x-tutorial popup";
    public static final String QUICK_LINKS_TUTORIAL = "quick links tutorial";
    // One %s before a fixed /2: String.format(QUICK_LINKS_NEXT, 1) gives Next 1/2.
    public static final String QUICK_LINKS_NEXT = "Next %s/2";

    // Same text as PURCHASE_ORDER_TIMING further down, but it differs from ORDER_TIMING, whose
    // value is the capitalized Order Timing.
    public static final String  ORDER_TIMING_ALSEA = "order_timing";

    // Deep link URIs

    static final String DEEPLINK_AUTO_ENROLL_URI = "/rewards";
    // Deep link paths are package-private. The profile and rewards paths start and end with a
    // slash, while the coupon value has no slashes and equals COUPON further down.
    static final String DEEPLINK_PROFILE_URI = "/customer/login/";
    static final String DEEPLINK_REWARDS_URI = "/customer/rewards/";
    static final String DEEPLINK_COUPON_URI = "coupon";

    // Deep Links
    public static final String DEEP_LINK = "Deep Link";
    static final String DEEPLINK_TYPE_PROFILE = "Profile";
    // Same text as REWARDS, so equals cannot tell a deep link type from that label.
    static final String DEEPLINK_TYPE_REWARDS = "Rewards";
    static final String DEEPLINK_TYPE_AUTO_ENROLL = "Loyalty Auto-Enroll";
    static final String DEEPLINK_TYPE_COUPON = "Coupon";
    static final String APP_START = "Application Start";
    static final String TEALIUM_INITIALIZED = "Tealium Initialized";
    static final String DOMINOS_ANDROID = "Acme's Android";

    //Accessibility Policy
    public static final String ACCESSIBILITY_POLICY = "Accessibility Policy";

    // Navigation drawer Piece of the pie
    public static final String SIGN_UP_POPR = "Sign up for Piece of the Pie Rewards";
    public static final String VIEW_POPR = "View Piece of the Pie Rewards";
    public static final String REWARDS_X = "Rewards X";
    public static final String STANDARD = "Standard";
    public static final String NEWSFEED = "Newsfeed";
    public static final String NEWSFEED_LINK = "News Feed Link";
    public static final String NEWSFEED_LOADED = "News Feed Loaded";
    public static final String GEO_LOCATION_DELIVERY = "Geolocation Used - Delivery";
    public static final String GEO_LOCATION_CARRYOUT = "Geolocation Used - Carryout";
    public static final String GEO_LOCATION_HOTSPOT = "Geolocation Used - Hotspots";
    public static final String AUTO_CHECK_IN_CHECKBOX_CHECKED = "Auto_Check_In_Checkbox_Checked";
    public static final String AUTO_CHECK_IN_CHECKBOX_UNCHECKED = "Auto_Check_In_Checkbox_Unchecked";
    // Both learn-more paths end with a slash, unlike most paths here, and a string comparison that
    // expects no trailing slash will not match them.
    public static final String REWARDS_LEARN_MORE_LOGGED_IN_URL = "/home/rewards_learn_more_logged_in/";
    public static final String REWARDS_LEARN_MORE_ANONYMOUS_URL = "/home/rewards_learn_more_anonymous/";
    public static final String RECAPTCHA_V3_FAILURE = "ReCaptcha v3 Token Retrieval Failure";
    public static final String HOTSPOT = "Hotspot";
    public static final String ORDER_SELECTED = "Order Selected";

    //rewards
    public static final String REWARDS_LEARN_MORE_ANONYMOUS = "Rewards Learn More Interstitial Anonymous";
    public static final String REWARDS_LEARN_MORE_LOGGED_IN = "Rewards Learn More Interstitial Logged In";

    //SSL error
    public static final String SSL_PROVIDER_FAILURE = "SSL Provider Install Failure";
    public static final String ORIGIN_NOLO = "Origin: Nolo" ;
    public static final String ORIGIN_APP = "Origin: App" ;

    //App Events
    public static final String DCD_NON_PREPAID_POP_UP = "DCD Non Prepaid Pop Up";
    public static final String VOICE_ACTIVATE = "Voice Prompt Activate";
    public static final String VOICE_COMMAND = "Voice Command";

    //notification
    public static final String BAND_JUMPER_ONE_ORDER = "Band Jumper - One Order";
    public static final String BAND_JUMPER_CAMPAIGN_COMPLETE = "Band Jumper - Campaign Complete";
    public static final String PAM_SHOWN_ENABLED = "PAM_offer_shown_Enabled";
    public static final String PAM_SHOWN_DISABLED = "PAM_offer_shown_disabled";
    public static final String DCD_2MG_CLICKED = "DCD2MG clicked";
    public static final String SURPRISE_FREES = "Surprise_Frees_Winner";
    public static final String BAND_JUMPER_ACTIVATE = "Band Jumper - Activate";
    public static final String BAND_JUMPER_LEARN_MORE = "Band Jumper \u2013 Learn More";
    public static final String BAND_JUMPER_ACTIVATION_FAILED = "Band Jumper \u2013 Activation failed";
    public static final String BAND_JUMPER_ACTIVATION = "Band Jumper \u2013 Activation";
    public static final String BAND_JUMPER_ACTIVATION_FAILED_MULTIPLE = "Band Jumper \u2013 Activation failed multiple times";
    public static final String BAND_JUMPER_ACTIVATED = "Band Jumper - Activated";

    public static final String HE_NOT_IN_CAMPAIGN = "HE Not In Campaign";

    public static final String TOKEN_FAIL = "Unable to Retrieve Braintree Client Token";
    public static final String TEXT = "Text";

    // Package-private snake-case key, unlike the public keys around it.
    static final String TARGETED_OFFER_TEST = "targeted_offer_test_flag";

    public static final String SUBSCRIBE_TO_EMAIL = "Subscribe To Email";

    public static final String ORDER_TIP = "order_tip";
    public static final String REVENUE = "revenue";

    //Loyalty Events
    public static final String CLAIM_OFFER_NOW = "Claim Offer Now";
    public static final String LOYALTY_PTS_EARNED_DIALOG = "Points Earned for Saving Card";

    // Snake-case keys whose names suggest yes/no data; the strings TRUE and FALSE further down are
    // text, not booleans.
    public static final String IS_FUTURE_ORDER = "is_future_order";
    public static final String IS_LOYALTY_CUSTOMER = "is_loyalty_customer";

    //Loyalty error
    public static final String LOYALTY_VERIFICATION = "Loyalty Verification Needed";

    //Dom
    public static final String DOM_BOT_EVENT = "Dom Bot";
    public static final String DOM_ACTIVATE = "Dom Activate";
    public static final String DOMBOT_URL = "/dom_bot";

    // AB_TEST and ANONYMOUS are package-private; the four numbered AB_TEST keys are public and
    // differ only in the final digit.
    static final String AB_TEST = "ab_test";
    static final String ANONYMOUS = "anonymous";
    public static final String AB_TEST_1 = "abtest_1";
    public static final String AB_TEST_2 = "abtest_2";
    public static final String AB_TEST_3 = "abtest_3";
    public static final String AB_TEST_4 = "abtest_4";
    public static final String AB_PRODUCT_QUANTITY_ADDED = "Product Quantity Added";
    // AB_PRODUCT_SIDE_ADDED and AB_PRODUCT_SIDE_REMOVED are templates:
    // String.format(AB_PRODUCT_SIDE_ADDED, "Dip") gives Dip Added.
    public static final String AB_PRODUCT_SIDE_ADDED = "%s Added";
    public static final String AB_TOPPING_ADDED = "Topping Added";
    public static final String AB_TOPPING_REMOVED = "Topping Removed";
    public static final String AB_PRODUCT_QUANTITY_REMOVED = "Product Quantity Removed";
    public static final String AB_PRODUCT_SIDE_REMOVED = "%s Removed";
    public static final String AB_SAUCE_ADDED = "Sauce Added";
    public static final String AB_SAUCE_REMOVED = "Sauce Removed";
    // One %s for the new weight: String.format(AB_TOPPING_WEIGHT_UPDATE, "Extra") gives Topping
    // weight updated to Extra.
    public static final String AB_TOPPING_WEIGHT_UPDATE = "Topping weight updated to %s";
    public static final String AB_SAUCE_WEIGHT_UPDATE = "Sauce weight updated to %s";
    public static final String AB_SIZE_CLICKED = "Change Size Clicked";
    public static final String AB_CRUST_CLICKED = "Change Crust Clicked";
    public static final String AB_BOWL_CLICKED = "Change Bowl Clicked";
    // One %s for the instruction: String.format(AB_INSTRUCTION_SELECTED, "Cut") gives special
    // instruction Cut selected.
    public static final String AB_INSTRUCTION_SELECTED = "special instruction %s selected";
    public static final String AB_INSTRUCTION_CLICKED = "special instruction  %s clicked";
    public static final String AB_CREATE_PROFILE = "Create Your Profile";
    public static final String AB_SIGN_NOW = "Sign Me Up Now";
    // Uses U+2019, the right single quotation mark, so text typed with an ASCII apostrophe is not
    // equal.
    public static final String AB_SIGN_LATER = "I\u2019ll Sign Up Later";
    public static final String AB_X_CLOSE = "X";
    public static final String AB_VIEW_TRACKER = "View Tracker";

    // Capitalized snake-case keys, so vehicle_make in lower case does not match VEHICLE_MAKE.
    public static final String VEHICLE_MAKE = "Vehicle_Make";
    public static final String VEHICLE_COLOR = "Vehicle_Color";
    public static final String VEHICLE_MODEL = "Vehicle_Model";

    public static final String CCPA_EMAIL_ADDRESS = "CCPA Email Address";

    public static final String CCPA_LINK_TEXT_PRIVACY_POLICY = "Privacy Policy";
    public static final String CCPA_LINK_TEXT_ACCESSIBILITY_POLICY = "Accessibility Policy";
    public static final String CCPA_LINK_TEXT_YES_PROCEED = "Yes, Proceed";

    public static final String CCPA_BTN_NEXT = "Next";
    // CCPA_BTN_NO equals NO and CCPA_BTN_CANCEL equals CANCEL, so equals cannot tell these buttons
    // from the general labels.
    public static final String CCPA_BTN_NO = "No";
    public static final String CCPA_BTN_RESTART_APP = "Restart App";
    public static final String CCPA_BTN_SUBMIT_CODE = "Submit Code";
    public static final String CCPA_BTN_SUBMIT_REQUEST = "Submit Request";
    public static final String CCPA_BTN_CANCEL = "Cancel";

    public static final String CCPA_RECAPTCHA_NOT_A_ROBOT = "Not a robot";

    public static final String CCPA_OPT_OUT = "CCPA Opt-Out";
    public static final String CCPA_SUBMISSION_SCREEN = "CCPA - Submission Screen";
    public static final String CCPA_2FA = "CCPA - 2FA";
    public static final String CCPA_CONFIRMATION = "CCPA - Confirmation";
    public static final String CCPA_AUTHENTICATION = "CCPA - Authentication";
    public static final String CCPA_INFORMATIONAL = "CCPA - Informational";
    public static final String CCPA_DO_NOT_SELL_MY_INFO = "Do Not Sell My Info";

    public static final String PRODUCT_SWAPPED = "Products Swapped";
    public static final String ORDER_COMPLETED =  "Order Completed";
    // ORDER_COMPLETED and ORDER_COMPLETED_SNAKE_CASE hold the same words in different forms and
    // are not equal.
    public static final String ORDER_COMPLETED_SNAKE_CASE = "order_completed";

    static final String GENERIC_PULSE_ERROR = "Generic Pulse Error";
    public static final String UPSELL_CONFIRMATION_URL = "/cart/upsell/confirmation";

    public static final String UNLOCK_DEVICE = "Unlock Device Method";

    public static final String NONE = "None";

    public static final String PAM_LEGAL = "EPIX_TC_link";
    public static final String PAM_REDEEM = "Redeem";

    public static final String SEARCH = "Search";

    public static final String MAP = "map";
    public static final String CART_RESET = "Cart Reset";

    // KEY_PHONE_NUMBER sends phone_number, which is not the p_number of PHONE_NUMBER.
    public static final String KEY_PHONE_COUNTRY_CODE = "phone_country_code";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String BOTH_MISSING_PAYMENT_INFO = "Customer Info Missing and Payment not Selected";

    public static final String TOAST = "Toast";
    // Same text as AVAILABLE_PRODUCTS, so the two fields are equal.
    public static final String AVAILABLE_PRODUCTS_MM = "Available Products";

    public static final String POI_CART_ICON = "Cart Icon";
    public static final String POI_GO_TO_CART = "Go To Cart Overlay";
    public static final String POI_ADD_ITEM = "Add Previously Ordered Item";
    public static final String POI_REMOVE_ITEM = "Remove Previously Ordered Item";
    public static final String POI_VIEW_WHOLE = "Previously Ordered Item View";

    public static final String CARSIDE_DELIVERY = "Acme's Carside Delivery";
    public static final String DOMINOS_UNAVAILABLE = "Acme's Unavailable";

    // The dollar amount is literal; there is no %s to fill.
    public static final String ACCEPT_UPSELL = "Upgrade for Only $3 More";
    public static final String ACCOUNT_CREATED = "Account Created";
    public static final String ACCOUNT_CREATED_FAILURE = "Account Created Failure";
    public static final String ADDRESS_DETAILS_URL = "/pizza_profile/saved_addresses/address_details";
    public static final String ADD_4_MORE_DRINKS = "Add 4 More Drinks";
    public static final String ADD_COUPON = "add_coupon";
    public static final String ADD_LOCATION = "add_location";
    public static final String ADD_LOCATION_COMPLETE = "Add Location Complete";
    public static final String ADOMETRY_TAG = "adometry_tag";
    public static final String ALL_DAY = "All Day";
    public static final String APPBOY = "Appboy";
    // Sends build, a key separate from APP_VERSION.
    public static final String APP_BUILD = "build";
    public static final String ARRIVAL_ERROR = "Arrival_Error";
    public static final String AUTH_PAGE = "Auth Page";
    public static final String BUTTON_DISABLED = "Button Disabled";
    public static final String BUTTON_ENABLED = "Button Enabled";
    public static final String CART = "Cart";
    public static final String CAR_IC = "Car Icon";
    public static final String CHECKBOX = "Checkbox";
    public static final String CHECKOUT_URL = "/checkout";
    public static final String CHICKEN = "Chicken";
    // Chicken, hoagie, salad and sandwich page constants sit in this alphabetical block. Of these
    // only the sandwich pair is entered in PAGE_TO_URL, so PAGE_TO_URL.get(CHICKEN) returns null.
    static final String CHICKEN_DETAILS = "Chicken Details";
    static final String CHICKEN_URL = "/menu/chicken";
    public static final String CLICK_ORDER_TYPE = "click_order_type";
    // All six redeem errors use U+2013, an en dash, between the prefix and the reason, so a filter
    // on COBB Redeem Error followed by an en dash catches all six.
    public static final String COBB_ERROR_ALREADY_REDEEM = "COBB Redeem Error \u2013 Offer Already Redeemed";
    public static final String COBB_ERROR_COUPON_NOT_AVAILABLE = "COBB Redeem Error \u2013 Coupon Not Available";
    public static final String COBB_ERROR_DATE_NOT_VALID = "COBB Redeem Error \u2013 Date Not Valid";
    public static final String COBB_ERROR_INVALID_EMAIL = "COBB Redeem Error \u2013 Invalid Email";
    public static final String COBB_ERROR_NO_QUALIFYING_ORDER = "COBB Redeem Error \u2013 No Qualifying Order";
    public static final String COBB_ERROR_WRONG_SERVICE_METHOD = "COBB Redeem Error \u2013 Wrong Service Method";
    public static final String COKE_UPSELL = "Coke Upsell";
    // Paired with EXPAND_CATEGORY: String.format(COLLAPSE_CATEGORY, "Pizza") gives Pizza Collapse
    // and the expand template gives Pizza Expand.
    public static final String COLLAPSE_CATEGORY = "%s Collapse";
    public static final String COLLAPSE_MAP = "Collapse Map";
    public static final String CONGRATS_PAGE = "Congratulations \u2013 Loyalty Sign Up";
    public static final String CONTINUE = "Continue";
    public static final String CONTINUE_BUTTON_CLICK = "Continue Button";
    public static final String COUPON = "coupon";
    public static final String COUPON_CANNOT_COMBINE = "Coupon cannot combine";
    public static final String COUPON_CARRYOUT_ONLY = "Coupon only available for carryout";
    public static final String COUPON_WIZARD = "Coupon Wizard";
    public static final String CREATE_A_NEW_PROFILE = "Create a New Profile";
    public static final String CREATE_PROFILE_URL = "/pizza_profile/account_registration_form";
    public static final String DCD_2MG = "DCD2MG";
    public static final String DCD_SELECTED = "DCD Selected";
    public static final String DELETE_SAVED_ADDRESS = "Delete Saved Address";
    public static final String DELIVERY_ADDRESS_CHANGE_EVENT = "delivery_addr_change";
    public static final String DELIVERY_ADDRESS_FORM = "Delivery Address Form";
    public static final String DELIVERY_ADDRESS_FORM_URL = "/delivery_address_type/delivery_address_form";
    public static final String DELIVERY_ADDRESS_TYPE = "Delivery Address Type";
    public static final String DELIVERY_ADDRESS_TYPE_URL = "/delivery_address_type";
    public static final String DELIVERY_INSURANCE_DISPLAYED = "Delivery Insurance Displayed";
    public static final String DELIVERY_INSURANCE_T_C = "Delivery Insurance Terms & Conditions";
    public static final String DELIVERY_MAP_DISPLAYED = "Delivery Tracker Map Displayed";
    // These two labels are Spanish words, unlike most values here, and are sent as spelled.
    public static final String DELIVERY_TYPE_LABEL_DELIVERY = "Entrega";
    public static final String DELIVERY_TYPE_LABEL_PICKUP = "Recoger";
    public static final String DESELECT_UPGRADE_DIPS = "Deselect Upgrade - %s";
    public static final String DIPPING_CUP_ADDED = "Dipping Cup Added";
    public static final String DIPPING_CUP_REMOVED = "Dipping Cup Removed";
    public static final String DISCOUNT = "discount";
    // One %s; a List argument prints through its toString, so String.format(DISPLAYED_ITEMS,
    // List.of("a", "b")) gives Displayed Items: [a, b].
    public static final String DISPLAYED_ITEMS = "Displayed Items: %s";
    public static final String DOMBOT = "DomBot";
    public static final String DONE = "Done";
    public static final String DRIVER_SAFETY_TRACK = "Track My Pizza";
    public static final String EASY_ORDER = "Easy Order";
    public static final String EASY_ORDER_BOX = "Easy Order Box";
    public static final String EASY_ORDER_CHECKED = "EasyOrder/Checked";
    public static final String EDIT = "Edit";
    public static final String EDIT_PIZZA_PROFILE = "Edit Pizza Profile";
    public static final String EMAIL_OPT_IN = "email_opt_in";
    public static final String ERROR = "Error";
    // Package-private snake-case key, unlike EVENT_NAME and EVENT_CATEGORY, which are public.
    static final String EVENT_ACTION = "event_action";
    public static final String EXPANDED_MAP = "Expanded Map";
    public static final String EXPAND_CATEGORY = "%s Expand";
    public static final String EXPAND_MAP = "Expand Map";
    // FALSE and TRUE are strings, not booleans: Boolean.parseBoolean(FALSE) is false, and
    // comparing a boolean with them needs String.valueOf first.
    public static final String FALSE = "false";
    public static final String FIND_HOTSPOT = "Find Nearby Hotspot";
    public static final String FOOD_BEVERAGE_DELIVERY_FEE = "food_and_beverage";
    public static final String FUTURE_ORDER_GC_NOT_SUPPORTED = "Future order doesn't support gift card";
    public static final String FUTURE_ORDER_RESTRICTIONS = "Future order timing restrictions";
    public static final String GEOLOCATION_ICON = "Geolocation";
    public static final String GOT_IT = "Got It";
    public static final String GOT_IT_THANKS = "Got It. Thanks";
    public static final String HAMBURGER = "Hamburger";
    public static final String HOAGIES = "Hoagies";
    static final String HOAGIE_URL = "/menu/hoagies";
    public static final String HOME_PAGE = "Home Page";
    public static final String HOTSPOT_INFO = "Hotspot Info";
    public static final String HOTSPOT_LOADED = "Hotspot Loaded";
    public static final String HOTSPOT_LOCATOR = "Hotspot Locator";
    public static final String HOTSPOT_PERMISSION = "Hotspot Location Pre-prompt";
    public static final String HOTSPOT_SELECTED = "Hotspot Selected";
    public static final String HOTSPOT_TERMS = "Hotspot Terms";
    // Leading space so a number can be prefixed: "12" + HOURS gives 12 Hours.
    public static final String HOURS = " Hours";
    public static final String IMAGE = "Image";
    public static final String INLINE_UPSELL = "Inline Upsell";
    public static final String INLINE_UPSELL_LOYALTY = "Loyalty Inline Upsell";
    public static final String INLINE_UPSELL_RANCH = "Ranch Dipping Cup";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_LIST_VIEW_PREFIX = "item_list_view_prefix";
    // Sends product_name, the snake-case form, while PRODUCT_NAME sends the capitalized text with
    // a space.
    public static final String ITEM_NAME = "product_name";
    public static final String LD_FAIL = "LaunchDarkly Initialization Failed";
    public static final String LD_SUCCESS = "LaunchDarkly Initialization Succeeded";
    public static final String LEAVE_CHAT = "Leave Chat";
    public static final String LINK = "Link";
    public static final String LOADING_INTERRUPTED = "Loading Interrupted";
    public static final String LOCAL = "Local";
    public static final String LOCATION_ERROR = "Location couldn't be retrieved";
    public static final String LOCATION_PRIMER = "Location Primer";
    // Differs from LOGGED_IN only in letter case.
    public static final String LOGGEDIN = "LoggedIn";
    public static final String LOGIN_DIALOG = "Login Dialog";
    public static final String LOOKING_BREADSTICKS = "Looking for Breadsticks?";
    public static final String LOOKING_BREAD_BOWL = "Looking for breadbowl?";
    public static final String LOOKING_CINNASTIXS = "Looking for Cinna Stix?";
    public static final String LOYALTY_APP_ONBOARDING_CONTINUE_AS_GUEST = "Continue As Guest Click";
    public static final String LOYALTY_APP_ONBOARDING_JOIN_NOW = "Join Now Click";
    public static final String LOYALTY_APP_ONBOARDING_SIGN_IN = "Sign-In Click";
    public static final String LOYALTY_BASE_COUPON_MISSING = "Loyalty base coupon missing";
    public static final String LOYALTY_COUPON_LIMIT = "Loyalty redemption limit exceeded";
    public static final String LOYALTY_CUSTOMER_NOT_ENROLLED = "Customer not enrolled in loyalty";
    public static final String LOYALTY_FAIL_TO_NEW_ENROLL = "Failed to enroll new user in loyalty";
    public static final String LOYALTY_FAIL_TO_PROFILED_ENROLL = "Failed to enroll profiled user in loyalty";
    public static final String LOYALTY_FAQS_URL = "/pizza_profile/popr_details/faqs";
    public static final String LOYALTY_HISTORY_FAIL = "Failed to retrieve loyalty history";
    public static final String LOYALTY_NOT_ENOUGH_POINTS = "Not enough loyalty points to redeem";
    public static final String LOYALTY_OPT_OUT_CONFIRMATION = "Loyalty opt out confirmation";
    public static final String LOYALTY_OPT_OUT_ERROR = "Failed to opt out of loyalty";
    public static final String LOYALTY_PLACE_ORDER_ERROR = "Failed to place order loyalty";
    public static final String LOYALTY_POINTS_REDEEMED = "loyalty_points_redeemed";
    public static final String LOYALTY_PRICE_ORDER_ERROR = "Failed to price order loyalty";
    public static final String LOYALTY_REDEMPTION_NOT_AVAILABLE = "Loyalty redemption not available";
    public static final String LOYALTY_TEST_FLAG = "loyalty_test_flag";
    public static final String MAKE_A_CLAIM = "Make a Claim";
    public static final String MENU_TAB = "Menu Tab";
    public static final String MENU_URL = "/menu";
    public static final String MISSING_CREDIT_CARD_FIELDS = "Missing credit card fields";
    public static final String NATIONAL = "National";
    public static final String NOTIFICATION_SETTINGS = "Notification Settings";
    public static final String NOT_LOGGED = "not_logged";
    public static final String NO_CHEESE = "No Cheese";
    public static final String NO_KEEP_POINTS = "No, keep points";
    public static final String NO_NETWORK_CONNECTION = "No Network Connection";
    // NO_REMOVE_COUPON and YES_REMOVE_COUPON share the prefix Remove Coupon -, so a startsWith
    // check matches both, and REMOVE_COUPON, with a lower-case c, matches neither.
    public static final String NO_REMOVE_COUPON = "Remove Coupon - No";
    public static final String NO_SAUCE = "No Sauce";
    public static final String ORDER_CONFIRMATION = "Order Confirmation";
    public static final String ORDER_CONFIRMATION_URL = "/order_confirmation";
    public static final String ORDER_DELIVERY = "Order Delivery";
    public static final String ORDER_HALF_TOPPINGS_NOT_SUPPORTED = "Half toppings are not supported by voice";
    public static final String ORDER_NOT_FOUND_URL = "/pizza_tracker_search/not_found";
    public static final String ORDER_TIMING_CHECK = "Order Timing Check";
    static final String PASS_FIELD_MISSING = "Password field missing";
    static final String PENNE_PASTAS = "Penne Pastas";
    public static final String PIZZA_TRACKER = "Pizza Tracker";
    public static final String POP_UP = "Pop up";
    // Same text as ORDER_TIMING_ALSEA.
    public static final String PURCHASE_ORDER_TIMING = "order_timing";
    public static final String QUANTITY = "Quantity";
    public static final String RADIO_BUTTON = "Radio Button";
    public static final String RADIO_BUTTON_LATER = "Radio Button LATER";
    public static final String RADIO_BUTTON_NOW = "Radio Button NOW";
    // Lower-case login, which differs from LOGIN.
    public static final String RECAPTCHA_LOGIN = "login";
    public static final String RECENTORDERS = "RecentOrders";
    // RECENT_ORDERS has a space and is a key of PAGE_TO_URL for /order_recent, while RECENTORDERS
    // has none and is not a key.
    public static final String RECENT_ORDERS = "Recent Orders";
    static final String REFRESHING_DRINKS = "Refreshing Drinks";
    public static final String REQUEST_PASS_CHANGE = "Request Password Change";
    public static final String RESEND_CODE = "Resend Code";
    public static final String SALAD = "Salads";
    static final String SALAD_DETAILS = "Salad Details";
    static final String SALAD_URL = "/menu/salads";
    public static final String SANDWICHES = "Sandwiches";
    static final String SANDWICHES_URL = "/menu/sandwiches";
    static final String SANDWICH_DETAILS = "Sandwich Details";
    static final String SANDWICH_DETAILS_URL = "/menu/sandwiches/details";
    public static final String SAVE_CC_CAPTCHA_NOT_TAPPED = "Save CC Captcha Not Tapped";
    public static final String SEARCH_ADDRESS = "search_addr";
    public static final String SEARCH_METHOD = "search_method";
    public static final String SEARCH_RESULTS = "Search Results";
    public static final String SIGN_IN_CLICK = "Sign-in Click";
    public static final String SIGN_IN_FAILURE = "Sign in failed";
    public static final String SIGN_IN_HEADER = "Sign In Header";
    public static final String SOCIAL_MEDIA = "social_media";
    public static final String SPECIALTY_PIZZA = "Specialty Pizza";
    // Package-private plural form, distinct from the public SPECIALTY_PIZZA.
    static final String SPECIALTY_PIZZAS = "Specialty Pizzas";
    public static final String STORE_NUMBER = "store_number";
    public static final String STORE_PROFILE = "Store Profile";
    public static final String STORE_SEARCH_METHOD = "store_search_method";
    public static final String STORE_UPSELL = "Store Upsell";
    public static final String SUBMIT = "Submit";
    public static final String SURPRISE_FREES_CLICKED = "Surprise free clicked";
    public static final String SURPRISE_FREES_OFFICIAL_RULES = "Official rules";
    public static final String SURPRISE_FREES_SHOWN = "Surprise free shown";
    public static final String SURPRISE_FREES_T_C = "SF_TC_link";
    public static final String SWIPE = "Swipe";
    // The sent text differs from the constant name, so search recorded data by value.
    public static final String SWITCH_TO_DRIVE_UP_CARRYOUT = "Order_Settings_Duc";
    public static final String TAP = "Tap";
    public static final String TARGET_FAUX_TEST = "Target Faux-Test";
    public static final String TARGET_FAUX_TEST_ERROR = "Target Faux-Test Failed to Load";
    // String form of true; Boolean.parseBoolean(TRUE) returns true.
    public static final String TRUE = "true";
    public static final String UPSELL = "Upsell";
    public static final String UPSELL_NO = "No, Go To Checkout";
    public static final String UPSELL_URL = "/cart/upsell";
    public static final String USER_LOGGED_IN = "User Logged In";
    public static final String USER_LOGGED_IN_FAILURE = "User Logged In Failure";
    public static final String USER_NAVIGATION = "User Navigation";
    public static final String USER_PROFILE = "User Profile";
    public static final String USE_FUTURE_TIME = "Use Future Time";
    public static final String VOICE = "Voice";
    public static final String WINGS_BONUS_UPSELL = "Wings Bonus Upsell";
    // WINGS_BONUS_WARNING and WINGS_UPSELL take one %s each: String.format(WINGS_UPSELL, 50) gives
    // Wings Upsell - 50 Pts.
    public static final String WINGS_BONUS_WARNING = "Wings Bonus Warning - %s";
    public static final String WINGS_UPSELL = "Wings Upsell - %s Pts";
    static final String X_DPZ_D = "x_dpz_d";
    public static final String YES_OPT_OUT = "Yes, opt out";
    public static final String YES_REMOVE_COUPON = "Remove Coupon - Yes";
    public static final String YOUR_ITEMS_TAB = "Your Items Tab";

    // Deep link conversion parameters
    static final String UTM_AGY = "utm_agy";
    // These seven parameter names are package-private but reach other packages through
    // DL_CONVERSION_PARAMS_LIST; all are lower case, and List.contains uses equals, so UTM_Source
    // is not matched.
    static final String UTM_CAMPAIGN = "utm_campaign";
    static final String UTM_CONTENT = "utm_content";
    static final String UTM_MEDIUM = "utm_medium";
    static final String UTM_SOURCE = "utm_source";
    static final String UTM_TERM = "utm_term";
    static final String GCLID = "gclid";

    public static final List<String> DL_CONVERSION_PARAMS_LIST = new ArrayList<>(Arrays.asList(UTM_SOURCE,
            UTM_MEDIUM, UTM_CAMPAIGN, UTM_TERM, UTM_CONTENT, UTM_AGY, GCLID));

    // Maps page names to their tracked page URLs
    public static final HashMap<String, String> PAGE_TO_URL = new HashMap<String, String>() {
        {
            // PAGE_TO_URL is built with an anonymous HashMap subclass whose instance initializer
            // runs the puts in order during class initialization, which completes before any other
            // thread can read the field. Final fixes only the reference: the map stays a plain
            // mutable HashMap, so a put anywhere changes what later lookups see. get returns null
            // for any page name not entered.
            put(ADD_CREDIT_CARD, "/credit_card/add");
            put(ADDRESS_DETAILS, ADDRESS_DETAILS_URL);
            put(BREAD_DETAILS, BREAD_DETAILS_URL);
            // Some values are literal paths with no named constant, so this path text appears only
            // here.
            put(CARD_TIMEOUT, "/credit_card/timeout");
            put(CART, CART_URL);
            put(CHANGE_PASS, CHANGE_PASS_URL);
            put(CHECKOUT, CHECKOUT_URL);
            put(CHEESE_UPSELL, CHEESE_UPSELL_URL);
            put(COUPON_AVAILABLE_PRODUCTS, COUPON_AVAILABLE_PRODUCTS_URL);
            put(COUPON_WIZARD, COUPON_WIZARD_URL);
            put(COUPONS, COUPONS_URL);
            put(CREATE_NEW_ORDER, CREATE_NEW_ORDER_URL);
            put(CREATE_PROFILE, CREATE_PROFILE_URL);
            put(CREDIT_CARD, "/credit_card");
            put(DELIVERY_ADDRESS_FORM, DELIVERY_ADDRESS_FORM_URL);
            put(DELIVERY_ADDRESS_TYPE, DELIVERY_ADDRESS_TYPE_URL);
            put(DESSERT_DETAILS, DESSERT_DETAILS_URL);
            put(DESSERT_SIZES, DESSERT_SIZES_URL);
            put(DESSERTS, DESSERTS_URL);
            put(DRINK_DETAILS, DRINK_DETAILS_URL);
            put(DRINK_SIZES, DRINK_SIZES_URL);
            put(DRINKS, DRINKS_URL);
            put(EDIT_PIZZA_PROFILE, "/pizza_profile/edit");
            put(FAQS, "/faqs");
            put(FORGOT_PASS, FORGOT_PASS_URL);
            put(HOME_PAGE, HOME_PAGE_URL);
            // The value is the same text as the key, not a slash-led path.
            put(LOGIN, LOGIN);
            put(MENU, MENU_URL);
            put(NEWSFEED, NEWSFEED_URL);
            put(ORDER_CONFIRMATION, ORDER_CONFIRMATION_URL);
            put(ORDER_NOT_FOUND, ORDER_NOT_FOUND_URL);
            put(ORDER_SETTINGS, ORDER_SETTINGS_URL);
            put(ORDER_TIMING, ORDER_TIMING_URL);
            put(ORDER_TIMING_CHECK, ORDER_TIMING_CHECK_URL);
            put(PASTA_DETAILS, PASTA_DETAILS_URL);
            put(PASTA_FLAVORS, PASTA_FLAVORS_URL);
            put(PASTAS, PASTAS_URL);
            // PAY_WITH_CREDIT_CARD holds the same text as CREDIT_CARD, so this later put replaces
            // the earlier /credit_card entry. The key maps to /credit_card/pay, and the map ends
            // with one entry fewer than the number of put calls.
            put(PAY_WITH_CREDIT_CARD, "/credit_card/pay");
            put(PERSONAL_INFORMATION, PERSONAL_INFORMATION_URL);
            put(PIECE_OF_THE_PIE_DETAILS, PIECE_OF_THE_PIE_DETAILS_URL);
            put(PIZZA, PIZZA_URL);
            put(PIZZA_BUILDER_CRUST, PIZZA_BUILDER_CRUST_URL);
            put(PIZZA_BUILDER_DETAILS, PIZZA_BUILDER_DETAILS_URL);
            put(PIZZA_BUILDER_SIZES, PIZZA_BUILDER_SIZES_URL);
            put(PIZZA_CRUST, PIZZA_CRUST_URL);
            put(PIZZA_DETAILS, PIZZA_DETAILS_URL);
            put(PIZZA_PROFILE, PIZZA_PROFILE_URL);
            put(PIZZA_PROFILE_POPUP, PIZZA_PROFILE_POPUP_URL);
            put(PIZZA_PROFILE_SIGN_IN, PIZZA_PROFILE_SIGN_IN_URL);
            put(PIZZA_SIZES, PIZZA_SIZES_URL);
            put(PIZZA_TRACKER, "/pizza_tracker");
            put(PIZZA_TRACKER_SEARCH, PIZZA_TRACKER_SEARCH_URL);
            put(PLACE_ORDER, "order_place");
            // Keyed by PUSH_NOTIFICATION's exact text; PUSH_GROUP does not find this entry.
            put(PUSH_NOTIFICATION, "/notification/push");
            put(RATE_APP, RATE_APP_URL);
            put(RECENT_ORDERS, "/order_recent");
            // This value ends with a slash, while PIECE_OF_THE_PIE_DETAILS_URL, entered under its
            // own key, has the same path without it, so string equality treats the two as
            // different.
            put(REWARDS_DETAILS, "/pizza_profile/popr_details/");
            put(REWARDS_HISTORY, REWARDS_HISTORY_URL);
            put(REWARDS_LEARN_MORE_ANONYMOUS, REWARDS_LEARN_MORE_ANONYMOUS_URL);
            put(REWARDS_LEARN_MORE_LOGGED_IN, REWARDS_LEARN_MORE_LOGGED_IN_URL);
            put(SANDWICH_DETAILS, SANDWICH_DETAILS_URL);
            put(SANDWICHES, SANDWICHES_URL);
            put(SAVED_ADDRESS, SAVED_ADDRESS_URL);
            put(SAVED_PAYMENT, SAVED_PAYMENT_URL);
            put(SAVED_PAYMENT_DETAILS, SAVED_PAYMENT_DETAILS_URL);
            // SETTINGS_STORE_LIST holds the same text as SETTINGS, so it also finds this entry.
            put(SETTINGS, SETTINGS_URL);
            put(SIDE_DETAILS, SIDE_DETAILS_URL);
            put(SIDE_FLAVORS, SIDE_FLAVORS_URL);
            put(SIDE_SIZES, SIDE_SIZES_URL);
            put(SIDES, SIDES_URL);
            put(SIGN_UP_POPR, "/pizza_profile/popr/sign_up");
            put(SPLASH_SCREEN, SPLASH_SCREEN_URL);
            put(STORE_DETAILS, STORE_DETAILS_URL);
            put(STORE_LIST, STORE_LIST_URL);
            put(STORE_PROFILE, STORE_PROFILE_URL);
            put(STORE_UPSELL, "/store_upsell");
            // Both constants are package-private, yet the entry is visible to any package through
            // the public map.
            put(UNABLE_TO_PROCESS_FO, UNABLE_TO_PROCESS_FO_URL);
            put(UPSELL, UPSELL_URL);
            put(UPSELL_CONFIRMATION, UPSELL_CONFIRMATION_URL);
            put(VIEW_POPR, "/pizza_profile/popr/view");
            put(VOICE_ACTIVATE, "/voice/prompt_activate");
            put(VOICE_COMMAND, "/voice/command");
            put(WINGS_DETAILS, WINGS_DETAILS_URL);
            // Last put; adding a new page here with a key already used above would replace that
            // entry silently, because HashMap.put overwrites.
            put(YOUR_ORDER_SETTINGS, YOUR_ORDER_SETTINGS_URL);
        }
    };

    // Marker annotation with SOURCE retention. The compiler drops it, so it is absent from class
    // files and invisible to reflection at runtime. It only tells readers and source-level tools
    // which kind of constant a declaration expects. It performs no check, so a mistyped string
    // still compiles and is passed on unchanged. With no @Target it can be placed on most
    // declarations. Without a public modifier it is usable only inside com.bralenor.analytics.
    @Retention(RetentionPolicy.SOURCE)
    @interface Subgroup {}

    // Public, so code in other packages can apply it as well; it has no elements, and a marked
    // String still accepts any text.
    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {}

    // Package-private like Subgroup, so only this package can apply it.
    @Retention(RetentionPolicy.SOURCE)
    @interface EventLabel {}

    // Package-private marker; nothing in this class applies it, and EVENT_ACTION's value is
    // checked by no code shown here.
    @Retention(RetentionPolicy.SOURCE)
    @interface EventAction {}

    // Package-private marker whose name matches the EVENT_CATEGORY key, but nothing links the two.
    @Retention(RetentionPolicy.SOURCE)
    @interface EventCategory {}

    // Public marker; a declaration marked with it still accepts any String value.
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventName {}

    // Package-private marker; nothing checks that a marked string starts with a slash like the
    // path constants.
    @Retention(RetentionPolicy.SOURCE)
    @interface PageUrl {}

    // Public marker, usable outside the package; it does not check that a marked name is a key of
    // PAGE_TO_URL.
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageName {}

    // Package-private marker; nothing restricts a marked int to the two codes EVENT and VIEW.
    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {}

    // Public marker with no elements; no constant in this class carries it, and a marked string is
    // not limited to the ENROLLMENT values.
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnrollmentTag {}
}
