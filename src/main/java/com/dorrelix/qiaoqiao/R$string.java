/*
 * Maps each string resource name to the int ID that the Android resource system assigned to it.
 * Code passes an ID such as app_name to Context.getString or a view's text setter and gets back
 * the text for the current locale. Every value here shares the high half 0x7f11, and the low 16
 * bits count up by one, without gaps or repeats, from 0x0000 to 0x01c8 in the ASCII order of the
 * names, giving 457 IDs. The class keeps no state and has no methods besides a private
 * constructor. Each field is a static final int set from a constant, so javac copies its value
 * into every class that reads it, and those readers must be rebuilt whenever this table changes.
 */
package com.dorrelix.qiaoqiao;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its members are reached statically, for example R$string.close. Because they
 * are compile-time constants, they can also serve as case labels in a switch.
 */
public final class R$string {
    /**
     * Empty and private: no instance is ever needed, because every member is a static constant,
     * and hiding the constructor stops one being created from outside.
     */
    private R$string() {
    }

    /**
     * First entry, with index 0x0000. In ASCII every capital letter sorts ahead of every lowercase
     * letter, so the twelve names starting with a capital occupy 0x7f110000 through 0x7f11000b
     * before any lowercase name appears.
     */
    public static final int CODE_PUSH_APK_BUILD_TIME = 0x7f110000;
    /**
     * Compared character by character, CODE_PUSH_APK_BUILD_TIME sorts ahead of this name because
     * 'O' (0x4F) is lower than 'o' (0x6F). That places this ID at 0x7f110001 rather than
     * 0x7f110000.
     */
    public static final int CodePushDeploymentKey = 0x7f110001;
    public static final int CodePushServerUrl = 0x7f110002;
    /**
     * Like every field here, this one holds only the resource ID and not the text behind it. The
     * text is looked up at run time through Resources, so editing the string value needs no change
     * in this class, while renaming the resource changes both this field name and the numbering
     * after it.
     */
    public static final int HUAWEI_PUSH_APPID = 0x7f110003;
    public static final int MEIZU_PUSH_APPID = 0x7f110004;
    public static final int MEIZU_PUSH_APPKEY = 0x7f110005;
    public static final int MI_PUSH_APPID = 0x7f110006;
    public static final int MI_PUSH_APPKEY = 0x7f110007;
    public static final int OPPO_PUSH_APPKEY = 0x7f110008;
    public static final int OPPO_PUSH_SECRET = 0x7f110009;
    public static final int VIVO_PUSH_APPID = 0x7f11000a;
    public static final int VIVO_PUSH_APPKEY = 0x7f11000b;
    /**
     * First lowercase name, at index 0x000c = 12, directly after the twelve capitalised entries.
     * Its position follows from the same ASCII comparison that orders the whole table.
     */
    public static final int abc_action_bar_home_description = 0x7f11000c;
    public static final int abc_action_bar_up_description = 0x7f11000d;
    public static final int abc_action_menu_overflow_description = 0x7f11000e;
    public static final int abc_action_mode_done = 0x7f11000f;
    /**
     * This name comes before abc_activitychooserview_choose_application because after the common
     * prefix abc_activity the underscore (0x5F) is lower than 'c' (0x63). Hence 0x7f110010 here
     * and 0x7f110011 on the next line.
     */
    public static final int abc_activity_chooser_view_see_all = 0x7f110010;
    public static final int abc_activitychooserview_choose_application = 0x7f110011;
    /**
     * Here "off" sorts before "on" because 'f' is lower than 'n', which gives the pair the
     * adjacent IDs 0x7f110012 and 0x7f110013.
     */
    public static final int abc_capital_off = 0x7f110012;
    public static final int abc_capital_on = 0x7f110013;
    public static final int abc_menu_alt_shortcut_label = 0x7f110014;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110015;
    public static final int abc_menu_delete_shortcut_label = 0x7f110016;
    public static final int abc_menu_enter_shortcut_label = 0x7f110017;
    public static final int abc_menu_function_shortcut_label = 0x7f110018;
    public static final int abc_menu_meta_shortcut_label = 0x7f110019;
    public static final int abc_menu_shift_shortcut_label = 0x7f11001a;
    public static final int abc_menu_space_shortcut_label = 0x7f11001b;
    public static final int abc_menu_sym_shortcut_label = 0x7f11001c;
    public static final int abc_prepend_shortcut_label = 0x7f11001d;
    public static final int abc_search_hint = 0x7f11001e;
    public static final int abc_searchview_description_clear = 0x7f11001f;
    public static final int abc_searchview_description_query = 0x7f110020;
    public static final int abc_searchview_description_search = 0x7f110021;
    public static final int abc_searchview_description_submit = 0x7f110022;
    public static final int abc_searchview_description_voice = 0x7f110023;
    public static final int abc_shareactionprovider_share_with = 0x7f110024;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110025;
    public static final int abc_toolbar_collapse_description = 0x7f110026;
    public static final int alert_description = 0x7f110027;
    public static final int app_download_progress = 0x7f110028;
    public static final int app_downloaded_click_to_install = 0x7f110029;
    /**
     * For 0x7f11002a, the low half 0x002a is 42, meaning exactly 42 names sort before app_name.
     * Adding or removing any earlier string resource would shift this value, so an ID saved
     * outside the process is only meaningful against the same build of this table.
     */
    public static final int app_name = 0x7f11002a;
    public static final int appbar_scrolling_view_behavior = 0x7f11002b;
    public static final int bottom_sheet_behavior = 0x7f11002c;
    public static final int btn_goto_open_notification = 0x7f11002d;
    public static final int button_description = 0x7f11002e;
    /**
     * The run of catalyst_ names spans 0x7f11002f to 0x7f11004a: 0x4a minus 0x2f is 27, plus one
     * gives 28 entries, which matches the 28 consecutive fields that follow.
     */
    public static final int catalyst_change_bundle_location = 0x7f11002f;
    public static final int catalyst_copy_button = 0x7f110030;
    public static final int catalyst_debug = 0x7f110031;
    public static final int catalyst_debug_chrome = 0x7f110032;
    public static final int catalyst_debug_chrome_stop = 0x7f110033;
    public static final int catalyst_debug_connecting = 0x7f110034;
    public static final int catalyst_debug_error = 0x7f110035;
    public static final int catalyst_debug_nuclide = 0x7f110036;
    public static final int catalyst_debug_nuclide_error = 0x7f110037;
    public static final int catalyst_debug_stop = 0x7f110038;
    public static final int catalyst_dismiss_button = 0x7f110039;
    public static final int catalyst_heap_capture = 0x7f11003a;
    public static final int catalyst_hot_reloading = 0x7f11003b;
    public static final int catalyst_hot_reloading_auto_disable = 0x7f11003c;
    public static final int catalyst_hot_reloading_auto_enable = 0x7f11003d;
    public static final int catalyst_hot_reloading_stop = 0x7f11003e;
    public static final int catalyst_inspector = 0x7f11003f;
    public static final int catalyst_loading_from_url = 0x7f110040;
    public static final int catalyst_perf_monitor = 0x7f110041;
    public static final int catalyst_perf_monitor_stop = 0x7f110042;
    public static final int catalyst_reload = 0x7f110043;
    public static final int catalyst_reload_button = 0x7f110044;
    public static final int catalyst_reload_error = 0x7f110045;
    public static final int catalyst_report_button = 0x7f110046;
    public static final int catalyst_sample_profiler_disable = 0x7f110047;
    public static final int catalyst_sample_profiler_enable = 0x7f110048;
    public static final int catalyst_settings = 0x7f110049;
    public static final int catalyst_settings_title = 0x7f11004a;
    /**
     * The three character_counter_ names are ordered by the first letter after the shared prefix,
     * 'c' then 'o' then 'p', which fixes them at 0x4b, 0x4c and 0x4d.
     */
    public static final int character_counter_content_description = 0x7f11004b;
    public static final int character_counter_overflowed_content_description = 0x7f11004c;
    public static final int character_counter_pattern = 0x7f11004d;
    /**
     * Every chat_ name precedes every chatroom_ name. After the shared "chat", the underscore
     * (0x5F) is lower than 'r' (0x72), so the chat_ group ends at 0x55 and chatroom_ begins at
     * 0x56.
     */
    public static final int chat_btn_loose_to_cancel = 0x7f11004e;
    public static final int chat_btn_loose_to_confirm = 0x7f11004f;
    public static final int chat_btn_press_to_recording = 0x7f110050;
    public static final int chat_btn_send = 0x7f110051;
    public static final int chat_hint_send_message = 0x7f110052;
    public static final int chat_text_release_finger_to_cancel = 0x7f110053;
    public static final int chat_text_swipe_up_to_cancel = 0x7f110054;
    public static final int chat_voice_recording_time_too_short = 0x7f110055;
    public static final int chatroom_btn_impression_review = 0x7f110056;
    public static final int chatroom_btn_open_link = 0x7f110057;
    public static final int chatroom_btn_user_info_more = 0x7f110058;
    public static final int chatroom_impression_title = 0x7f110059;
    public static final int chip_text = 0x7f11005a;
    public static final int clear_text_end_icon_content_description = 0x7f11005b;
    /**
     * A name consisting of a single word sorts by its letters like any other, so close (0x5c = 92)
     * falls between clear_text_end_icon_content_description and combobox_description, because
     * "cle" < "clo" < "com".
     */
    public static final int close = 0x7f11005c;
    public static final int combobox_description = 0x7f11005d;
    public static final int connect_server_fail_prompt_toast = 0x7f11005e;
    public static final int decouple_reasons_popwin_desc = 0x7f11005f;
    public static final int decouple_reasons_popwin_title = 0x7f110060;
    public static final int description_open_notification = 0x7f110061;
    public static final int emoji_btn_send = 0x7f110062;
    public static final int error_icon_content_description = 0x7f110063;
    public static final int error_message_network = 0x7f110064;
    public static final int errormsg_http_statuserror = 0x7f110065;
    public static final int errormsg_network_unfind = 0x7f110066;
    /**
     * The exo_ names run from 0x7f110067 to 0x7f11008e: 0x8e minus 0x67 is 0x27, or 39, plus one
     * gives 40 consecutive IDs, with none skipped.
     */
    public static final int exo_controls_fastforward_description = 0x7f110067;
    public static final int exo_controls_fullscreen_description = 0x7f110068;
    public static final int exo_controls_hide = 0x7f110069;
    public static final int exo_controls_next_description = 0x7f11006a;
    public static final int exo_controls_pause_description = 0x7f11006b;
    public static final int exo_controls_play_description = 0x7f11006c;
    public static final int exo_controls_previous_description = 0x7f11006d;
    public static final int exo_controls_repeat_all_description = 0x7f11006e;
    public static final int exo_controls_repeat_off_description = 0x7f11006f;
    public static final int exo_controls_repeat_one_description = 0x7f110070;
    public static final int exo_controls_rewind_description = 0x7f110071;
    public static final int exo_controls_show = 0x7f110072;
    public static final int exo_controls_shuffle_off_description = 0x7f110073;
    public static final int exo_controls_shuffle_on_description = 0x7f110074;
    public static final int exo_controls_stop_description = 0x7f110075;
    public static final int exo_controls_vr_description = 0x7f110076;
    public static final int exo_download_completed = 0x7f110077;
    public static final int exo_download_description = 0x7f110078;
    public static final int exo_download_downloading = 0x7f110079;
    public static final int exo_download_failed = 0x7f11007a;
    public static final int exo_download_notification_channel_name = 0x7f11007b;
    public static final int exo_download_removing = 0x7f11007c;
    public static final int exo_item_list = 0x7f11007d;
    public static final int exo_track_bitrate = 0x7f11007e;
    public static final int exo_track_mono = 0x7f11007f;
    public static final int exo_track_resolution = 0x7f110080;
    public static final int exo_track_role_alternate = 0x7f110081;
    public static final int exo_track_role_closed_captions = 0x7f110082;
    public static final int exo_track_role_commentary = 0x7f110083;
    public static final int exo_track_role_supplementary = 0x7f110084;
    public static final int exo_track_selection_auto = 0x7f110085;
    public static final int exo_track_selection_none = 0x7f110086;
    public static final int exo_track_selection_title_audio = 0x7f110087;
    public static final int exo_track_selection_title_text = 0x7f110088;
    public static final int exo_track_selection_title_video = 0x7f110089;
    public static final int exo_track_stereo = 0x7f11008a;
    public static final int exo_track_surround = 0x7f11008b;
    /**
     * A name that is a prefix of another sorts first, so exo_track_surround (0x8b) precedes
     * exo_track_surround_5_point_1 (0x8c). Within the suffixed pair, '5' sorts before '7'.
     */
    public static final int exo_track_surround_5_point_1 = 0x7f11008c;
    public static final int exo_track_surround_7_point_1 = 0x7f11008d;
    public static final int exo_track_unknown = 0x7f11008e;
    public static final int exposed_dropdown_menu_content_description = 0x7f11008f;
    public static final int fab_transformation_scrim_behavior = 0x7f110090;
    public static final int fab_transformation_sheet_behavior = 0x7f110091;
    public static final int fmt_greetings_waiting_reply = 0x7f110092;
    public static final int fmt_greetings_you_have = 0x7f110093;
    public static final int fmt_little_beckon_you_received = 0x7f110094;
    public static final int format_beckoning_success_with = 0x7f110095;
    public static final int getting_message_fail_prompt_toast = 0x7f110096;
    /**
     * The gt3_ names take the 13 IDs 0x97 through 0xa3. The digit '3' makes no difference to their
     * order relative to header_description, because the first letters already decide it: 'g' is
     * lower than 'h'.
     */
    public static final int gt3_geetest_analyzing = 0x7f110097;
    public static final int gt3_geetest_checking = 0x7f110098;
    public static final int gt3_geetest_click = 0x7f110099;
    public static final int gt3_geetest_closed = 0x7f11009a;
    public static final int gt3_geetest_http_error = 0x7f11009b;
    public static final int gt3_geetest_http_timeout = 0x7f11009c;
    public static final int gt3_geetest_pass = 0x7f11009d;
    public static final int gt3_geetest_please_verify = 0x7f11009e;
    public static final int gt3_geetest_success = 0x7f11009f;
    public static final int gt3_geetest_support = 0x7f1100a0;
    public static final int gt3_geetest_try_again = 0x7f1100a1;
    public static final int gt3_request_data_error = 0x7f1100a2;
    public static final int gt3_request_net_erroe = 0x7f1100a3;
    public static final int header_description = 0x7f1100a4;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100a5;
    /**
     * The hms_ names fill 0x7f1100a6 through 0x7f1100bd: 0xbd minus 0xa6 is 23, plus one gives 24
     * entries, matching the consecutive fields down to hms_update_title.
     */
    public static final int hms_abort = 0x7f1100a6;
    public static final int hms_abort_message = 0x7f1100a7;
    public static final int hms_bindfaildlg_message = 0x7f1100a8;
    public static final int hms_bindfaildlg_title = 0x7f1100a9;
    public static final int hms_cancel = 0x7f1100aa;
    public static final int hms_check_failure = 0x7f1100ab;
    public static final int hms_check_no_update = 0x7f1100ac;
    public static final int hms_checking = 0x7f1100ad;
    public static final int hms_confirm = 0x7f1100ae;
    public static final int hms_download_failure = 0x7f1100af;
    public static final int hms_download_no_space = 0x7f1100b0;
    public static final int hms_download_retry = 0x7f1100b1;
    public static final int hms_downloading = 0x7f1100b2;
    public static final int hms_downloading_loading = 0x7f1100b3;
    public static final int hms_downloading_new = 0x7f1100b4;
    public static final int hms_gamebox_name = 0x7f1100b5;
    public static final int hms_install = 0x7f1100b6;
    public static final int hms_install_message = 0x7f1100b7;
    public static final int hms_push_channel = 0x7f1100b8;
    public static final int hms_retry = 0x7f1100b9;
    public static final int hms_update = 0x7f1100ba;
    public static final int hms_update_message = 0x7f1100bb;
    public static final int hms_update_message_new = 0x7f1100bc;
    public static final int hms_update_title = 0x7f1100bd;
    /**
     * Entries ending in _description, such as this one and the role names around it, are ordinary
     * string IDs like the rest. Nothing in this class marks them differently, so any distinction
     * lies in how callers use the text.
     */
    public static final int icon_content_description = 0x7f1100be;
    public static final int image_description = 0x7f1100bf;
    public static final int imagebutton_description = 0x7f1100c0;
    public static final int item_view_role_description = 0x7f1100c1;
    public static final int leak_canary_test_class_name = 0x7f1100c2;
    public static final int link_description = 0x7f1100c3;
    public static final int loadmore_error = 0x7f1100c4;
    public static final int loadmore_loading = 0x7f1100c5;
    public static final int loadmore_no_more = 0x7f1100c6;
    public static final int login_user_agreement = 0x7f1100c7;
    public static final int mask_video_notes1 = 0x7f1100c8;
    public static final int mask_video_notes2 = 0x7f1100c9;
    public static final int mask_video_tips1 = 0x7f1100ca;
    public static final int mask_video_tips2 = 0x7f1100cb;
    /**
     * In material_slider_range_end and material_slider_range_start, "end" precedes "start" because
     * 'e' is lower than 's', so the range end has the lower ID, 0xcc, and the start follows at
     * 0xcd.
     */
    public static final int material_slider_range_end = 0x7f1100cc;
    public static final int material_slider_range_start = 0x7f1100cd;
    public static final int meet_btn_check_both_interests = 0x7f1100ce;
    public static final int meet_btn_select_both_interests = 0x7f1100cf;
    public static final int meet_check_both_interests = 0x7f1100d0;
    public static final int meet_select_both_interests = 0x7f1100d1;
    public static final int menu_description = 0x7f1100d2;
    public static final int menubar_description = 0x7f1100d3;
    public static final int menuitem_description = 0x7f1100d4;
    public static final int module_perms_location_des = 0x7f1100d5;
    public static final int module_perms_request_location_btn_ask = 0x7f1100d6;
    public static final int moments_btn_send = 0x7f1100d7;
    public static final int moments_details_formatter_title_comments = 0x7f1100d8;
    public static final int moments_details_title = 0x7f1100d9;
    public static final int moments_empty_btn = 0x7f1100da;
    public static final int moments_empty_find_more_friend = 0x7f1100db;
    public static final int moments_empty_my_moments = 0x7f1100dc;
    public static final int moments_empty_nearby = 0x7f1100dd;
    public static final int moments_empty_personal_moments = 0x7f1100de;
    public static final int moments_empty_title_friend = 0x7f1100df;
    public static final int moments_empty_title_nearby = 0x7f1100e0;
    public static final int moments_input_hint = 0x7f1100e1;
    public static final int moments_personal_title = 0x7f1100e2;
    public static final int msg_empty_greetings = 0x7f1100e3;
    /**
     * The mtrl_ names fill 35 IDs, from 0x7f1100e4 to 0x7f110106. Partway through, the index rolls
     * from 0x00ff to 0x0100, so the entry number occupies the full low 16 bits and not just the
     * low byte.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1100e4;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1100e5;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1100e6;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100e7;
    public static final int mtrl_picker_a11y_next_month = 0x7f1100e8;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1100e9;
    public static final int mtrl_picker_announce_current_selection = 0x7f1100ea;
    public static final int mtrl_picker_cancel = 0x7f1100eb;
    public static final int mtrl_picker_confirm = 0x7f1100ec;
    public static final int mtrl_picker_date_header_selected = 0x7f1100ed;
    public static final int mtrl_picker_date_header_title = 0x7f1100ee;
    public static final int mtrl_picker_date_header_unselected = 0x7f1100ef;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1100f0;
    public static final int mtrl_picker_invalid_format = 0x7f1100f1;
    public static final int mtrl_picker_invalid_format_example = 0x7f1100f2;
    public static final int mtrl_picker_invalid_format_use = 0x7f1100f3;
    public static final int mtrl_picker_invalid_range = 0x7f1100f4;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1100f5;
    public static final int mtrl_picker_out_of_range = 0x7f1100f6;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100f7;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100f8;
    public static final int mtrl_picker_range_header_selected = 0x7f1100f9;
    public static final int mtrl_picker_range_header_title = 0x7f1100fa;
    public static final int mtrl_picker_range_header_unselected = 0x7f1100fb;
    public static final int mtrl_picker_save = 0x7f1100fc;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1100fd;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100fe;
    /**
     * Last ID whose index fits in one byte (0x00ff = 255). The next field, 0x7f110100, carries
     * into the third hex digit while the 0x7f11 high half stays the same.
     */
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100ff;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f110100;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f110101;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f110102;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110103;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110104;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110105;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f110106;
    public static final int nearby_people_dialog_btn_positive = 0x7f110107;
    public static final int nearby_people_dialog_text_first_experience = 0x7f110108;
    public static final int nearby_people_title_first_experience = 0x7f110109;
    public static final int no_available_network_prompt_toast = 0x7f11010a;
    public static final int notification_app_download_error = 0x7f11010b;
    public static final int notification_app_downloaded = 0x7f11010c;
    public static final int notification_app_downloading = 0x7f11010d;
    public static final int notification_app_updating_title = 0x7f11010e;
    public static final int password_toggle_content_description = 0x7f11010f;
    public static final int path_password_eye = 0x7f110110;
    public static final int path_password_eye_mask_strike_through = 0x7f110111;
    public static final int path_password_eye_mask_visible = 0x7f110112;
    public static final int path_password_strike_through = 0x7f110113;
    /**
     * The permission_ names start at 0x114 and run to 0x125. permission_btn_ precedes
     * permission_des_, which precedes permission_message_ and then permission_name_, following the
     * letters b, d, m, n.
     */
    public static final int permission_btn_dialog_cancel = 0x7f110114;
    public static final int permission_btn_dialog_goto_grant = 0x7f110115;
    public static final int permission_des_for_audio_record = 0x7f110116;
    public static final int permission_des_for_phone = 0x7f110117;
    public static final int permission_message_permission_failed = 0x7f110118;
    public static final int permission_name_activity_recognition = 0x7f110119;
    public static final int permission_name_calendar = 0x7f11011a;
    public static final int permission_name_call_log = 0x7f11011b;
    public static final int permission_name_camera = 0x7f11011c;
    public static final int permission_name_contacts = 0x7f11011d;
    public static final int permission_name_location = 0x7f11011e;
    public static final int permission_name_microphone = 0x7f11011f;
    public static final int permission_name_phone = 0x7f110120;
    public static final int permission_name_sensors = 0x7f110121;
    public static final int permission_name_sms = 0x7f110122;
    public static final int permission_name_storage = 0x7f110123;
    public static final int permission_requesting = 0x7f110124;
    public static final int permission_title = 0x7f110125;
    /**
     * The picture_ group is the largest here: 0x126 through 0x162 covers 0x3c + 1 = 61 IDs. Any
     * insertion inside it would renumber every later picture_ entry and everything after it.
     */
    public static final int picture_all_audio = 0x7f110126;
    public static final int picture_audio = 0x7f110127;
    public static final int picture_audio_empty = 0x7f110128;
    public static final int picture_audio_error = 0x7f110129;
    public static final int picture_camera = 0x7f11012a;
    public static final int picture_camera_roll = 0x7f11012b;
    public static final int picture_camera_roll_num = 0x7f11012c;
    public static final int picture_cancel = 0x7f11012d;
    public static final int picture_choose_limit_seconds = 0x7f11012e;
    public static final int picture_choose_max_seconds = 0x7f11012f;
    public static final int picture_choose_min_seconds = 0x7f110130;
    public static final int picture_completed = 0x7f110131;
    public static final int picture_confirm = 0x7f110132;
    public static final int picture_data_exception = 0x7f110133;
    public static final int picture_data_null = 0x7f110134;
    public static final int picture_done = 0x7f110135;
    public static final int picture_done_front_num = 0x7f110136;
    public static final int picture_empty = 0x7f110137;
    public static final int picture_empty_audio_title = 0x7f110138;
    public static final int picture_empty_title = 0x7f110139;
    public static final int picture_error = 0x7f11013a;
    public static final int picture_gif_tag = 0x7f11013b;
    public static final int picture_go_setting = 0x7f11013c;
    public static final int picture_jurisdiction = 0x7f11013d;
    public static final int picture_know = 0x7f11013e;
    public static final int picture_long_chart = 0x7f11013f;
    public static final int picture_message_audio_max_num = 0x7f110140;
    public static final int picture_message_max_num = 0x7f110141;
    public static final int picture_message_video_max_num = 0x7f110142;
    public static final int picture_min_img_num = 0x7f110143;
    public static final int picture_min_video_num = 0x7f110144;
    public static final int picture_not_crop_data = 0x7f110145;
    public static final int picture_original_image = 0x7f110146;
    public static final int picture_pause_audio = 0x7f110147;
    public static final int picture_photo_camera = 0x7f110148;
    public static final int picture_photo_pictures = 0x7f110149;
    public static final int picture_photo_recording = 0x7f11014a;
    public static final int picture_photograph = 0x7f11014b;
    public static final int picture_play_audio = 0x7f11014c;
    public static final int picture_please = 0x7f11014d;
    public static final int picture_please_select = 0x7f11014e;
    public static final int picture_preview = 0x7f11014f;
    public static final int picture_preview_image_num = 0x7f110150;
    public static final int picture_preview_num = 0x7f110151;
    public static final int picture_prompt = 0x7f110152;
    public static final int picture_prompt_content = 0x7f110153;
    public static final int picture_quit_audio = 0x7f110154;
    public static final int picture_record_video = 0x7f110155;
    public static final int picture_recording_time_is_short = 0x7f110156;
    public static final int picture_rule = 0x7f110157;
    public static final int picture_save_error = 0x7f110158;
    public static final int picture_save_success = 0x7f110159;
    public static final int picture_select = 0x7f11015a;
    public static final int picture_send = 0x7f11015b;
    public static final int picture_send_num = 0x7f11015c;
    public static final int picture_stop_audio = 0x7f11015d;
    public static final int picture_take_picture = 0x7f11015e;
    public static final int picture_tape = 0x7f11015f;
    public static final int picture_video_error = 0x7f110160;
    public static final int picture_video_toast = 0x7f110161;
    public static final int picture_warning = 0x7f110162;
    public static final int plat_form = 0x7f110163;
    public static final int profile_title_tab_details = 0x7f110164;
    public static final int profile_title_tab_moments = 0x7f110165;
    public static final int progressbar_description = 0x7f110166;
    /**
     * The qfcs_, qfd_ and qfhs_ names are kept as they stand and ordered only by their letters:
     * after the shared 'qf', 'c' < 'd' < 'h'.
     */
    public static final int qfcs_btn_goto_open_notification = 0x7f110167;
    public static final int qfcs_description_open_notification = 0x7f110168;
    public static final int qfcs_title = 0x7f110169;
    public static final int qfcs_title_chat_session = 0x7f11016a;
    public static final int qfd_btn_dialog_cancel = 0x7f11016b;
    public static final int qfd_btn_dialog_goto_grant = 0x7f11016c;
    public static final int qfd_cd_publish_date = 0x7f11016d;
    public static final int qfd_fmt_date_statement = 0x7f11016e;
    public static final int qfd_location_des = 0x7f11016f;
    public static final int qfd_message_permission_failed = 0x7f110170;
    public static final int qfd_module_name = 0x7f110171;
    public static final int qfd_text_btn_willing_to_go = 0x7f110172;
    public static final int qfd_title = 0x7f110173;
    public static final int qfd_title_menu_action_publish = 0x7f110174;
    public static final int qfd_title_request_location = 0x7f110175;
    public static final int qfd_toast_apply_succeed = 0x7f110176;
    public static final int qfhs_btn_shake = 0x7f110177;
    public static final int qfhs_btn_shake_succeed = 0x7f110178;
    public static final int qfhs_shake_manual = 0x7f110179;
    public static final int qfhs_title = 0x7f11017a;
    public static final int qfhs_title_shake_succeed = 0x7f11017b;
    public static final int qfhs_title_shake_succeed_desc = 0x7f11017c;
    public static final int qfhs_title_vip_shake_succeed_desc = 0x7f11017d;
    /**
     * qqbase_message_is_revoked follows all the qf names because its second letter 'q' is higher
     * than 'f', and it precedes radiogroup_description because 'q' is lower than 'r'.
     */
    public static final int qqbase_message_is_revoked = 0x7f11017e;
    public static final int radiogroup_description = 0x7f11017f;
    public static final int recent_stickers_empty = 0x7f110180;
    public static final int rn_tab_description = 0x7f110181;
    public static final int scrollbar_description = 0x7f110182;
    public static final int search_description = 0x7f110183;
    public static final int search_menu_title = 0x7f110184;
    public static final int settings_btn_cancel = 0x7f110185;
    public static final int settings_btn_go_to_open = 0x7f110186;
    public static final int settings_msg_open_location_service_nearby_moment = 0x7f110187;
    public static final int settings_msg_open_location_service_nearby_people = 0x7f110188;
    public static final int settings_title_open_location_service = 0x7f110189;
    public static final int share = 0x7f11018a;
    public static final int spinbutton_description = 0x7f11018b;
    public static final int state_busy_description = 0x7f11018c;
    public static final int state_collapsed_description = 0x7f11018d;
    public static final int state_error_get_location = 0x7f11018e;
    public static final int state_expanded_description = 0x7f11018f;
    public static final int state_mixed_description = 0x7f110190;
    public static final int state_off_description = 0x7f110191;
    public static final int state_on_description = 0x7f110192;
    /**
     * Neither the name nor the ID says anything about the text it points to. The
     * notification-overflow wording, like every other string, lives in the resource tables that
     * Resources reads.
     */
    public static final int status_bar_notification_info_overflow = 0x7f110193;
    public static final int summary_description = 0x7f110194;
    public static final int tablist_description = 0x7f110195;
    public static final int text_toast_empty_input = 0x7f110196;
    public static final int third_app_dl_cancel_download_prompt_ex = 0x7f110197;
    public static final int third_app_dl_install_failed = 0x7f110198;
    public static final int third_app_dl_sure_cancel_download = 0x7f110199;
    public static final int timer_description = 0x7f11019a;
    public static final int title_greeting_list = 0x7f11019b;
    public static final int title_little_beckon = 0x7f11019c;
    public static final int title_qqfeature_imgviewer = 0x7f11019d;
    public static final int toolbar_description = 0x7f11019e;
    public static final int topic_moments_empty_content = 0x7f11019f;
    public static final int transition_name_photo_view = 0x7f1101a0;
    public static final int transition_photo_viewer_bg = 0x7f1101a1;
    /**
     * The ucrop_ names come before update_ and upsdk_. After the shared first letter 'u', 'c'
     * (0x63) is lower than 'p' (0x70), so ucrop_ takes 0x1a2 through 0x1a6.
     */
    public static final int ucrop_error_input_data_is_absent = 0x7f1101a2;
    public static final int ucrop_label_edit_photo = 0x7f1101a3;
    public static final int ucrop_label_original = 0x7f1101a4;
    public static final int ucrop_menu_crop = 0x7f1101a5;
    public static final int ucrop_mutate_exception_hint = 0x7f1101a6;
    public static final int update_user_agreement_desc = 0x7f1101a7;
    public static final int update_user_agreement_title = 0x7f1101a8;
    /**
     * upsdk_ follows update_user_agreement_title because, after "up", 's' (0x73) is higher than
     * 'd' (0x64). The group spans 0x1a9 through 0x1b8, which is 16 entries.
     */
    public static final int upsdk_app_dl_installing = 0x7f1101a9;
    public static final int upsdk_app_download_info_new = 0x7f1101aa;
    public static final int upsdk_app_size = 0x7f1101ab;
    public static final int upsdk_app_version = 0x7f1101ac;
    public static final int upsdk_cancel = 0x7f1101ad;
    public static final int upsdk_checking_update_prompt = 0x7f1101ae;
    public static final int upsdk_choice_update = 0x7f1101af;
    public static final int upsdk_detail = 0x7f1101b0;
    public static final int upsdk_install = 0x7f1101b1;
    public static final int upsdk_ota_app_name = 0x7f1101b2;
    public static final int upsdk_ota_cancel = 0x7f1101b3;
    public static final int upsdk_ota_force_cancel_new = 0x7f1101b4;
    public static final int upsdk_ota_notify_updatebtn = 0x7f1101b5;
    public static final int upsdk_ota_title = 0x7f1101b6;
    public static final int upsdk_update_check_no_new_version = 0x7f1101b7;
    public static final int upsdk_updating = 0x7f1101b8;
    public static final int user_info_guide_btn_add = 0x7f1101b9;
    public static final int user_info_guide_btn_complete = 0x7f1101ba;
    public static final int user_info_guide_description_life_images = 0x7f1101bb;
    public static final int user_info_guide_description_user_info = 0x7f1101bc;
    public static final int user_info_guide_title = 0x7f1101bd;
    /**
     * The video_ names sort by the word after video_: break_by_me < break_by_other < break_tips <
     * chat < unmask. Within "break_by" the comparison falls to 'm' versus 'o', and "break_by"
     * precedes "break_t" because 'b' is lower than 't'.
     */
    public static final int video_break_by_me_tips = 0x7f1101be;
    public static final int video_break_by_other_tips = 0x7f1101bf;
    public static final int video_break_tips = 0x7f1101c0;
    public static final int video_chat_face_tips = 0x7f1101c1;
    public static final int video_chat_info = 0x7f1101c2;
    public static final int video_unmask_tips = 0x7f1101c3;
    /**
     * The x_recycler_ names come last because 'x' is the highest first letter among the lowercase
     * names, so this group ends the table at 0x1c4 through 0x1c8.
     */
    public static final int x_recycler_click_load_more = 0x7f1101c4;
    public static final int x_recycler_data_empty = 0x7f1101c5;
    public static final int x_recycler_load_error = 0x7f1101c6;
    public static final int x_recycler_load_more_message = 0x7f1101c7;
    /**
     * Final entry: 0x7f1101c8 has index 0x01c8 = 456, so the table holds 457 IDs numbered 0
     * through 456. A new string whose name sorts after this one would take 0x7f1101c9 without
     * moving any existing value.
     */
    public static final int x_recycler_more_not = 0x7f1101c8;
}
