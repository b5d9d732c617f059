package com.galtalor.list;

/**
 * Holds one int constant per string resource. Each field is the identifier to hand to
 * Context.getString or Resources.getString. It is not the text itself. Every field is a static
 * final int initialised with a literal, so Java inlines the value into any class that reads it at
 * compile time. If a value changes here, every class that reads it must be recompiled too.
 * Otherwise that class keeps the old number and resolves the wrong string, or none. The class is
 * final, so it cannot be subclassed.
 */
public final class R$string
{
    /**
     * The sequence starts here at 2131099649 and ends at 2131099979 on the last field, with no
     * gaps. That is 2131099979 - 2131099649 + 1 = 331 fields, plus the one out-of-order field, for
     * 332 distinct identifiers. Adding or removing a name in the middle shifts the value of every
     * name after it alphabetically. Code that stores these numbers outside the build, such as in
     * saved state or on disk, would then map to different strings.
     */
    public static final int abc_action_bar_home_description = 2131099649;
    public static final int abc_action_bar_home_description_format = 2131099650;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099651;
    public static final int abc_action_bar_up_description = 2131099652;
    public static final int abc_action_menu_overflow_description = 2131099653;
    public static final int abc_action_mode_done = 2131099654;
    public static final int abc_activity_chooser_view_see_all = 2131099655;
    public static final int abc_activitychooserview_choose_application = 2131099656;
    public static final int abc_searchview_description_clear = 2131099657;
    public static final int abc_searchview_description_query = 2131099658;
    public static final int abc_searchview_description_search = 2131099659;
    public static final int abc_searchview_description_submit = 2131099660;
    public static final int abc_searchview_description_voice = 2131099661;
    public static final int abc_shareactionprovider_share_with = 2131099662;
    public static final int abc_shareactionprovider_share_with_application = 2131099663;
    public static final int abc_toolbar_collapse_description = 2131099664;
    public static final int accept = 2131099665;
    public static final int activity_tip_calculator___text = 2131099666;
    public static final int activity_tip_calculator_0_text = 2131099667;
    public static final int activity_tip_calculator_1_text = 2131099668;
    public static final int activity_tip_calculator_2_text = 2131099669;
    public static final int activity_tip_calculator_3_text = 2131099670;
    public static final int activity_tip_calculator_4_text = 2131099671;
    public static final int activity_tip_calculator_5_text = 2131099672;
    public static final int activity_tip_calculator_6_text = 2131099673;
    public static final int activity_tip_calculator_7_text = 2131099674;
    public static final int activity_tip_calculator_8_text = 2131099675;
    public static final int activity_tip_calculator_9_text = 2131099676;
    public static final int activity_tip_calculator_bill_text = 2131099677;
    public static final int activity_tip_calculator_multiply_text = 2131099678;
    public static final int activity_tip_calculator_percentage_text = 2131099679;
    public static final int activity_tip_calculator_split_text = 2131099680;
    public static final int activity_tip_calculator_tip_percentage_15_text = 2131099681;
    public static final int activity_tip_calculator_tip_percentage_18_text = 2131099682;
    public static final int activity_tip_calculator_tip_percentage_20_text = 2131099683;
    public static final int activity_tip_calculator_tip_percentage_25_text = 2131099684;
    public static final int activity_tip_calculator_tip_percentage_30_text = 2131099685;
    public static final int activity_tip_calculator_tip_title_text = 2131099686;
    public static final int activity_tip_calculator_title = 2131099687;
    public static final int activity_tip_calculator_total_title_text = 2131099688;
    public static final int additional_comments_hint = 2131099689;
    public static final int address_label_text = 2131099690;
    /**
     * The text behind this entry is read at runtime through the identifier. Changing which string
     * it points to changes the value the caller gets, with no change to the calling code. The same
     * holds for the other entries whose names end in url, key, id or token.
     */
    public static final int api_base_url = 2131099691;
    public static final int app_name = 2131099692;
    public static final int atmosphere = 2131099693;
    public static final int birthday_date_format_api = 2131099694;
    public static final int book_ahead_title = 2131099695;
    public static final int book_for_later_label_text = 2131099696;
    public static final int book_table_label_text = 2131099697;
    public static final int cancel = 2131099698;
    public static final int cancel_booking_btn_title = 2131099699;
    public static final int cancel_reservation_message = 2131099700;
    public static final int cancel_reservation_success_toast = 2131099701;
    public static final int cancel_reservation_title = 2131099702;
    public static final int cancel_table_message = 2131099703;
    public static final int cancel_table_success_toast = 2131099704;
    public static final int cancel_table_title = 2131099705;
    /**
     * This is the only entry out of name order. It holds the lowest value in the table,
     * 2131099648, one below the first field above. Every other field runs in name order from
     * 2131099649 with a step of one. The values must stay unique, because two names sharing a
     * number would resolve to the same string.
     */
    public static final int com_crashlytics_android_build_id = 2131099648;
    public static final int com_facebook_choose_friends = 2131099706;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131099707;
    public static final int com_facebook_image_download_unknown_error = 2131099708;
    public static final int com_facebook_internet_permission_error_message = 2131099709;
    public static final int com_facebook_internet_permission_error_title = 2131099710;
    public static final int com_facebook_like_button_liked = 2131099711;
    public static final int com_facebook_like_button_not_liked = 2131099712;
    public static final int com_facebook_loading = 2131099713;
    public static final int com_facebook_loginview_cancel_action = 2131099714;
    public static final int com_facebook_loginview_log_in_button = 2131099715;
    public static final int com_facebook_loginview_log_out_action = 2131099716;
    public static final int com_facebook_loginview_log_out_button = 2131099717;
    public static final int com_facebook_loginview_logged_in_as = 2131099718;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131099719;
    public static final int com_facebook_logo_content_description = 2131099720;
    public static final int com_facebook_nearby = 2131099721;
    public static final int com_facebook_picker_done_button_text = 2131099722;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131099723;
    public static final int com_facebook_placepicker_subtitle_format = 2131099724;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131099725;
    public static final int com_facebook_requesterror_password_changed = 2131099726;
    public static final int com_facebook_requesterror_permissions = 2131099727;
    public static final int com_facebook_requesterror_reconnect = 2131099728;
    public static final int com_facebook_requesterror_relogin = 2131099729;
    public static final int com_facebook_requesterror_web_login = 2131099730;
    public static final int com_facebook_tooltip_default = 2131099731;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131099732;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131099733;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131099734;
    public static final int com_mixpanel_android_close = 2131099735;
    public static final int com_mixpanel_android_done = 2131099736;
    public static final int com_mixpanel_android_exit = 2131099737;
    public static final int com_mixpanel_android_logo = 2131099738;
    public static final int com_mixpanel_android_next = 2131099739;
    public static final int com_mixpanel_android_notification_image = 2131099740;
    public static final int com_mixpanel_android_previous = 2131099741;
    public static final int common_android_wear_notification_needs_update_text = 2131099742;
    public static final int common_android_wear_update_text = 2131099743;
    public static final int common_android_wear_update_title = 2131099744;
    public static final int common_error_message = 2131099745;
    public static final int common_google_play_services_enable_button = 2131099746;
    public static final int common_google_play_services_enable_text = 2131099747;
    public static final int common_google_play_services_enable_title = 2131099748;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131099749;
    public static final int common_google_play_services_install_button = 2131099750;
    public static final int common_google_play_services_install_text_phone = 2131099751;
    public static final int common_google_play_services_install_text_tablet = 2131099752;
    public static final int common_google_play_services_install_title = 2131099753;
    public static final int common_google_play_services_invalid_account_text = 2131099754;
    public static final int common_google_play_services_invalid_account_title = 2131099755;
    public static final int common_google_play_services_needs_enabling_title = 2131099756;
    public static final int common_google_play_services_network_error_text = 2131099757;
    public static final int common_google_play_services_network_error_title = 2131099758;
    public static final int common_google_play_services_notification_needs_installation_title = 2131099759;
    public static final int common_google_play_services_notification_needs_update_title = 2131099760;
    public static final int common_google_play_services_notification_ticker = 2131099761;
    public static final int common_google_play_services_unknown_issue = 2131099762;
    public static final int common_google_play_services_unsupported_text = 2131099763;
    public static final int common_google_play_services_unsupported_title = 2131099764;
    public static final int common_google_play_services_update_button = 2131099765;
    public static final int common_google_play_services_update_text = 2131099766;
    public static final int common_google_play_services_update_title = 2131099767;
    public static final int common_network_error_message = 2131099768;
    public static final int common_open_on_phone = 2131099769;
    public static final int common_signin_button_text = 2131099770;
    public static final int common_signin_button_text_long = 2131099771;
    public static final int create_calendar_message = 2131099772;
    public static final int create_calendar_title = 2131099773;
    public static final int current_wait_label = 2131099774;
    public static final int decline = 2131099775;
    public static final int done = 2131099776;
    public static final int email_empty_message = 2131099777;
    public static final int enter_waitlist_btn_title = 2131099778;
    /**
     * This holds the identifier of a string resource, not the value itself. Code that needs the
     * value must resolve it through a Context first. Passing this int directly where the value is
     * expected compiles, but the call receives the resource number rather than the stored text.
     */
    public static final int facebook_app_id = 2131099779;
    public static final int feedback_fragment_name = 2131099780;
    public static final int feedback_menu_title = 2131099781;
    public static final int feedback_success_message = 2131099782;
    public static final int find_table_label = 2131099783;
    public static final int food = 2131099784;
    public static final int forgot_password_title = 2131099785;
    public static final int forgot_password_url = 2131099786;
    public static final int gcm_sender_id = 2131099787;
    public static final int get_in_line_confirmation_button_text = 2131099788;
    public static final int get_in_line_confirmation_get_directions_button_text = 2131099789;
    public static final int get_in_line_confirmation_header_text = 2131099790;
    public static final int get_in_line_confirmation_info_text_end = 2131099791;
    public static final int get_in_line_confirmation_info_text_intro = 2131099792;
    public static final int get_in_line_confirmation_info_text_time_range = 2131099793;
    public static final int get_in_line_menu_title = 2131099794;
    public static final int google_api_key = 2131099795;
    public static final int google_drive_url = 2131099796;
    public static final int guest_count_question_label = 2131099797;
    public static final int hello_world = 2131099798;
    public static final int hours_label = 2131099799;
    public static final int how_it_works = 2131099800;
    public static final int how_it_works_title = 2131099801;
    public static final int loop_in_party_complete_title = 2131099802;
    public static final int loop_in_party_completed_title = 2131099803;
    public static final int loop_in_party_empty_phone_text = 2131099804;
    public static final int loop_in_party_invalid_phone_text = 2131099805;
    public static final int loop_in_party_send_button_text = 2131099806;
    public static final int loop_in_party_success_text = 2131099807;
    public static final int loop_in_party_title = 2131099808;
    public static final int make_a_reservation_add_to_cal_button_text = 2131099809;
    public static final int make_a_reservation_complete_booking_button_text = 2131099810;
    public static final int make_a_reservation_complete_booking_date = 2131099811;
    public static final int make_a_reservation_complete_booking_day = 2131099812;
    public static final int make_a_reservation_complete_booking_header = 2131099813;
    public static final int make_a_reservation_complete_booking_line_1 = 2131099814;
    public static final int make_a_reservation_complete_booking_month = 2131099815;
    public static final int make_a_reservation_complete_booking_time = 2131099816;
    public static final int make_a_reservation_confim_reservation_label = 2131099817;
    public static final int make_a_reservation_confirm_booking_error_toast_message = 2131099818;
    public static final int make_a_reservation_done_button_text = 2131099819;
    public static final int make_a_reservation_email_button_text = 2131099820;
    public static final int make_a_reservation_menu_title = 2131099821;
    public static final int make_a_reservation_reservation_details_dynamic = 2131099822;
    public static final int make_a_reservation_reservation_guest_count_details_dynamic = 2131099823;
    public static final int make_a_reservation_reservation_guest_count_details_single_person = 2131099824;
    public static final int maps_api_key = 2131099825;
    public static final int menu_call_label = 2131099826;
    public static final int menu_directions_label = 2131099827;
    public static final int menu_done_label = 2131099828;
    public static final int menu_label = 2131099829;
    public static final int menu_label_text = 2131099830;
    public static final int menu_refresh_label = 2131099831;
    public static final int menu_tap_invalid_waitlist_message = 2131099832;
    public static final int menu_tap_no_url = 2131099833;
    public static final int menu_title = 2131099834;
    public static final int minutes_label = 2131099835;
    public static final int mixpanel_token = 2131099836;
    public static final int more_info_error_url = 2131099837;
    public static final int more_info_title = 2131099838;
    public static final int more_info_url = 2131099839;
    public static final int name_empty_message = 2131099840;
    public static final int navigation_drawer_close = 2131099841;
    public static final int navigation_drawer_open = 2131099842;
    public static final int navigation_item_book_ahead = 2131099843;
    public static final int navigation_item_profile = 2131099844;
    public static final int navigation_item_rate_app = 2131099845;
    public static final int navigation_item_sign_out = 2131099846;
    public static final int navigation_item_tip_calculator = 2131099847;
    public static final int navigation_item_up_coming = 2131099848;
    public static final int nearby_restaurant_empty_message = 2131099849;
    public static final int nearby_restaurant_load_failed_message = 2131099850;
    public static final int nearby_restaurant_location_disabled_message = 2131099851;
    public static final int nearby_restaurant_location_disabled_title = 2131099852;
    public static final int nearby_restaurant_location_warning_message = 2131099853;
    public static final int nearby_restaurant_selection_text = 2131099854;
    public static final int no = 2131099855;
    public static final int not_in_wait_list_fragment_text = 2131099856;
    public static final int not_in_wait_list_more_info_button_text = 2131099857;
    public static final int not_in_wait_list_refresh_button_text = 2131099858;
    public static final int now_wait_time_label = 2131099859;
    public static final int ok = 2131099860;
    public static final int onboarding = 2131099861;
    public static final int open_wait_list = 2131099862;
    public static final int org_title = 2131099863;
    public static final int other = 2131099864;
    public static final int password_empty_message = 2131099865;
    public static final int phone_dialer_unavailable_message = 2131099866;
    public static final int phone_empty_custom_error_message = 2131099867;
    public static final int phone_empty_error_message = 2131099868;
    public static final int phone_empty_message = 2131099869;
    public static final int phone_invalid_message = 2131099870;
    public static final int places_api_base_url = 2131099871;
    public static final int profile_load_failed_message = 2131099872;
    public static final int profile_preferences_details_label = 2131099873;
    public static final int profile_preferences_label = 2131099874;
    public static final int profile_title = 2131099875;
    public static final int profile_updated_message = 2131099876;
    public static final int rate_your_experience = 2131099877;
    public static final int recent_restaurant_empty_message = 2131099878;
    public static final int recent_restaurant_load_failed_message = 2131099879;
    public static final int recent_restaurant_selection_text = 2131099880;
    public static final int restaurant_action_view_text = 2131099881;
    public static final int restaurant_get_in_line_not_available_text = 2131099882;
    public static final int restaurant_reservation_calendar_description_dynamic = 2131099883;
    public static final int restaurant_reservation_calendar_time_dynamic = 2131099884;
    public static final int restaurant_reservation_calendar_title_dynamic = 2131099885;
    public static final int restaurant_reservation_details_dynamic_selection_text = 2131099886;
    public static final int restaurant_reservation_details_empty_time_slots_text = 2131099887;
    public static final int restaurant_reservation_details_party_size_text = 2131099888;
    public static final int restaurant_reservation_details_selection_text = 2131099889;
    public static final int restaurant_reservation_email_body_1 = 2131099890;
    public static final int restaurant_reservation_email_body_2 = 2131099891;
    public static final int restaurant_reservation_email_body_3 = 2131099892;
    public static final int restaurant_reservation_email_body_4 = 2131099893;
    public static final int restaurant_reservation_email_body_5 = 2131099894;
    public static final int restaurant_reservation_email_body_6 = 2131099895;
    public static final int restaurant_reservation_email_body_7 = 2131099896;
    public static final int restaurant_reservation_email_body_8 = 2131099897;
    public static final int restaurant_reservation_email_subject_dynamic = 2131099898;
    public static final int restaurant_suggestion_added_message_start = 2131099899;
    public static final int restaurant_suggestion_hint = 2131099900;
    public static final int screen_1_description = 2131099901;
    public static final int screen_1_title = 2131099902;
    public static final int screen_2_description = 2131099903;
    public static final int screen_2_title = 2131099904;
    public static final int screen_3_description = 2131099905;
    public static final int screen_3_title = 2131099906;
    public static final int screen_4_description = 2131099907;
    public static final int screen_4_title = 2131099908;
    public static final int search = 2131099909;
    public static final int service = 2131099910;
    public static final int settings_item_profile = 2131099911;
    public static final int settings_item_rate_app = 2131099912;
    public static final int settings_title = 2131099913;
    public static final int share_list_title_text = 2131099914;
    public static final int sign_in_email_label = 2131099915;
    public static final int sign_in_fb_label = 2131099916;
    public static final int sign_in_view_email_hint = 2131099917;
    public static final int sign_in_view_forgot_password_text = 2131099918;
    public static final int sign_in_view_password_hint = 2131099919;
    public static final int sign_up_btn_label = 2131099920;
    public static final int sign_up_label = 2131099921;
    public static final int sign_up_view_birthday_hint = 2131099922;
    public static final int sign_up_view_email_hint = 2131099923;
    public static final int sign_up_view_mobile_hint = 2131099924;
    public static final int sign_up_view_name_hint = 2131099925;
    public static final int sign_up_view_password_hint = 2131099926;
    public static final int sign_up_view_phone_hint = 2131099927;
    public static final int signin_btn_label = 2131099928;
    public static final int signout_btn_label = 2131099929;
    public static final int skip = 2131099930;
    public static final int static_maps_content_url = 2131099931;
    public static final int status_closed_label = 2131099932;
    public static final int status_no_wait_label = 2131099933;
    public static final int status_open_label = 2131099934;
    public static final int status_too_busy_label = 2131099935;
    public static final int store_picture_message = 2131099936;
    public static final int store_picture_title = 2131099937;
    public static final int submit = 2131099938;
    public static final int table_ready_default_message = 2131099939;
    public static final int tip_calculator_fragment__text = 2131099940;
    public static final int tip_calculator_fragment_baller_text = 2131099941;
    public static final int tip_calculator_label = 2131099942;
    public static final int unauthenticated_view_title_text_line1 = 2131099943;
    public static final int unauthenticated_view_title_text_line2 = 2131099944;
    public static final int upcoming_booking_menu_title = 2131099945;
    public static final int upcoming_bookings_empty_message = 2131099946;
    public static final int upcoming_bookings_load_failed_message = 2131099947;
    public static final int upcoming_empty_message = 2131099948;
    public static final int upcoming_load_failed_message = 2131099949;
    public static final int upcoming_reservation_add_to_cal_text = 2131099950;
    public static final int upcoming_reservation_calendar_date = 2131099951;
    public static final int upcoming_reservation_calendar_day = 2131099952;
    public static final int upcoming_reservation_calendar_month = 2131099953;
    public static final int upcoming_reservation_calendar_time = 2131099954;
    public static final int upcoming_reservation_cancel_text = 2131099955;
    public static final int upcoming_reservation_email_text = 2131099956;
    public static final int upcoming_reservation_header_address = 2131099957;
    public static final int upcoming_reservation_table_count = 2131099958;
    public static final int upcoming_waitlist_cancel_text = 2131099959;
    public static final int upcoming_waitlist_table_count = 2131099960;
    public static final int upcoming_waitlist_view_list_text = 2131099961;
    public static final int version_text_placeholder = 2131099962;
    public static final int wait_list_cancel_button_text = 2131099963;
    public static final int wait_list_cancel_dialog_message = 2131099964;
    public static final int wait_list_cancel_dialog_title = 2131099965;
    public static final int wait_list_cancel_negative_button_text = 2131099966;
    public static final int wait_list_cancel_positive_button_text = 2131099967;
    public static final int wait_list_current_wait_list_text = 2131099968;
    public static final int wait_list_loop_in_party_button_text = 2131099969;
    public static final int wait_list_menu_button_text = 2131099970;
    public static final int wait_list_minimize_label = 2131099971;
    public static final int wait_list_network_error = 2131099972;
    public static final int wait_list_share_list_button_text = 2131099973;
    public static final int wait_time_label = 2131099974;
    public static final int waitlist_app_url = 2131099975;
    public static final int waitlist_app_url_full = 2131099976;
    public static final int wallet_buy_button_place_holder = 2131099977;
    public static final int what_we_could_improve = 2131099978;
    /**
     * This is the highest value in the table. The next new name placed after it alphabetically
     * would take 2131099980.
     */
    public static final int yes = 2131099979;
}
