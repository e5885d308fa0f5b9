/*
 * Maps each name to its own int, held in a public static field and read straight off the class,
 * with no methods and no instances. Down the list the values strictly rise while the names follow
 * character order, so a name's place among its neighbours fixes where its number sits. Numbers
 * come in consecutive runs broken by gaps, and no field here holds any number inside a gap. No two
 * fields share a value.
 */
package com.vallerel;

public final class R$layout {
  /**
   * Private and empty, so code outside the class cannot create an instance; with the class also
   * final, the static fields are the only thing left to use.
   */
  private R$layout() {
  }

  /**
   * Lowest value in the class, 2131558428; acitivity_initial_launch sits before every activity_
   * name because its third letter 'i' sorts before 't', and it is one below
   * activity_add_credit_card at 2131558429.
   */
  public static int acitivity_initial_launch = 2131558428;

  /**
   * The fields are static but not final, so none is a constant expression: none can serve as a
   * switch case label, and an assignment to one of them anywhere changes the value that every
   * later reader sees.
   */
  public static int activity_add_credit_card = 2131558429;

  public static int activity_address = 2131558430;

  /**
   * activity_address_type takes 2131558431 right after activity_address at 2131558430, since the
   * shorter name is a prefix of it and sorts first.
   */
  public static int activity_address_type = 2131558431;

  public static int activity_base = 2131558432;

  public static int activity_card_list = 2131558433;

  public static int activity_cart = 2131558434;

  public static int activity_ccpa_opt_out = 2131558435;

  public static int activity_checkout = 2131558436;

  public static int activity_coupon_wizard = 2131558437;

  public static int activity_coupons = 2131558438;

  public static int activity_create_half_half_pizza = 2131558439;

  public static int activity_cyber_source_web = 2131558440;

  public static int activity_delayed_create_account = 2131558441;

  public static int activity_delivery = 2131558442;

  public static int activity_delivery_not_available_for_address = 2131558443;

  public static int activity_historical_list = 2131558444;

  public static int activity_home_coupon_flow = 2131558445;

  public static int activity_map = 2131558446;

  public static int activity_menu = 2131558447;

  public static int activity_menu_list = 2131558448;

  public static int activity_new_home = 2131558449;

  public static int activity_news_feed = 2131558450;

  public static int activity_order_settings = 2131558451;

  public static int activity_order_timing = 2131558452;

  public static int activity_paypal_payment = 2131558453;

  public static int activity_phone_tracker = 2131558454;

  public static int activity_preference = 2131558455;

  public static int activity_product_builder = 2131558456;

  public static int activity_quick_link = 2131558457;

  public static int activity_reorders = 2131558458;

  public static int activity_root_menu = 2131558459;

  public static int activity_saved_address = 2131558460;

  public static int activity_settings = 2131558461;

  public static int activity_social_media_login = 2131558462;

  public static int activity_store_list = 2131558463;

  public static int activity_store_locator_delivery = 2131558464;

  public static int activity_store_locator_delivery_sl = 2131558465;

  /**
   * activity_store_locator_pick_up at 2131558466 follows both delivery names because 'd' sorts
   * before 'p', and the _sl delivery variant takes 2131558465 between them.
   */
  public static int activity_store_locator_pick_up = 2131558466;

  public static int activity_store_profile = 2131558467;

  public static int activity_tracker = 2131558468;

  /**
   * activity_web closes the activity_ names at 2131558469; counting from 2131558429, that is 41
   * consecutive numbers for 41 fields.
   */
  public static int activity_web = 2131558469;

  /**
   * add_credit_card_activity follows every activity_ name because 'add' sorts after 'act', and it
   * takes the next number, 2131558470.
   */
  public static int add_credit_card_activity = 2131558470;

  public static int address_view = 2131558471;

  public static int alert_card_holder_tooltip = 2131558472;

  public static int alert_card_nickname_tooltip = 2131558473;

  public static int alert_cvv_tooltip = 2131558474;

  public static int bar_red = 2131558475;

  public static int bottom_sheet_dialog = 2131558476;

  /**
   * The run breaks here: 2131558477 and 2131558478 lie between bottom_sheet_dialog and
   * calorie_daily_guideline_layout, and no field in this class holds either.
   */
  public static int calorie_daily_guideline_layout = 2131558479;

  public static int calorie_daily_guideline_upsell_layout = 2131558480;

  public static int card_item = 2131558481;

  public static int cart_empty_layout = 2131558482;

  public static int center_spiner = 2131558483;

  public static int checkout_content_container = 2131558484;

  /**
   * A suffixed name follows its base name directly, because the base is a prefix of it, so
   * checkout_content_container_mx takes 2131558485, one above checkout_content_container.
   */
  public static int checkout_content_container_mx = 2131558485;

  public static int checkout_header_layout = 2131558486;

  public static int checkout_header_layout_mx = 2131558487;

  /**
   * Five numbers, 2131558488 through 2131558492, are skipped after checkout_header_layout_mx at
   * 2131558487 before this field takes 2131558493.
   */
  public static int coupon_choice_view = 2131558493;

  public static int coupon_line_view = 2131558494;

  public static int coupon_special_message = 2131558495;

  /**
   * Seventeen numbers, 2131558496 through 2131558512, are skipped before this field; the dialog_
   * names then run without a break through dialog_wings_bonus_upsell at 2131558549, 37 fields on
   * 37 numbers.
   */
  public static int dialog_aaa_claim = 2131558513;

  public static int dialog_aaa_error = 2131558514;

  public static int dialog_aaa_flow = 2131558515;

  public static int dialog_about_contactless = 2131558516;

  public static int dialog_app_picker = 2131558517;

  public static int dialog_band_jumper = 2131558518;

  public static int dialog_carryout_tip = 2131558519;

  public static int dialog_carryout_tip_post_claim = 2131558520;

  public static int dialog_cheese_upsell = 2131558521;

  public static int dialog_cheese_upsell_title_buttons = 2131558522;

  public static int dialog_cobb_aaa_claim_abtest_expb = 2131558523;

  public static int dialog_cobb_aaa_flow_abtest_expb = 2131558524;

  public static int dialog_cobb_reminder = 2131558525;

  public static int dialog_coke_upsell = 2131558526;

  public static int dialog_create_profile_tracker = 2131558527;

  public static int dialog_custom_title = 2131558528;

  public static int dialog_dcd_2_mg_details = 2131558529;

  public static int dialog_dcd_2_mg_puw_confirmation = 2131558530;

  public static int dialog_driver_safety = 2131558531;

  public static int dialog_dynamic = 2131558532;

  public static int dialog_high_engagement_50_off = 2131558533;

  public static int dialog_high_engagement_welcome = 2131558534;

  public static int dialog_hotspot_terms = 2131558535;

  public static int dialog_location_permission = 2131558536;

  public static int dialog_loyalty_credit_card = 2131558537;

  public static int dialog_mask_info = 2131558538;

  public static int dialog_no_cheese_sauce = 2131558539;

  public static int dialog_order_progress = 2131558540;

  public static int dialog_pie_pass = 2131558541;

  public static int dialog_pie_pass_confirmation = 2131558542;

  /**
   * dialog_pie_pass_pickup_confirmation at 2131558543 sits between the _confirmation and _pre_pay
   * variants: after the shared dialog_pie_pass_ prefix, 'c' sorts before 'pi' and 'pi' sorts
   * before 'pr'.
   */
  public static int dialog_pie_pass_pickup_confirmation = 2131558543;

  public static int dialog_pie_pass_pre_pay = 2131558544;

  public static int dialog_quick_links_introductory = 2131558545;

  public static int dialog_scrollable_upsell = 2131558546;

  public static int dialog_survey = 2131558547;

  public static int dialog_sweepstakes = 2131558548;

  public static int dialog_wings_bonus_upsell = 2131558549;

  public static int dominos_date_dropdown_input = 2131558550;

  public static int dominos_input = 2131558551;

  /**
   * Three numbers, 2131558552 through 2131558554, are skipped before faq_list_row at 2131558555,
   * which leads straight into the fragment_ run.
   */
  public static int faq_list_row = 2131558555;

  /**
   * The fragment_ names run without a break from 2131558556 to fragment_wow_plus_privacy_notice at
   * 2131558653, 98 fields on 98 consecutive numbers; counting faq_list_row just before, 99 numbers
   * pass without a gap.
   */
  public static int fragment_add_gift_card = 2131558556;

  public static int fragment_address_form_colombia = 2131558557;

  public static int fragment_address_form_mexico = 2131558558;

  public static int fragment_address_form_mexico_sl = 2131558559;

  public static int fragment_address_type = 2131558560;

  /**
   * The seven fragment_address_type_ variants follow the bare fragment_address_type at 2131558560
   * and take 2131558561 through 2131558567, in the character order of their suffixes.
   */
  public static int fragment_address_type_apartment = 2131558561;

  public static int fragment_address_type_business = 2131558562;

  public static int fragment_address_type_campusbase = 2131558563;

  public static int fragment_address_type_dormitory = 2131558564;

  public static int fragment_address_type_home = 2131558565;

  public static int fragment_address_type_hotel = 2131558566;

  public static int fragment_address_type_other = 2131558567;

  public static int fragment_analytics_logs = 2131558568;

  public static int fragment_anonymous_checkout = 2131558569;

  /**
   * dialog_band_jumper at 2131558518 and fragment_band_jumper at 2131558570 share a suffix but not
   * a value, since each full name has its own number.
   */
  public static int fragment_band_jumper = 2131558570;

  public static int fragment_bot = 2131558571;

  public static int fragment_bot_sign_in = 2131558572;

  /**
   * fragment_bottom_sheet_dialog at 2131558573 comes after fragment_bot_sign_in at 2131558572
   * because, after 'bot', an underscore sorts before 't'.
   */
  public static int fragment_bottom_sheet_dialog = 2131558573;

  public static int fragment_carryout_tip = 2131558574;

  public static int fragment_cart = 2131558575;

  public static int fragment_cart_main = 2131558576;

  public static int fragment_change_password = 2131558577;

  public static int fragment_cobb_aaa_ab_test_exp_c = 2131558578;

  public static int fragment_coupon_carousel_item = 2131558579;

  public static int fragment_coupons = 2131558580;

  public static int fragment_create_profile = 2131558581;

  public static int fragment_create_profile_ab_exp = 2131558582;

  public static int fragment_customer_checkout_vehicle_input = 2131558583;

  public static int fragment_customer_tracker_vehicle_input = 2131558584;

  public static int fragment_delete_type_word_popup = 2131558585;

  public static int fragment_delivery_insurance = 2131558586;

  public static int fragment_driver_tracking_map = 2131558587;

  public static int fragment_duc_dialog = 2131558588;

  public static int fragment_edit_saved_payment = 2131558589;

  public static int fragment_email_sent_wow_plus = 2131558590;

  public static int fragment_feedback_rating = 2131558591;

  public static int fragment_general_alert_dialog = 2131558592;

  public static int fragment_gift_card = 2131558593;

  public static int fragment_gift_card_info = 2131558594;

  public static int fragment_home_coupon_sm = 2131558595;

  public static int fragment_hotspot_info_screen = 2131558596;

  public static int fragment_hotspot_locator = 2131558597;

  public static int fragment_item_unavailable = 2131558598;

  public static int fragment_login = 2131558599;

  public static int fragment_login_popup = 2131558600;

  /**
   * The six fragment_loyalty_ fields take 2131558601 through 2131558606, from details to widget in
   * suffix order.
   */
  public static int fragment_loyalty_details = 2131558601;

  public static int fragment_loyalty_faq = 2131558602;

  public static int fragment_loyalty_history = 2131558603;

  public static int fragment_loyalty_info = 2131558604;

  public static int fragment_loyalty_rewards_details = 2131558605;

  public static int fragment_loyalty_widget = 2131558606;

  public static int fragment_menu = 2131558607;

  public static int fragment_menu_poi = 2131558608;

  public static int fragment_menu_tabbed = 2131558609;

  public static int fragment_national_coupons = 2131558610;

  public static int fragment_new_home = 2131558611;

  /**
   * fragment_opt_out_2fa takes 2131558612, ahead of fragment_opt_out_authentication at 2131558613,
   * because a digit sorts before any letter; the five opt_out fields end at 2131558616.
   */
  public static int fragment_opt_out_2fa = 2131558612;

  public static int fragment_opt_out_authentication = 2131558613;

  public static int fragment_opt_out_confirmation = 2131558614;

  public static int fragment_opt_out_info = 2131558615;

  public static int fragment_opt_out_submission = 2131558616;

  public static int fragment_order_confirmation_dialog = 2131558617;

  public static int fragment_order_settings_info = 2131558618;

  public static int fragment_order_timing = 2131558619;

  public static int fragment_order_timing_dialog = 2131558620;

  public static int fragment_order_timing_dialog_s_l = 2131558621;

  public static int fragment_payment_list = 2131558622;

  public static int fragment_pending_confirmation_wow_plus = 2131558623;

  public static int fragment_personal_information = 2131558624;

  public static int fragment_pie_pass_checkin = 2131558625;

  public static int fragment_pie_pass_pickup = 2131558626;

  public static int fragment_pizza_and_movie = 2131558627;

  public static int fragment_pizza_toppings_list = 2131558628;

  public static int fragment_profile_menu = 2131558629;

  public static int fragment_profile_wow_plus = 2131558630;

  /**
   * fragment_profiled_checkout at 2131558631 comes after both fragment_profile_ names because,
   * after 'profile', an underscore sorts before 'd'.
   */
  public static int fragment_profiled_checkout = 2131558631;

  public static int fragment_reset_password = 2131558632;

  public static int fragment_saved_address = 2131558633;

  public static int fragment_saved_address_ab = 2131558634;

  public static int fragment_saved_payment = 2131558635;

  public static int fragment_sign_up_wow_plus = 2131558636;

  public static int fragment_specialty_upsell_v2_exp_b = 2131558637;

  public static int fragment_st_jude_tracker = 2131558638;

  public static int fragment_store_coupons = 2131558639;

  public static int fragment_store_info = 2131558640;

  public static int fragment_store_info_dialog = 2131558641;

  public static int fragment_surprice_frees = 2131558642;

  public static int fragment_swap_service_method = 2131558643;

  public static int fragment_tracker_2_mg_dcd = 2131558644;

  public static int fragment_tracker_duc = 2131558645;

  public static int fragment_tracker_hotspot_info = 2131558646;

  public static int fragment_tracker_opt_in_push_sms = 2131558647;

  public static int fragment_tracker_opt_in_push_sms_bottom_sheet = 2131558648;

  public static int fragment_user_auth = 2131558649;

  public static int fragment_web_view_map = 2131558650;

  /**
   * fragment_webview at 2131558651 comes after fragment_web_view_map at 2131558650 because, after
   * 'web', an underscore sorts before 'v'.
   */
  public static int fragment_webview = 2131558651;

  public static int fragment_wow_plus_info = 2131558652;

  public static int fragment_wow_plus_privacy_notice = 2131558653;

  /**
   * Three numbers, 2131558654 through 2131558656, are skipped after the fragment_ run; the
   * infowindow_ fields then take 2131558657 through 2131558660.
   */
  public static int infowindow_delivery_layout = 2131558657;

  public static int infowindow_delivery_layout_sl = 2131558658;

  public static int infowindow_delivery_street_layout = 2131558659;

  public static int infowindow_pickup_layout = 2131558660;

  public static int label_arrow_view = 2131558661;

  /**
   * The layout_ names hold 2131558662 through 2131558674 with no gap, and the run carries on
   * through the two loyalty_ fields up to 2131558676.
   */
  public static int layout_address_info = 2131558662;

  public static int layout_app_picker = 2131558663;

  public static int layout_bottomsheet = 2131558664;

  public static int layout_google_places = 2131558665;

  public static int layout_half_and_half_info = 2131558666;

  public static int layout_item_empty_dataset = 2131558667;

  public static int layout_order_timing_dialog_options = 2131558668;

  /**
   * layout_pie_pass_pre_pay at 2131558669 sits before every layout_piepass_ name because, after
   * 'pie', an underscore sorts before 'p'; the first piepass name then takes 2131558670.
   */
  public static int layout_pie_pass_pre_pay = 2131558669;

  public static int layout_piepass_checked_in_almost_ready = 2131558670;

  public static int layout_piepass_checked_in_ready = 2131558671;

  public static int layout_piepass_checkin = 2131558672;

  public static int layout_piepass_checkin_progress = 2131558673;

  public static int layout_piepass_not_paid = 2131558674;

  public static int loyalty_history_header = 2131558675;

  public static int loyalty_tracker_warning = 2131558676;

  /**
   * The largest gap in the class falls here: 75 numbers, 2131558677 through 2131558751, lie
   * between loyalty_tracker_warning and nav_drawer_header, and no field here holds any of them.
   */
  public static int nav_drawer_header = 2131558752;

  /**
   * nav_drawer_header, nav_drawer_menu_item and nav_footer take 2131558752 through 2131558754, and
   * new_order_timing closes this short run at 2131558755.
   */
  public static int nav_drawer_menu_item = 2131558753;

  public static int nav_footer = 2131558754;

  public static int new_order_timing = 2131558755;

  /**
   * popup_information at 2131558779 follows a gap of 23 numbers, 2131558756 through 2131558778,
   * after new_order_timing.
   */
  public static int popup_information = 2131558779;

  /**
   * Sixteen numbers, 2131558780 through 2131558795, are skipped before product_line_view takes
   * 2131558796.
   */
  public static int product_line_view = 2131558796;

  public static int product_type_view = 2131558797;

  /**
   * productpopup at 2131558798 comes after product_type_view at 2131558797 because, after
   * 'product', an underscore sorts before 'p'.
   */
  public static int productpopup = 2131558798;

  public static int red_button_view = 2131558799;

  /**
   * Three numbers, 2131558800 through 2131558802, are skipped between red_button_view and
   * shoutout_layout.
   */
  public static int shoutout_layout = 2131558803;

  public static int spinner_item_dropdown = 2131558804;

  public static int spinner_list_item = 2131558805;

  public static int store_list_header = 2131558806;

  public static int sub_total_view = 2131558807;

  /**
   * Only 2131558808 is skipped between sub_total_view at 2131558807 and tooltip_layout at
   * 2131558809, the smallest gap in the class.
   */
  public static int tooltip_layout = 2131558809;

  /**
   * The view_ names take 2131558810 through view_zero_contact at 2131559013, 204 fields on 204
   * consecutive numbers, the longest unbroken run in the class.
   */
  public static int view_add_card_info = 2131558810;

  public static int view_add_new_card = 2131558811;

  public static int view_address_type_row = 2131558812;

  public static int view_address_types_ab = 2131558813;

  public static int view_bottom_bar_icon = 2131558814;

  public static int view_bottom_sheet_item = 2131558815;

  public static int view_bullet_point_item = 2131558816;

  public static int view_cart_address_ab = 2131558817;

  public static int view_cart_footer_items = 2131558818;

  public static int view_cart_loyalty_widget = 2131558819;

  public static int view_checkout_ada_opt_in = 2131558820;

  public static int view_checkout_bread_twist_holdout = 2131558821;

  public static int view_checkout_button_section = 2131558822;

  public static int view_checkout_email_opt_in = 2131558823;

  public static int view_checkout_email_opt_in_mx = 2131558824;

  public static int view_checkout_hotspot_info = 2131558825;

  public static int view_checkout_map = 2131558826;

  public static int view_checkout_order_info = 2131558827;

  public static int view_checkout_order_info_mx = 2131558828;

  public static int view_checkout_save_as_easy_order = 2131558829;

  public static int view_claim_rewards = 2131558830;

  public static int view_coke_upsell_cart_item = 2131558831;

  public static int view_coke_upsell_item = 2131558832;

  public static int view_contactless_banner = 2131558833;

  public static int view_contactless_carryout = 2131558834;

  public static int view_contactless_tracker = 2131558835;

  public static int view_coupon_banner_list_item = 2131558836;

  public static int view_coupon_countdown = 2131558837;

  public static int view_coupon_cross_sell = 2131558838;

  public static int view_coupon_filter_item = 2131558839;

  public static int view_coupon_list_item = 2131558840;

  public static int view_coupon_tag = 2131558841;

  public static int view_coupon_wizard_footer = 2131558842;

  public static int view_coupons_search_bar = 2131558843;

  public static int view_coupons_search_bar_co = 2131558844;

  public static int view_create_profile = 2131558845;

  /**
   * view_credicard_radiobutton takes 2131558846, one below view_credit_card_row at 2131558847,
   * because 'credic' sorts before 'credit'.
   */
  public static int view_credicard_radiobutton = 2131558846;

  public static int view_credit_card_row = 2131558847;

  public static int view_cross_sell = 2131558848;

  public static int view_cross_sell_item = 2131558849;

  public static int view_cross_sell_trail = 2131558850;

  public static int view_customer_icon = 2131558851;

  public static int view_customer_personal_information = 2131558852;

  public static int view_customer_personal_information_input = 2131558853;

  public static int view_customer_personal_information_input_alternate = 2131558854;

  public static int view_customer_personal_information_input_mx = 2131558855;

  public static int view_customer_vehicle_auto_complete = 2131558856;

  public static int view_cybersource_payment_item = 2131558857;

  public static int view_dcd_2mg_banner = 2131558858;

  public static int view_dip_item = 2131558859;

  public static int view_dipping_cup_item = 2131558860;

  public static int view_dips_twits_upsell = 2131558861;

  public static int view_divider = 2131558862;

  /**
   * The twelve view_dom_ fields take 2131558863 through 2131558874 in a single run.
   */
  public static int view_dom_button = 2131558863;

  public static int view_dom_carousel_container = 2131558864;

  public static int view_dom_carousel_item = 2131558865;

  public static int view_dom_loading = 2131558866;

  public static int view_dom_media_button = 2131558867;

  public static int view_dom_media_menu_item = 2131558868;

  public static int view_dom_media_menu_item_footer = 2131558869;

  public static int view_dom_menu = 2131558870;

  public static int view_dom_option = 2131558871;

  public static int view_dom_option_footer = 2131558872;

  public static int view_dom_request = 2131558873;

  public static int view_dom_response = 2131558874;

  public static int view_driver_safety_inline_message = 2131558875;

  public static int view_dynamic_dialog_item = 2131558876;

  public static int view_feedback_rating_question = 2131558877;

  public static int view_footer = 2131558878;

  public static int view_gift_card_row = 2131558879;

  public static int view_gps_opt_item = 2131558880;

  public static int view_header_pizza_toppings = 2131558881;

  public static int view_historical_address = 2131558882;

  public static int view_historical_item = 2131558883;

  public static int view_historical_item_unavailable = 2131558884;

  public static int view_historical_payment = 2131558885;

  public static int view_historical_product = 2131558886;

  public static int view_historical_product_reorder = 2131558887;

  public static int view_home_red_cta = 2131558888;

  /**
   * view_hotspot_order_info, view_hotspot_send_text and view_hotspot_status hold 2131558889
   * through 2131558891, with suffixes ordered o, se, st.
   */
  public static int view_hotspot_order_info = 2131558889;

  public static int view_hotspot_send_text = 2131558890;

  public static int view_hotspot_status = 2131558891;

  public static int view_icon_text = 2131558892;

  public static int view_icon_title_description = 2131558893;

  public static int view_inline_upsell = 2131558894;

  public static int view_item_address_type = 2131558895;

  public static int view_label_checkbox_view = 2131558896;

  public static int view_label_spinner = 2131558897;

  public static int view_locator_carryout_item = 2131558898;

  public static int view_locator_store_item = 2131558899;

  public static int view_locator_store_title = 2131558900;

  /**
   * The twelve view_loyalty_ fields take 2131558901 through 2131558912;
   * view_loyalty_account_creation_ab_test leads them because 'acc' sorts before 'act'.
   */
  public static int view_loyalty_account_creation_ab_test = 2131558901;

  public static int view_loyalty_activation_widget = 2131558902;

  public static int view_loyalty_anonymous_widget = 2131558903;

  public static int view_loyalty_banner = 2131558904;

  public static int view_loyalty_enroll = 2131558905;

  public static int view_loyalty_enroll_tracker = 2131558906;

  public static int view_loyalty_history_row = 2131558907;

  public static int view_loyalty_micro_widget = 2131558908;

  public static int view_loyalty_points_confirmation = 2131558909;

  public static int view_loyalty_points_expire = 2131558910;

  public static int view_loyalty_profile = 2131558911;

  public static int view_loyalty_verification = 2131558912;

  public static int view_map_type = 2131558913;

  public static int view_menu_grid_item = 2131558914;

  public static int view_menu_list_item = 2131558915;

  public static int view_menu_new_item = 2131558916;

  /**
   * The _exp_b and _exp_c variants follow view_menu_new_item at 2131558916 and take 2131558917 and
   * 2131558918.
   */
  public static int view_menu_new_item_exp_b = 2131558917;

  public static int view_menu_new_item_exp_c = 2131558918;

  public static int view_menu_poi_product_item = 2131558919;

  public static int view_menu_poi_text_item = 2131558920;

  public static int view_menu_poi_title_item = 2131558921;

  public static int view_networklog_item = 2131558922;

  public static int view_new_loyalty_banner = 2131558923;

  public static int view_new_tag = 2131558924;

  public static int view_news_feed_card = 2131558925;

  public static int view_news_feed_small_card = 2131558926;

  public static int view_non_pizza_topping = 2131558927;

  public static int view_non_pizza_toppings_section = 2131558928;

  public static int view_notification_settings_view = 2131558929;

  public static int view_option_weight = 2131558930;

  public static int view_order_summary = 2131558931;

  public static int view_password_edit_text = 2131558932;

  public static int view_pay_at_door_row = 2131558933;

  public static int view_pay_at_store_row = 2131558934;

  /**
   * view_pay_now_credit_card_row at 2131558935 follows the two pay_at_ rows at 2131558933 and
   * 2131558934, because 'at' sorts before 'now'.
   */
  public static int view_pay_now_credit_card_row = 2131558935;

  public static int view_paypal_ab_test = 2131558936;

  public static int view_pizza_cheese = 2131558937;

  public static int view_pizza_topping = 2131558938;

  public static int view_pizza_toppings = 2131558939;

  public static int view_product = 2131558940;

  public static int view_product_builder_quantity_selector = 2131558941;

  public static int view_product_builder_section_header = 2131558942;

  public static int view_product_details_st_jude = 2131558943;

  public static int view_product_item = 2131558944;

  /**
   * The four view_quick_link_introductory_ fields take 2131558945 through 2131558948, with
   * suffixes in the order cart, menu, reorder, sign_in.
   */
  public static int view_quick_link_introductory_cart_page = 2131558945;

  public static int view_quick_link_introductory_menu_page = 2131558946;

  public static int view_quick_link_introductory_reorder_page = 2131558947;

  public static int view_quick_link_introductory_sign_in_page = 2131558948;

  public static int view_recaptcha = 2131558949;

  public static int view_recent_order_ab_service_method_payment = 2131558950;

  public static int view_recent_orders_ab_item = 2131558951;

  public static int view_reward_progress_bar = 2131558952;

  public static int view_salt_warning = 2131558953;

  public static int view_sauce = 2131558954;

  /**
   * view_sause_selection at 2131558955 follows view_sauce at 2131558954 because 'sauc' sorts
   * before 'saus'; both names stand as spelled.
   */
  public static int view_sause_selection = 2131558955;

  public static int view_save_address = 2131558956;

  public static int view_saved_address = 2131558957;

  public static int view_saved_address_ab = 2131558958;

  public static int view_saved_payment = 2131558959;

  public static int view_service_method = 2131558960;

  public static int view_serving_options = 2131558961;

  public static int view_side = 2131558962;

  public static int view_sides = 2131558963;

  public static int view_sign_in = 2131558964;

  public static int view_sign_in_checkout = 2131558965;

  public static int view_special_instruction = 2131558966;

  public static int view_special_instructions = 2131558967;

  /**
   * The four view_specialty_ fields take 2131558968 through 2131558971; grid_item precedes
   * product_grid, and upsell_banner precedes upsell_item, by their next letters.
   */
  public static int view_specialty_grid_item = 2131558968;

  public static int view_specialty_product_grid = 2131558969;

  public static int view_specialty_upsell_banner = 2131558970;

  public static int view_specialty_upsell_item = 2131558971;

  public static int view_store_info = 2131558972;

  public static int view_store_item = 2131558973;

  public static int view_store_item_pickup = 2131558974;

  public static int view_store_row = 2131558975;

  public static int view_supported_payment_methods_colombia = 2131558976;

  public static int view_supported_payment_methods_mexico = 2131558977;

  public static int view_surprise_frees_banner = 2131558978;

  public static int view_swap_service_method = 2131558979;

  public static int view_targeted_offer_card = 2131558980;

  public static int view_tips_at_checkout = 2131558981;

  public static int view_tips_segment_component = 2131558982;

  public static int view_tool_bar = 2131558983;

  public static int view_tool_bar_empty = 2131558984;

  public static int view_topping_not_available = 2131558985;

  /**
   * The five view_tracker_2_mg_dcd_ fields take 2131558986 through 2131558990; _timer comes before
   * _timer_here_comes and _timer_thank_you because it is a prefix of both.
   */
  public static int view_tracker_2_mg_dcd_free_pizza = 2131558986;

  public static int view_tracker_2_mg_dcd_im_here = 2131558987;

  public static int view_tracker_2_mg_dcd_timer = 2131558988;

  public static int view_tracker_2_mg_dcd_timer_here_comes = 2131558989;

  public static int view_tracker_2_mg_dcd_timer_thank_you = 2131558990;

  public static int view_tracker_coupon_item = 2131558991;

  public static int view_tracker_feedback = 2131558992;

  public static int view_tracker_hotspot_info = 2131558993;

  public static int view_tracker_marker_two_text = 2131558994;

  public static int view_tracker_order_details = 2131558995;

  public static int view_tracker_order_list = 2131558996;

  public static int view_tracker_question = 2131558997;

  public static int view_tracker_review_store = 2131558998;

  public static int view_tracker_saved_as_easy_order = 2131558999;

  public static int view_tracker_status = 2131559000;

  public static int view_tracker_store_address = 2131559001;

  public static int view_upgrade_dips_combo = 2131559002;

  public static int view_upsell = 2131559003;

  public static int view_upsell_bar = 2131559004;

  public static int view_upsell_bar_listview = 2131559005;

  public static int view_upsell_item = 2131559006;

  public static int view_upsell_mix_match_add_product = 2131559007;

  public static int view_upsell_new_item = 2131559008;

  /**
   * The last two view_upsell_ fields take 2131559009 and 2131559010, after view_upsell_new_item at
   * 2131559008, because 's' sorts after 'n'.
   */
  public static int view_upsell_st_jude = 2131559009;

  public static int view_upsell_st_jude_radio_button = 2131559010;

  public static int view_warning = 2131559011;

  public static int view_wow_transaction = 2131559012;

  /**
   * Highest value in the class; 2147483647 minus 2131559013 leaves 15924634, so every value here
   * fits as a positive int.
   */
  public static int view_zero_contact = 2131559013;
}
