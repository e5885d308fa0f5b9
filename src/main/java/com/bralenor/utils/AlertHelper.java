/*
 * Turns an AlertType into a new AlertInfo holding a title, a message, three button labels and a
 * scroll flag. The two shorter overloads pass into the four-argument method. That method starts
 * from default values, lets one switch over the type overwrite only the fields that alert needs,
 * and builds a single AlertInfo at the end. Text comes from Android string resources resolved
 * through the supplied Context. The caller's optional strings are either shown verbatim or
 * substituted into formatted resources. No state is kept between calls, so each call resolves its
 * strings again through the Context it is given.
 */
package com.bralenor.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bralenor.model.AlertInfo;
import com.vallerel.R;

/**
 * A static-only helper: the class is final and its constructor is private, so it is neither
 * subclassed nor instantiated. Every entry point is a static createAlertInfo overload.
 */
public final class AlertHelper {
    /**
     * Get simple alert without arguments
     */
    public static AlertInfo createAlertInfo(@NonNull final AlertType type, @NonNull final Context context) {
        // Both caller strings reach the four-argument method as null. This form therefore suits
        // types whose case reads neither argument, such as NO_NETWORK or SIGN_IN_FAILURE. A case
        // that formats arg2 would be handed null instead.
        return createAlertInfo(type, null, context);
    }

    /**
     * Get simple alert with one argument, passed on as the second argument
     */
    public static AlertInfo createAlertInfo(@NonNull final AlertType type, final String arg1, @NonNull final Context context) {
        // Because the single argument lands in arg2, three cases get null where they read arg1:
        // COUPON_WRONG_SERVICE_METHOD, ADD_CREDIT_CARD_TIMED_OUT and PRODUCT_SWAP_MESSAGE. Only
        // the four-argument form can supply it. For example, TOO_MANY_ITEMS with "12" arrives as
        // arg1 = null, arg2 = "12", and "12" is formatted into too_many_items_message.
        return createAlertInfo(type, null, arg1, context);
    }

    /**
     * Get alert info with arguments
     */
    public static AlertInfo createAlertInfo(@NonNull final AlertType type, final String arg1, final String arg2, @NonNull final Context context) {
        // The heads-up title is resolved on every call. It stays in place for any case that never
        // assigns alertTitle, and for the default branch. Examples are NETWORK_ERROR,
        // REPEATED_PASSWORD, the group-ordering errors and CREDIT_CARD_DELETE_CONFIRMATION.
        String alertTitle = getString(R.string.common_heads_up_title, context);
        // Side buttons default to empty text, the middle button to the acknowledgement; only help-style dialogs scroll
        String alertMessage = null, rightBtnText = "", midBtnText = getString(R.string.common_got_it_thanks, context), leftBtnText = "";
        // This flag reaches setScrollable after the switch. It stays false unless a case sets it,
        // so an alert whose text needs scrolling must set it inside its own case.
        boolean fullScreen = false;
        // Each case assigns only the fields it changes and ends with break. A missing break would
        // run into the next case and overwrite these fields. Labels stacked with no statements
        // between them share one body. For example, STORE_DELIVERY_OFFLINE and
        // STORE_CARRYOUT_OFFLINE yield identical alerts.
        switch (type) {
            case STORE_DELIVERY_OFFLINE:
            case STORE_CARRYOUT_OFFLINE:
                alertTitle = getString(R.string.we_are_sorry, context);
                // arg2 is formatted into store_offline. The middle button becomes the call-store
                // action, and the acknowledgement moves to the left button. The right label keeps
                // its empty default, so this alert has two labels.
                alertMessage = getString(R.string.store_offline, arg2, context);
                midBtnText = getString(R.string.call_store, context);
                leftBtnText = getString(R.string.common_got_it_thanks, context);
                break;
            case STORE_DELIVERY_UNAVAILABLE:
                // Delivery-unavailable and pickup-unavailable each take a title, a message and a
                // middle-button label from their own matching resources. Their side labels stay
                // empty.
                alertTitle = getString(R.string.modal_delivery_unavailable_item_title, context);
                alertMessage = getString(R.string.modal_delivery_unavailable_supporting_text, context);
                midBtnText = getString(R.string.modal_delivery_unavailable_text_button, context);
                break;
            case STORE_CARRYOUT_UNAVAILABLE:
                alertTitle = getString(R.string.modal_pickup_unavailable_item_title, context);
                alertMessage = getString(R.string.modal_pickup_unavailable_supporting_text, context);
                midBtnText = getString(R.string.modal_pickup_unavailable_text_button, context);
                break;
            case STORE_CAR_SIDE_UNAVAILABLE:
                alertTitle = getString(R.string.we_are_sorry, context);
                alertMessage = getString(R.string.store_car_side_unavailable, context);
                break;

            // Both area types share one body. They keep the heads-up title, take their message
            // from no_store_error, and leave every button at its default.
            case NO_LONGER_DELIVERY_AREA:
            case DELIVERY_NOT_AVAILABLE_IN_AREA:
                alertMessage = getString(R.string.no_store_error, context);
                break;
            // The two closed-store types share the store-closed title and differ only in the
            // message resource.
            case STORE_CARRYOUT_CLOSED:
                alertTitle = getString(R.string.common_store_closed_title, context);
                alertMessage = getString(R.string.carryout_store_closed_message, context);
                break;
            case STORE_DELIVERY_CLOSED:
                alertTitle = getString(R.string.common_store_closed_title, context);
                alertMessage = getString(R.string.delivery_store_closed_message, context);
                break;
            case NO_NETWORK:
                alertTitle = getString(R.string.network_not_found_title, context);
                alertMessage = getString(R.string.network_not_found, context);
                break;
            // Only the message changes here, so NETWORK_ERROR shows under the heads-up title.
            // NO_NETWORK above gets a dedicated title.
            case NETWORK_ERROR:
                alertMessage = getString(R.string.network_error_occured, context);
                break;
            case STORE_CONNECTION_ERROR:
                alertTitle = getString(R.string.store_connection_error_title, context);
                alertMessage = getString(R.string.store_connection_error_warning, context);
                break;
            case COUPON_NO_PRODUCTS:
            // COUPON_NO_PRODUCTS falls through to this body and shows the same empty-cart title
            // and message as CART_EMPTY.
            case CART_EMPTY:
                alertTitle = getString(R.string.no_items_in_cart_, context);
                alertMessage = getString(R.string.cart_empty_add_item_msg, context);
                break;
            case COUPON_CANNOT_COMBINE:
                // A non-null arg2 is shown verbatim as the message under the no-combine title.
                // With null, for example through the two-argument overload, both title and message
                // fall back to the exclusivity-violation resources. An empty string is not null,
                // so it would produce an empty message rather than the fallback.
                if (arg2 != null) {
                    alertTitle = getString(R.string.no_combine_coupons_error_title, context);
                    alertMessage = arg2;
                } else {
                    alertTitle = getString(R.string.coupon_err_exclusivity_violation_title, context);
                    alertMessage = getString(R.string.coupon_err_exclusivity_violation, context);
                }
                break;
            case COUPON_TIME_NOT_VALID:
            // COUPON_TIME_NOT_VALID and COUPON_NOT_AVAILABLE share the time-sensitive title and
            // message. COUPON_INVALID_FOR_FUTURE_ORDER and PROMO_CODE_INACTIVE_VIOLATION reuse
            // that same title with messages of their own.
            case COUPON_NOT_AVAILABLE:
                alertTitle = getString(R.string.coupon_err_time_sensitive_title, context);
                alertMessage = getString(R.string.coupon_err_time_sensitive, context);
                break;
            case COUPON_USAGE_VIOLATION:
            // Two usage-limit types share one body under the attention title, with the single
            // default middle button.
            case COUPON_LIMIT_REACHED:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.coupon_err_usage_limit, context);
                break;
            case COUPON_WRONG_SERVICE_METHOD:
                // arg1 fills the title format and both placeholders of the message, while arg2
                // fills the middle button's order_service_method label. With arg1 = "A" and arg2 =
                // "B", the title is formatted with "A" and the message with ("A", "A"). The middle
                // button is formatted with "B", and the left button reads dialog_no_thanks.
                alertTitle = getString(R.string.coupon_err_wrong_service_method_title, arg1, context);
                // Context is called directly because the private getString helpers pass at most
                // one format argument, and this lookup passes two.
                alertMessage = context.getString(R.string.coupon_err_wrong_service_method_change, arg1, arg1);
                leftBtnText = getString(R.string.dialog_no_thanks, context);
                midBtnText = getString(R.string.order_service_method, arg2, context);
                break;
            case COUPON_INVALID_SERVICE_METHOD:
                // Unlike COUPON_WRONG_SERVICE_METHOD, this case reads arg2 for both title and
                // message, so the three-argument overload is enough. The single middle button is
                // relabelled remove_coupon.
                alertTitle = getString(R.string.coupon_err_wrong_service_method_title, arg2, context);
                alertMessage = context.getString(R.string.coupon_err_wrong_service_method, arg2);
                midBtnText = getString(R.string.remove_coupon, context);
                break;
            case BELOW_MINIMUM_ORDER_AMOUNT:
                alertTitle = getString(R.string.coupon_err_below_minimum_amount_title, context);
                // The message is built by concatenation, not formatting: msg1, then arg2, then a
                // space, then msg2. With arg2 = "10.00" the result is msg1 + "10.00 " + msg2, so
                // any space before the amount must already be in msg1. A null arg2 is appended by
                // StringBuilder as the four characters "null".
                alertMessage = new StringBuilder()
                        .append(getString(R.string.coupon_err_below_minimum_amount_msg1, context)).append(arg2).append(" ")
                        .append(getString(R.string.coupon_err_below_minimum_amount_msg2, context)).toString();
                break;
            case COUPON_CANNOT_BE_ADDED:
            case COUPON_INVALID:
                alertTitle = getString(R.string.coupon_err_invalid_coupon_title, context);
                alertMessage = getString(R.string.coupon_err_invalid_coupon, context);
                break;
            case COUPON_INVALID_FOR_FUTURE_ORDER:
                alertTitle = getString(R.string.coupon_err_time_sensitive_title, context);
                alertMessage = getString(R.string.coupon_err_invalid_for_future_order, context);
                break;
            case COUPON_ERROR_UNKNOWN:
                alertTitle = getString(R.string.coupon_error, context);
                alertMessage = getString(R.string.an_error_occurred, context);
                break;
            case STORE_NO_COUPONS:
                alertTitle = getString(R.string.coupon_error, context);
                alertMessage = getString(R.string.there_are_currently_no_coupons_for_the_selected_store, context);
                break;
            case REORDER_PRODUCT_OR_COUPON_CHANGED:
                alertTitle = getString(R.string.order_changed_title, context);
                alertMessage = getString(R.string.order_changed_message, context);
                break;
            case TOO_MANY_DIPPING_CUPS:
                alertTitle = getString(R.string.too_many_dipping_cups, context);
                alertMessage = getString(R.string.too_many_cups, context);
                break;
            case SIGN_IN_FAILURE:
                alertTitle = getString(R.string.login_error, context);
                alertMessage = getString(R.string.login_failed_message, context);
                break;
            // Only the middle label differs from the usual pattern: it becomes common_ok_thanks
            // instead of the got-it default.
            case DISPLAY_ESPANOL:
                alertTitle = getString(R.string.espanol_title, context);
                alertMessage = getString(R.string.espanol_message, context);
                midBtnText = getString(R.string.common_ok_thanks, context);
                break;
            // The heads-up title is kept. ADDRESS_SAVE_TO_PROFILE_ERROR further down produces
            // exactly the same alert.
            case ADDRESS_SAVE_ERROR:
                alertMessage = getString(R.string.problem_saving_location, context);
                break;
            case DUPLICATE_ADDRESS_SAVE_ERROR:
                alertTitle = getString(R.string.problem_saving_location, context);
                // The title reuses the problem_saving_location text, and arg2 is formatted into
                // the duplicate message. ADDRESS_SAVE_TO_PROFILE_DUPLICATE formats the same
                // message but keeps the heads-up title.
                alertMessage = getString(R.string.you_already_have_a_location_saved_as_, arg2, context);
                break;
            case GLUTEN_FREE_CRUST:
                alertTitle = getString(R.string.menu_list_warning, context);
                alertMessage = getString(R.string.menu_list_gluten_free_crust_alert, context);
                break;
            case PAN_PIZZA:
                alertTitle = getString(R.string.menu_list_warning, context);
                alertMessage = getString(R.string.pizza_pan_warning_alert, context);
                break;
            case HEARTY_MARINARA_UNAVAILABLE_ON_PAN:
                alertTitle = getString(R.string.menu_list_warning, context);
                alertMessage = getString(R.string.menu_list_pan_sauce_alert, context);
                break;
            case TRACKER_PROVIDE_FEEDBACK:
                alertTitle = getString(R.string.feedback, context);
                alertMessage = getString(R.string.please_provide_this_feedback_after_receiving_your_order_, context);
                break;
            case ORDER_NOT_FOUND:
                alertTitle = getString(R.string.no_order_found_title, context);
                alertMessage = getString(R.string.no_order_found_message, context);
                break;
            case NO_ACTIVE_ORDER:
                alertTitle = getString(R.string.no_active_order_title, context);
                alertMessage = getString(R.string.no_active_order_text, context);
                break;
            case RESET_PASSWORD_SUCCESS:
                alertTitle = getString(R.string.forgot_password, context);
                alertMessage = getString(R.string.an_email_has_been_sent_to_you_follow_the_instructions_to_change_your_password_, context);
                break;
            case INVALID_PASSWORD:
                // Only the title is set. alertMessage stays null, so the AlertInfo for
                // INVALID_PASSWORD carries no message. INVALID_EMAIL below behaves the same way.
                alertTitle = getString(R.string.invalid_password, context);
                break;
            case REPEATED_PASSWORD:
                // The reverse of INVALID_PASSWORD: a message with the heads-up title left in
                // place.
                alertMessage = getString(R.string.repeated_password, context);
                break;
            case INVALID_EMAIL:
                alertTitle = getString(R.string.invalid_email, context);
                break;
            case CREATE_PIZZA_PROFILE_HELP:
                alertTitle = getString(R.string.create_pizza_profile_help_dialog_title, context);
                alertMessage = getString(R.string.create_pizza_profile_help_dialog_message, context);
                fullScreen = true;
                break;
            case EASY_ORDER_HELP:
                alertTitle = getString(R.string.easy_order_help_dialog_title, context);
                alertMessage = getString(R.string.easy_order_help_dialog_message, context);
                fullScreen = true;
                break;
            case SELECT_CREDIT_CARD_TYPE:
                alertTitle = getString(R.string.credit_card_type, context);
                alertMessage = getString(R.string.select_a_credit_card_type, context);
                fullScreen = true;
                break;
            case WALLET_BACKING_NOT_ACCEPTED:
                // WALLET_BACKING_NOT_ACCEPTED, GIFT_CARD_AMOUNT_HIGH and GIFT_CARD_DISABLED set
                // only a message and turn scrolling on under the heads-up title.
                // GIFT_CARD_NO_BALANCE just after leaves scrolling off.
                alertMessage = getString(R.string.noYouCantWalletThatCard, context);
                fullScreen = true;
                break;
            case GIFT_CARD_AMOUNT_HIGH:
                alertMessage = getString(R.string.gift_card_amount_to_high_on_repricing, context);
                fullScreen = true;
                break;
            case GIFT_CARD_DISABLED:
                alertMessage = getString(R.string.gift_card_unavailable, context);
                fullScreen = true;
                break;
            case GIFT_CARD_NO_BALANCE:
                alertMessage = getString(R.string.gift_card_zero_balance, context);
                break;
            case CASH_LIMIT_EXCEEDED:
                alertTitle = getString(R.string.order_err_cash_limit_exceeded_title, context);
                // arg2 is formatted into the cash-limit message. The three-argument overload
                // supplies it, as it does for the other cases here that read only arg2.
                alertMessage = getString(R.string.order_err_cash_limit_exceeded, arg2, context);
                break;
            case EXPIRATION_DATE_INVALID:
                alertMessage = getString(R.string.expiration_date_not_valid_, context);
                break;
            case REGISTRATION_ERROR_EMAIL_ALREADY_USED:
                alertTitle = getString(R.string.this_email_address_has_already_been_used_title, context);
                alertMessage = getString(R.string.this_email_address_has_already_been_used, context);
                break;
            case CHANGE_EMAIL_ALREADY_USED:
                alertMessage = getString(R.string.your_account_has_been_created, context);
                break;
            case CART_PRICING_FAILED:
                alertTitle = getString(R.string.pricing_failed_title, context);
                alertMessage = getString(R.string.pricing_failed_message, context);
                break;
            case COUPON_IS_REMOVED:
                alertTitle = getString(R.string.history_coupon_expired_title, context);
                alertMessage = getString(R.string.history_coupon_expired_message, context);
                fullScreen = true;
                break;
            case PRODUCT_IS_REMOVED:
                alertTitle = getString(R.string.product_removed_title, context);
                // arg2 is formatted into product_removed_message, and scrolling is on.
                // COUPON_IS_REMOVED and BOTH_PRODUCT_COUPON_REMOVED around it also scroll, but
                // with fixed messages.
                alertMessage = getString(R.string.product_removed_message, arg2, context);
                fullScreen = true;
                break;
            case BOTH_PRODUCT_COUPON_REMOVED:
                alertTitle = getString(R.string.product_coupon_removed_title, context);
                alertMessage = getString(R.string.product_coupon_removed_message, context);
                fullScreen = true;
                break;
            case TOO_MANY_ITEMS:
                alertMessage = getString(R.string.too_many_items_message, arg2, context);
                break;
            case ADDRESS_FORM_ERROR_MESSAGE:
            case MISSING_CHECKOUT_FIELDS:
                // Both types show arg2 verbatim and relabel the middle button common_ok_thanks.
                // The four MISSING_* types after them also show arg2 verbatim but keep the got-it
                // label. A null arg2 leaves the message null.
                alertMessage = arg2;
                midBtnText = getString(R.string.common_ok_thanks, context);
                break;
            case MISSING_REGISTRATION_FIELDS:
            case MISSING_LOGIN_FIELDS:
            case MISSING_PASSWORD_FIELDS:
            case MISSING_CREDIT_CARD_FIELD:
                alertMessage = arg2;
                break;
            case TOO_MANY_TOPPINGS_PAN_PIZZA:
                // Each topping-limit type picks its own message and keeps the heads-up title. The
                // pan-pizza variant is the exception and sets its own title as well.
                alertTitle = getString(R.string.menu_list_pan_topping_alert_title, context);
                alertMessage = getString(R.string.menu_list_pan_topping_alert, context);
                break;
            case TOO_MANY_TOPPINGS_LEFT:
                alertMessage = getString(R.string.too_many_toppings_left, context);
                break;
            case TOO_MANY_TOPPINGS_WHOLE:
                alertMessage = getString(R.string.too_many_toppings_whole, context);
                break;
            case TOO_MANY_TOPPINGS_RIGHT:
                alertMessage = getString(R.string.too_many_toppings_right, context);
                break;
            case TOO_MANY_TOPPINGS_PASTA:
                alertMessage = getString(R.string.too_many_toppings_pasta, context);
                break;
            case TOO_MANY_TOPPINGS_SAUCE:
                alertMessage = getString(R.string.too_many_toppings_sauce, context);
                break;
            case TOO_MANY_TOPPINGS_SAND:
                alertMessage = getString(R.string.too_many_toppings_sand, context);
                break;
            case TOO_MANY_TOPPINGS_SAND_SLICE:
                alertMessage = getString(R.string.too_many_toppings_sand_slice, context);
                break;
            case TOO_MANY_SAUCES_SAND_SLICE:
                alertMessage = getString(R.string.too_many_sauces_sand_slice, context);
                break;
            case RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED:
                alertMessage = getString(R.string.voice_half_toppings_not_supported, context);
                break;
            case ADDRESS_MISSING_STREET_NUMBER:
                alertMessage = getString(R.string.address_missing_street_number, context);
                break;
            case ADDRESS_SAVE_TO_PROFILE_ERROR:
                alertMessage = getString(R.string.problem_saving_location, context);
                break;
            case ADDRESS_SAVE_TO_PROFILE_DUPLICATE:
                alertMessage = getString(R.string.you_already_have_a_location_saved_as_, arg2, context);
                break;
            case STORE_ONLINE_ISSUE:
                // arg2 is formatted into the online-issue message under the heads-up title.
                alertMessage = getString(R.string.store_online_issue_message, arg2, context);
                break;
            case LOYALTY_PROFILED_USER_ACTIVATE_ERROR:
                alertMessage = getString(R.string.profile_user_unable_to_activate_loyalty, context);
                break;
            case LOYALTY_HISTORY_CALL_FAIL:
                alertMessage = getString(R.string.loyalty_history_fail, context);
                break;
            case NEW_CUSTOMER_LOYALTY_ENROLL_FAIL:
                alertMessage = getString(R.string.new_user_create_profile_enroll_fail, context);
                break;
            case LOYALTY_PRICE_OR_PLACE_ORDER_FAIL:
                alertMessage = getString(R.string.unable_to_redeem_message, context);
                break;
            case CVV_HELP_DIALOG:
                alertTitle = getString(R.string.cvv_help_dialog_title, context);
                alertMessage = getString(R.string.cvv_help_dialog_message, context);
                fullScreen = true;
                break;
            case DUPLICATE_NICKNAME_DIALOG:
                alertTitle = getString(R.string.duplicate_nickname_title, context);
                alertMessage = getString(R.string.duplicate_nickname_message, context);
                break;
            case GENERAL_CREDIT_CARD_ERROR_DIALOG:
                alertTitle = getString(R.string.failure_saving_card_title, context);
                alertMessage = getString(R.string.failure_saving_card_message, context);
                break;
            case GET_CARD_LIST_ERROR_DIALOG:
                alertTitle = getString(R.string.failure_retrieving_cards_title, context);
                alertMessage = getString(R.string.failure_retrieving_cards_message, context);
                break;
            case CARD_ON_FILE_LIMIT_EXCEEDED_DIALOG:
                alertTitle = getString(R.string.card_on_file_limit_exceeded_title, context);
                alertMessage = getString(R.string.card_on_file_limit_exceeded_message, context);
                break;
            case SAVE_TO_PROFILE_HELP_DIALOG:
                alertTitle = getString(R.string.save_to_profile_help_dialog_title, context);
                alertMessage = getString(R.string.save_to_profile_help_dialog_message, context);
                break;
            case PRIMARY_CARD_HELP_DIALOG:
                alertTitle = getString(R.string.primary_card_help_dialog_title, context);
                alertMessage = getString(R.string.primary_card_help_dialog_message, context);
                break;
            case STORE_PHONE_INFO:
                alertTitle = getString(R.string.store_info_activity, context);
                // The caller supplies the whole text as arg2, and it is shown verbatim under the
                // store_info_activity title. MISSING_FIELDS_USER_INFO below works the same way
                // under the missing_fields title.
                alertMessage = arg2;
                break;
            case ORDER_GENERIC_CREDIT_CARD_ERROR:
                alertMessage = getString(R.string.generic_credit_card_error, context);
                break;
            case TIP_NOT_SELECTED:
                alertMessage = getString(R.string.checkout_tips_delivery, context);
                break;
            case TIPPING_NOT_ALLOWED_CANADA:
                // The two Canada-specific payment errors set only a message and keep the heads-up
                // title and default button.
                alertMessage = getString(R.string.tipping_not_allowed_error_CANADA, context);
                break;
            case FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA:
                alertMessage = getString(R.string.future_credit_card_error_CANADA, context);
                break;
            case ORDER_GENERIC_PULSE_ERROR:
                alertMessage = getString(R.string.generic_pulse_error, context);
                break;
            case ORDER_STORE_NOT_ALLOWED_FOR_CARRYOUT:
                alertTitle = getString(R.string.order_err_store_closed_for_carryout_title, context);
                alertMessage = getString(R.string.order_err_store_closed_for_carryout, context);
                break;
            case STORE_CLOSED_FOR_CAR_SIDE:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.store_closed_for_car_side, context);
                break;
            case STORE_NOT_ALLOWED_FOR_DELIVERY:
                alertTitle = getString(R.string.order_err_store_closed_for_delivery_title, context);
                alertMessage = getString(R.string.order_err_store_closed_for_delivery, context);
                break;
            case STORE_CLOSED:
                alertTitle = getString(R.string.order_err_store_closed_title, context);
                alertMessage = getString(R.string.order_err_store_closed, context);
                break;
            case ORDER_MINIMUM_DELIVERY_AMOUNT:
                alertTitle = getString(R.string.order_err_below_minimum_delivery_order_amount_title, context);
                // arg2 is formatted into the minimum-delivery message under its own title.
                alertMessage = getString(R.string.order_err_below_minimum_delivery_order_amount, arg2, context);
                break;
            case MISSING_FIELDS_USER_INFO:
                alertTitle = getString(R.string.missing_fields, context);
                alertMessage = arg2;
                break;
            case GIFT_CARD_DUPLICATE:
                alertMessage = getString(R.string.gift_card_duplicate, context);
                break;
            case GIFT_CARD_MORE_BALANCE:
                alertMessage = getString(R.string.gift_card_more_than_balance, context);
                break;
            case GIFT_CARD_MORE_THAN_ORDER:
                alertMessage = getString(R.string.gift_card_more_than_order, context);
                break;
            case GIFT_CARD_ERROR:
                alertMessage = getString(R.string.gift_card_error, context);
                break;
            case GIFT_CARD_NUMBER_ERROR:
                alertMessage = getString(R.string.gift_card_incorrect_number_length, context);
                break;
            case GIFT_CARD_AMOUNT_LOW:
                alertMessage = getString(R.string.gift_card_not_cover_amount, context);
                break;
            case LOYALTY_OPT_OUT_ERROR:
                alertMessage = getString(R.string.loyalty_opt_out_fail, context);
                break;
            case LOYALTY_CANNOT_REDEEM:
                alertMessage = getString(R.string.loyalty_unenrolled_cannot_redeem, context);
                break;
            case LOYALTY_NOT_ENOUGH_POINTS:
                alertMessage = getString(R.string.loyalty_not_enough_points, context);
                break;
            case NON_LOYALTY_STORE:
                alertMessage = getString(R.string.non_participating_store, context);
                break;
            case LOYALTY_REDEMPTION_LIMIT:
                // arg2 is formatted into redemption_limit_reached. LOYALTY_NO_BASE_COUPON below
                // reuses unable_to_redeem_message, the text LOYALTY_PRICE_OR_PLACE_ORDER_FAIL also
                // shows.
                alertMessage = getString(R.string.redemption_limit_reached, arg2, context);
                break;
            case LOYALTY_NO_BASE_COUPON:
                alertMessage = getString(R.string.unable_to_redeem_message, context);
                break;
            case ORDER_TIMING_VIEW_RESTRICTION:
                alertTitle = getString(R.string.order_timing_restriction, context);
                alertMessage = getString(R.string.order_timing_restriction_text, context);
                // This case has its own title and message and turns scrolling on.
                fullScreen = true;
                break;
            case YOUR_STORE_CLOSED:
                alertTitle = getString(R.string.your_store_closed_title, context);
                alertMessage = getString(R.string.your_store_closed_message, context);
                break;
            case ZERO_DOLLAR_PAYMENT_NOT_REQUIRED:
                alertTitle = getString(R.string.no_payment_required_title, context);
                alertMessage = getString(R.string.no_payment_required_message, context);
                // The acknowledgement is replaced with a continue label, and the middle button
                // stays the only one.
                midBtnText = getString(R.string.no_payment_required_continue, context);
                break;
            case YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT:
                alertMessage = getString(R.string.store_closed_for_selected_future_time_carryout, context);
                break;
            case YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY:
                alertMessage = getString(R.string.store_closed_for_selected_future_time_delivery, context);
                break;
            case FUTURE_ORDER_GIFT_CARD_NOT_SUPPORTED:
                alertMessage = getString(R.string.future_order_gift_card_not_supported, context);
                break;
            case FUTURE_ORDERING_UNAVAILABLE:
                alertMessage = getString(R.string.future_ordering_unavailable, context);
                break;
            case COUPON_NOT_VALID:
                alertTitle = getString(R.string.coupon_not_valid_title, context);
                alertMessage = getString(R.string.coupon_not_valid_text, context);
                break;
            case COUPON_EXCLUSIVITY_VIOLATION:
                // Both branches give a two-button alert. A non-null arg2 becomes the verbatim
                // message with replace and cancel buttons. Null falls back to the replace
                // resources with continue and cancel buttons.
                if (arg2 != null) {
                    alertTitle = getString(R.string.no_combine_coupons_error_title, context);
                    leftBtnText = getString(R.string.no_combine_coupons_error_replace_button, context);
                    rightBtnText = getString(R.string.cancel, context);
                    alertMessage = arg2;
                } else {
                    alertTitle = getString(R.string.coupon_err_replace_title, context);
                    alertMessage = getString(R.string.coupon_err_replace, context);
                    leftBtnText = getString(R.string.common_continue, context);
                    rightBtnText = getString(R.string.cancel, context);
                }
                // The middle label is cleared once after the branch, so both paths end with null
                // here. Two-button cases use null for the middle label, while an unused side label
                // keeps the empty string.
                midBtnText = null;
                break;
            case COUPON_PROMO_USAGE_VIOLATION:
                alertTitle = getString(R.string.coupon_err_promo_usage_violation, context);
                alertMessage = getString(R.string.coupon_err_promo_usage_violation_message, context);
                break;
            case COUPON_BELOW_MINIMUM_ORDER_AMOUNT:
                alertTitle = getString(R.string.coupon_err_below_minimum_amount_title, context);
                // arg2 is formatted into coupon_err_below_minimum_amount_msg1.
                // BELOW_MINIMUM_ORDER_AMOUNT concatenates the same resource with the amount
                // instead.
                alertMessage = getString(R.string.coupon_err_below_minimum_amount_msg1, arg2, context);
                break;
            case COUPON_EXPIRED:
                alertTitle = getString(R.string.coupon_err_expired_promo_code_title, context);
                alertMessage = getString(R.string.coupon_err_expired_promo_code_message, context);
                break;
            case COUPON_RESTRICTED_TOPPINGS_EXCEEDED:
                alertTitle = getString(R.string.coupon_err_invalid_coupon_title, context);
                alertMessage = getString(R.string.coupon_err_restricted_toppings_exceeded, context);
                break;
            case TRACKER_UNAVAILABLE:
                alertTitle = getString(R.string.tracker_fail_title, context);
                alertMessage = getString(R.string.tracker_fail_message, context);
                // Retry and cancel go to the side buttons, and the middle label becomes null, so
                // the AlertInfo carries only left and right labels.
                leftBtnText = getString(R.string.retry, context);
                rightBtnText = getString(R.string.cancel, context);
                midBtnText = null;
                break;
            case APP_FEEDBACK_REQUEST:
                alertTitle = getString(R.string.pizza_tracker_ordered, context);
                alertMessage = getString(R.string.please_rate_our_awesomeness, context);
                // This alert uses all three buttons: rate on the left, decline on the right,
                // remind-later in the middle.
                leftBtnText = getString(R.string.rate_this_app, context);
                rightBtnText = getString(R.string.dialog_no_thanks, context);
                midBtnText = getString(R.string.remind_me_later, context);
                break;
            case LOCATION_ERROR:
                alertTitle = getString(R.string.common_heads_up_title, context);
                alertMessage = getString(R.string.location_error_title, context);
                // Retry is on the left and close is on the right, with no middle label. The title
                // is set explicitly to the value it already held.
                leftBtnText = getString(R.string.retry, context);
                rightBtnText = getString(R.string.close, context);
                midBtnText = null;
                break;
            case DELETE_CONFIRMATION_ITEM_FROM_ORDER:
            case DELETE_CONFIRMATION_PRODUCT_COUPON_WIZARD:
                // Both deletion types share a title-only yes/no confirmation, and alertMessage
                // stays null. DELETE_CONFIRMATION_COUPON next differs only in its title.
                alertTitle = getString(R.string.remove_item_from_order_, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case DELETE_CONFIRMATION_COUPON:
                alertTitle = getString(R.string.remove_coupon_from_order, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case CHECKOUT_FAIL_ALERT:
                alertTitle = getString(R.string.order_err_general_title, context);
                alertMessage = getString(R.string.order_err_general, context);
                // This failure alert uses three buttons: cancel on the right, call store on the
                // left and try again in the middle.
                rightBtnText = getString(R.string.cancel, context);
                leftBtnText = getString(R.string.call_store, context);
                midBtnText = getString(R.string.try_again, context);
                break;
            case LOYALTY_OPT_OUT_CONFIRMATION:
                alertTitle = getString(R.string.opt_out_title, context);
                // arg2 is formatted into opt_out_warning. The confirming action sits on the left
                // and cancel on the right.
                alertMessage = getString(R.string.opt_out_warning, arg2, context);
                leftBtnText = getString(R.string.yes_opt_out, context);
                rightBtnText = getString(R.string.cancel, context);
                midBtnText = null;
                break;
            case SIGN_OUT_ALERT:
                alertTitle = getString(R.string.log_out, context);
                alertMessage = getString(R.string.confirm_log_out, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case ENABLE_LOCATION:
                alertTitle = getString(R.string.gps_dialog_title, context);
                alertMessage = getString(R.string.gps_dialog_message, context);
                leftBtnText = getString(R.string.gps_dialog_enable, context);
                rightBtnText = getString(R.string.gps_dialog_cancel, context);
                midBtnText = null;
                break;
            case REMOVE_SAVED_ADDRESS:
                // REMOVE_SAVED_ADDRESS and REMOVE_SAVED_PAYMENT are title-only yes/no prompts with
                // no message.
                alertTitle = getString(R.string.remove_saved_address, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case REMOVE_SAVED_PAYMENT:
                alertTitle = getString(R.string.card_remove_saved_payment, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case GIFT_CARD_REMOVE:
                alertTitle = getString(R.string.common_heads_up_title, context);
                // Unlike the other removal prompts, this one also carries a message, under the
                // heads-up title.
                alertMessage = getString(R.string.gift_card_remove_prompt, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case DEEP_LINK_COUPON_ADDED:
                alertTitle = getString(R.string.coupon_added_title, context);
                alertMessage = getString(R.string.coupon_added_text, context);
                // The middle label becomes start_order, under the coupon-added title and text.
                midBtnText = getString(R.string.start_order, context);
                break;
            case PERMISSION_REQUIRED:
                // PERMISSION_REQUIRED and NO_PERMISSION_GRANTED share the title, the cancel label
                // on the right and the verbatim arg2 message. They differ only in the left label:
                // allow here, settings in the next case.
                alertTitle = getString(R.string.permission_requested_title, context);
                leftBtnText = getString(R.string.permission_allow_label, context);
                rightBtnText = getString(R.string.permission_cancel_label, context);
                alertMessage = arg2;
                midBtnText = null;
                break;
            case NO_PERMISSION_GRANTED:
                alertTitle = getString(R.string.permission_requested_title, context);
                leftBtnText = getString(R.string.permission_settings_label, context);
                rightBtnText = getString(R.string.permission_cancel_label, context);
                alertMessage = arg2;
                midBtnText = null;
                break;
            case NEW_PASSWORD_REQUIRED:
                alertTitle = getString(R.string.password_changed, context);
                alertMessage = getString(R.string.new_password_required, context);
                break;
            case DISCARD_CHANGES:
                alertTitle = getString(R.string.discard_changes_title, context);
                alertMessage = getString(R.string.discard_changes_message, context);
                // Uppercase cancel goes on the right and uppercase continue on the left, with no
                // middle label.
                rightBtnText = getString(R.string.cancel_caps, context);
                leftBtnText = getString(R.string.cap_continue_button_text, context);
                midBtnText = null;
                break;
            case CONFIRM_EMAIL_UPDATE:
                alertTitle = getString(R.string.confirm_email_update_title, context);
                // The middle label is set to the same got-it text the default already holds, and
                // arg2 is shown verbatim as the message.
                midBtnText = getString(R.string.common_got_it_thanks, context);
                alertMessage = arg2;
                break;
            case CREDIT_CARD_TIMED_OUT:
                alertTitle = getString(R.string.credit_card_timed_out_title, context);
                alertMessage = getString(R.string.credit_card_timed_out_message, context);
                // The acknowledgement becomes a continue label under the timed-out title and
                // message.
                midBtnText = getString(R.string.cap_continue_button_text, context);
                break;
            case ADD_CREDIT_CARD_TIMED_OUT:
                midBtnText = getString(R.string.common_got_it_thanks, context);
                // arg1 becomes the title verbatim and arg2 the message. Through either shorter
                // overload arg1 is null, so the title would be null.
                alertTitle = arg1;
                alertMessage = arg2;
                break;
            case TOO_MANY_TOPPINGS:
                alertTitle = getString(R.string.too_many_toppings_title, context);
                alertMessage = getString(R.string.too_many_toppings, context);
                break;
            case APP_FORCE_UPGRADE:
                // APP_FORCE_UPGRADE offers update and skip. APP_FORCE_UPGRADE_SKIPPED below offers
                // only update, with the right label left empty and the middle one null.
                // APP_UPGRADE_RECOMMENDED uses the optional title with a decline label. All three
                // show arg2 verbatim.
                alertTitle = getString(R.string.upgrade_force, context);
                leftBtnText = getString(R.string.dialog_update, context);
                rightBtnText = getString(R.string.dialog_skip, context);
                alertMessage = arg2;
                midBtnText = null;
                break;
            case APP_FORCE_UPGRADE_SKIPPED:
                alertTitle = getString(R.string.upgrade_force, context);
                leftBtnText = getString(R.string.dialog_update, context);
                alertMessage = arg2;
                midBtnText = null;
                break;
            case APP_UPGRADE_RECOMMENDED:
                alertTitle = getString(R.string.upgrade_optional, context);
                leftBtnText = getString(R.string.dialog_update, context);
                rightBtnText = getString(R.string.dialog_no_thanks, context);
                alertMessage = arg2;
                midBtnText = null;
                break;
            case BREAD_BOWL_UNAVAILABLE:
                alertMessage = getString(R.string.bread_bowl_unavailable_message, context);
                alertTitle = getString(R.string.menu_list_warning, context);
                break;
            case APP_ORDER_UNAVAILABLE:
                // arg2 is shown verbatim. The left button offers ordering online, and the right
                // button closes.
                alertTitle = getString(R.string.ordering_unavailable, context);
                leftBtnText = getString(R.string.order_online, context);
                rightBtnText = getString(R.string.close, context);
                alertMessage = arg2;
                midBtnText = null;
                break;
            case SERVER_CONNECTION_ERROR:
                alertTitle = getString(R.string.app_unavailable, context);
                alertMessage = getString(R.string.server_problem, context);
                break;
            case ANONYMOUS_CASH_CHECKOUT:
                // The heads-up title is kept, with a website action on the left and a
                // pay-with-card action on the right, and no middle label.
                alertMessage = getString(R.string.pay_at_store_unavailable, context);
                leftBtnText = getString(R.string.go_to_website, context);
                rightBtnText = getString(R.string.pay_with_card, context);
                midBtnText = null;
                break;
            // Through the shorter overloads arg1 is null, so this alert would get a null title.
            // Only the four-argument form fills both fields.
            case PRODUCT_SWAP_MESSAGE:
                // Title and message come straight from the arguments
                alertTitle = arg1;
                alertMessage = arg2;
                break;
            case BREAD_STICKS_DISCONTINUED:
                alertMessage = getString(R.string.message_looking_for_breadsticks, context);
                break;
            case CINNA_STIX_DISCONTINUED:
                alertMessage = getString(R.string.message_looking_for_cinna_stix, context);
                break;
            case PHONE_NUMBER_IS_TOO_MANY_TIMES:
                alertMessage = getString(R.string.phone_number_used_too_many_times_error_message, context);
                break;
            case HOTSPOT_LOCATION_PERMISSION:
                alertTitle = getString(R.string.hotspot_location_permission_sec_title, context);
                alertMessage = getString(R.string.hotspot_location_permission_sec_text, context);
                // Settings goes on the left and cancel on the right, under dedicated title and
                // text.
                leftBtnText = getString(R.string.permission_settings_label, context);
                rightBtnText = getString(R.string.permission_cancel_label, context);
                midBtnText = null;
                break;
            case HOTSPOT_MOBILE_PHONE_NUMBER:
                alertTitle = getString(R.string.hotspot_profiled_mobile_no_update_title, context);
                // arg2 is formatted into the update message. The positive label goes on the left
                // and the negative one on the right.
                alertMessage = getString(R.string.hotspot_profiled_mobile_number_update_message, arg2, context);
                leftBtnText = getString(R.string.hotspot_profiled_mobile_number_update_message_positive, context);
                rightBtnText = getString(R.string.hotspot_profiled_mobile_number_update_message_negative, context);
                midBtnText = null;
                break;
            case CVV_REQUIRED:
                alertTitle = getString(R.string.cvv_alert_title, context);
                alertMessage = getString(R.string.cvv_alert_text, context);
                break;
            case MISSING_CAPTCHA_VALIDATION:
                alertMessage = getString(R.string.save_cc_captcha_missing, context);
                break;
            case PROMO_CODE_INVALIDATED_VIOLATION:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.coupon_err_code_invalidated_violation, context);
                break;
            case PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.coupon_err_code_not_assigned_to_user_violation, context);
                break;
            case PROMO_CODE_INACTIVE_VIOLATION:
                alertTitle = getString(R.string.coupon_err_time_sensitive_title, context);
                alertMessage = getString(R.string.coupon_err_code_inactive_violation, context);
                break;
            case COUPON_INELIGIBLE_FOR_APP_BOOST:
                alertTitle = getString(R.string.coupon_err_code_ineligible_for_app_boost_title, context);
                alertMessage = getString(R.string.coupon_err_code_ineligible_for_app_boost, context);
                break;
            case GPS_OPT_IN_SMS_TERMS:
                alertTitle = getString(R.string.tracker_opt_legal_title, context);
                alertMessage = getString(R.string.tracker_opt_legal_message, context);
                midBtnText = getString(R.string.common_got_it_thanks, context);
                break;
            case CCPA_REQUEST_FAILED:
                // Each CCPA type pairs one of two titles, ccpa_request_failed_title or
                // ccpa_response_error_title, with its own message. None of these cases changes the
                // buttons.
                alertTitle = getString(R.string.ccpa_request_failed_title, context);
                alertMessage = getString(R.string.ccpa_fail_message, context);
                break;
            case CCPA_RESPONSE_400:
                alertTitle = getString(R.string.ccpa_response_error_title, context);
                alertMessage = getString(R.string.ccpa_response_400s_message, context);
                break;
            case CCPA_RESPONSE_400_LIMIT_EXCEEDED:
                alertTitle = getString(R.string.ccpa_response_error_title, context);
                alertMessage = getString(R.string.ccpa_response_400_limit_message, context);
                break;
            case CCPA_RESPONSE_500:
                alertTitle = getString(R.string.ccpa_response_error_title, context);
                alertMessage = getString(R.string.ccpa_response_500_message, context);
                break;
            case CCPA_RESPONSE_401:
                alertTitle = getString(R.string.ccpa_request_failed_title, context);
                alertMessage = getString(R.string.ccpa_unauthorized_request, context);
                break;
            case CCPA_RESPONSE_401_INCORRECT_VERIFICATION_CODE:
                alertTitle = getString(R.string.ccpa_request_failed_title, context);
                alertMessage = getString(R.string.ccpa_invalid_verification_code, context);
                break;
            case CCPA_GENERAL_ERROR:
                alertTitle = getString(R.string.ccpa_request_failed_title, context);
                alertMessage = getString(R.string.please_try_again, context);
                break;
            case CCPA_EMAILS_MISMATCH:
                alertTitle = getString(R.string.ccpa_request_failed_title, context);
                alertMessage = getString(R.string.ccpa_email_mismatch, context);
                break;
            case EXPIRED_CAPTCHA:
                alertMessage = getString(R.string.verification_expired_recaptcha, context);
                break;
            case PAYPAL_GIFTCARD:
                alertMessage = getString(R.string.paypal_gift_card_error, context);
                // The middle label becomes the permission-cancel text and the left label the
                // permission-allow text. The right label keeps its empty default.
                midBtnText = getString(R.string.permission_cancel_label, context);
                leftBtnText = getString(R.string.permission_allow_label, context);
                break;
            case INVALID_OPTION_PART_REMOVED:
                alertTitle = getString(R.string.invalid_option_part_removed_alert_title, context);
                alertMessage = getString(R.string.invalid_option_part_removed_alert_msg, context);
                // This is the uppercase variant of the got-it label, not the default one.
                midBtnText = getString(R.string.common_got_it_thanks_caps, context);
                break;
            case ACCOUNT_LOCKED:
                alertTitle = getString(R.string.login_error, context);
                alertMessage = getString(R.string.account_locked_msg, context);
                break;
            case BAND_JUMPER_ACTIVATION_ERROR:
                // Both band-jumper errors share generic_error_title and differ only in their
                // message.
                alertTitle = getString(R.string.generic_error_title, context);
                alertMessage = getString(R.string.band_jumper_err_default, context);
                break;
            case BAND_JUMPER_MULTIPLE_ACTIVATION_ERROR:
                alertTitle = getString(R.string.generic_error_title, context);
                alertMessage = getString(R.string.band_jumper_err_multiple_activations, context);
                break;
            // The group-ordering alerts: a message under the heads-up title; the delete
            // confirmations name the group or member (arg2) and delete with the left button.
            case DINNER_BELL_BAD_REQUEST_OR_FAILURE:
                alertMessage = getString(R.string.dinner_bell_err_bad_request, context);
                break;
            case DINNER_BELL_FORBIDDEN:
                alertMessage = getString(R.string.dinner_bell_err_forbidden, context);
                break;
            case DINNER_BELL_GROUP_ALREADY_EXIST:
                alertMessage = getString(R.string.dinner_bell_err_group_exists, context);
                break;
            case DINNER_BELL_GROUP_NOT_FOUND:
                alertMessage = getString(R.string.dinner_bell_err_group_not_found, context);
                break;
            case DINNER_BELL_MEMBER_JOIN_ORDER_INACTIVE:
                alertMessage = getString(R.string.dinner_bell_err_order_inactive, context);
                break;
            case DINNER_BELL_MEMBER_NOT_FOUND:
                alertMessage = getString(R.string.dinner_bell_err_member_not_found, context);
                break;
            case DINNER_BELL_PROFANITY:
                alertMessage = getString(R.string.dinner_bell_err_profanity, context);
                break;
            case DINNER_BELL_SERVICE_DOWN:
                alertMessage = getString(R.string.dinner_bell_err_service_down, context);
                break;
            case DINNER_BELL_STEALING_ORDER:
                alertMessage = getString(R.string.dinner_bell_err_stealing_order, context);
                break;
            case DINNER_BELL_DELETE_GROUP:
                alertMessage = getString(R.string.dinner_bell_delete_group, arg2, context);
                leftBtnText = getString(R.string.dinner_bell_delete, context);
                rightBtnText = getString(R.string.cancel, context);
                // Cancel goes on the right, and the middle label is cleared, leaving only the two
                // side actions.
                midBtnText = null;
                break;
            case DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER:
            case DINNER_BELL_DELETE_GROUP_MEMBER_BY_MEMBER:
                // The ternary picks the resource by type. DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER
                // gets dinner_bell_delete_member, and DINNER_BELL_DELETE_GROUP_MEMBER_BY_MEMBER
                // gets dinner_bell_leave_group. Both receive arg2 as the format argument.
                alertMessage = getString(type == AlertType.DINNER_BELL_DELETE_GROUP_MEMBER_BY_OWNER
                        ? R.string.dinner_bell_delete_member : R.string.dinner_bell_leave_group, arg2, context);
                leftBtnText = getString(R.string.dinner_bell_delete, context);
                rightBtnText = getString(R.string.cancel, context);
                midBtnText = null;
                break;
            case WINGS_BONUS_WARNING:
                alertTitle = getString(R.string.wings_bonus_warning_title, context);
                alertMessage = getString(R.string.wings_bonus_warning_msg, context);
                // This is a yes/no prompt under its own title and message, with no middle label.
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case INVALID_PHONE_PLACE_ERROR:
                alertMessage = getString(R.string.place_order_error_invalid_phone, context);
                break;
            case DCD_LOCATION_PERMISSION_REQUIRED:
                alertTitle = getString(R.string.dcd_permission_title, context);
                alertMessage = getString(R.string.dcd_permission_message, context);
                // App settings goes on the left and no-thanks on the right, with no middle label.
                leftBtnText = getString(R.string.app_settings, context);
                rightBtnText = getString(R.string.dialog_no_thanks, context);
                midBtnText = null;
                break;
            case INVALID_CREDENTIALS:
                alertMessage = getString(R.string.invalid_credentials, context);
                break;
            case DCD_COUPON_REMOVAL_CONFIRMATION:
                alertTitle = getString(R.string.attention_lower, context);
                alertMessage = getString(R.string.dcd_awareness_switch_service_method, context);
                // replaceFirst turns the first space of the drive_up_carryout label into a newline
                // before the label is formatted into order_service_method. A label "A B C" becomes
                // "A\nB C", and a label with no space passes through unchanged. The right button
                // formats arg2 into the same resource.
                leftBtnText = getString(R.string.order_service_method, getString(R.string.drive_up_carryout, context).replaceFirst(" ", "\n"), context);
                rightBtnText = getString(R.string.order_service_method, arg2, context);
                midBtnText = null;
                break;
            case DCD_COUPON_INACTIVE:
                alertMessage = getString(R.string.dcd_awareness_inactive, context);
                break;
            case CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER:
                alertMessage = getString(R.string.campaign_only_coupon_unavailable_for_customer_error, context);
                break;
            case COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS:
                alertMessage = getString(R.string.duc_prepaid_error_message, context);
                break;
            case CARRYOUT_TIPS_ALREADY_CLAIMED:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.carryout_tip_claim_error_already_claimed_msg, context);
                break;
            case CARRYOUT_TIPS_ORDER_CANCELLED:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.carryout_tip_claim_error_order_cancelled_msg, context);
                break;
            case CARRYOUT_TIPS_TECHNICAL_PROBLEM:
                alertTitle = getString(R.string.attention_caps, context);
                alertMessage = getString(R.string.carryout_tip_claim_error_technical_problem_msg, context);
                midBtnText = getString(R.string.common_got_it_thanks, context);
                // The technical-problem variant adds a try-again left button beside the got-it
                // middle one. The other two carryout-tip cases keep the single default button.
                leftBtnText = getString(R.string.try_again, context);
                break;
            case GENERIC_ERROR:
                alertTitle = getString(R.string.generic_error_title, context);
                alertMessage = getString(R.string.generic_error_message, context);
                break;
            case DELIVERY_MINIMUM_AMOUNT:
                alertTitle = getString(R.string.checkout_order_minimum_header, context);
                // Both minimum-amount types format arg2 into their message and share the header
                // and the middle label. They differ only in the message resource.
                alertMessage = getString(R.string.checkout_order_minimum_description, arg2, context);
                midBtnText = getString(R.string.checkout_order_minimum_button, context);
                break;
            case CARRY_OUT_MINIMUM_AMOUNT:
                alertTitle = getString(R.string.checkout_order_minimum_header, context);
                alertMessage = getString(R.string.minimum_carryout_amount_error, arg2, context);
                midBtnText = getString(R.string.checkout_order_minimum_button, context);
                break;
            case ACCEPT_FACEBOOK_TERMS:
                // arg2 is formatted into the terms notice, with uppercase yes and cancel labels on
                // the left and right.
                alertMessage = getString(R.string.notice_of_privacity_facebook_content, arg2, context);
                leftBtnText = getString(R.string.yes_caps, context);
                rightBtnText = getString(R.string.cancel_caps, context);
                midBtnText = null;
                break;
            case ADD_ANOTHER_CARD:
                alertTitle = getString(R.string.data_will_be_removed_title, context);
                // ADD_ANOTHER_CARD and ADD_ANOTHER_CARD_GUEST differ only in the message resource.
                // Both use accept on the left and cancel on the right.
                alertMessage = getString(R.string.data_will_be_removed_msg, context);
                leftBtnText = getString(R.string.accept, context);
                rightBtnText = getString(R.string.cancel, context);
                midBtnText = null;
                break;
            case ADD_ANOTHER_CARD_GUEST:
                alertTitle = getString(R.string.data_will_be_removed_title, context);
                alertMessage = getString(R.string.data_will_be_removed_guest_msg, context);
                leftBtnText = getString(R.string.accept, context);
                rightBtnText = getString(R.string.cancel, context);
                midBtnText = null;
                break;
            case CREDIT_CARD_WRONG_DATA:
                alertTitle = getString(R.string.we_are_sorry, context);
                alertMessage = getString(R.string.something_wrong_check_your_info, context);
                // Both card errors replace the acknowledgement with an accept label under the
                // we_are_sorry title.
                midBtnText = getString(R.string.accept, context);
                break;
            case CREDIT_CARD_ERROR:
                alertTitle = getString(R.string.we_are_sorry, context);
                alertMessage = getString(R.string.an_error_occurred_please_try_again, context);
                midBtnText = getString(R.string.accept, context);
                break;
            case CREDIT_CARD_DELETE_CONFIRMATION:
                // The heads-up title is kept. arg2 is formatted into the delete question, with yes
                // on the left and no on the right.
                alertMessage = getString(R.string.are_you_sure_you_want_to_delete_your_card, arg2, context);
                leftBtnText = getString(R.string.yes, context);
                rightBtnText = getString(R.string.no, context);
                midBtnText = null;
                break;
            case PRODUCT_NOT_AVAILABLE_IN_STORE:
                alertMessage = getString(R.string.product_not_available_in_store, arg2, context);
                // This case passes arg2 to every lookup, including the close label and the title.
                // It sets both side labels to null instead of the empty-string default, so the
                // result has a title, a message and a middle label only.
                midBtnText = getString(R.string.dialog_close, arg2, context);
                alertTitle = getString(R.string.attention_lower, arg2, context);
                leftBtnText = null;
                rightBtnText = null;
                break;
            case LIMIT_EXCEEDED:
                alertTitle = getString(R.string.max_amount_exceeded_title, context);
                alertMessage = getString(R.string.max_amount_exceeded_msg, arg2, context);
                leftBtnText = getString(R.string.accept, context);
                // Accept goes on the left and got_it in the middle, with the right label left
                // empty.
                midBtnText = getString(R.string.got_it, context);
                break;
            case STORE_UNAVAILABLE:
                leftBtnText = "";
                alertTitle = getString(R.string.store_unavailable, context);
                alertMessage = getString(R.string.store_unavailable_message, context);
                midBtnText = getString(R.string.got_it, context);
                break;
            // Any type not listed here yields the defaults: the heads-up title, a null message and
            // the single got-it middle button. The method does not fail for such a type.
            default:
                break;
        }
        // The alert is built once after the switch, so every path, default included, goes through
        // the same construction. The constructor takes left before right, the reverse of their
        // declaration order above. Swapping those two arguments would swap the side buttons.
        final AlertInfo alertInfo = new AlertInfo(alertTitle, alertMessage, leftBtnText, rightBtnText, midBtnText);
        // Scrolling is applied after construction and is true only for the cases that set
        // fullScreen.
        alertInfo.setScrollable(fullScreen);
        return alertInfo;
    }

    /**
     * The constructor is private and empty, so no instance can be created. All use goes through
     * the static methods.
     */
    private AlertHelper() {
    }

    /**
     * A thin wrapper that keeps each case reading the same way. It resolves the resource at call
     * time through the given Context, and an unknown id raises the platform's
     * Resources.NotFoundException.
     */
    private static String getString(final int resId, final Context context) {
        return context.getString(resId);
    }

    /**
     * Formats the resource with exactly one argument, passed as the single vararg element. A null
     * arg is passed along unchanged, so the output depends on how the resource's placeholder
     * renders null. Lookups needing two arguments call Context.getString directly.
     */
    private static String getString(final int resId, final String arg, final Context context) {
        return context.getString(resId, arg);
    }
}
