/*
 * Maps each mipmap image name to the int resource ID that the Android resource system uses to look
 * up that image. All 133 IDs share the upper half 0x7f0e, which is the app package byte 0x7f
 * followed by the type byte for this resource type. Their lower 16 bits run from 0x0000 to 0x0084
 * with no gaps and follow the sorted order of the names. The class holds only constants, so it has
 * no state and needs no order of calls.
 */
package com.dorrelix.qiaoqiao;

/**
 * Final, so it cannot be extended. The other resource types sit in sibling classes with their own
 * type bytes: 0x0f, 0x10, 0x14 and 0x15.
 */
public final class R$mipmap {
  /**
   * Entry index 0 of the 0x7f0e type. Each later field adds one to the low 16 bits, so a name's
   * position in this list equals its entry index.
   */
  public static final int bg_dialog_id_certified = 0x7f0e0000;

  public static final int bg_dialog_improved_info = 0x7f0e0001;

  public static final int bg_dialog_three_certified = 0x7f0e0002;

  public static final int bg_mine_location = 0x7f0e0003;

  public static final int bg_picture_icon = 0x7f0e0004;

  public static final int bg_popwin_notice = 0x7f0e0005;

  public static final int bg_profile_date_notice = 0x7f0e0006;

  public static final int bg_profile_empty = 0x7f0e0007;

  public static final int bg_version_upgrade_dialog = 0x7f0e0008;

  public static final int btn_meet_item_date = 0x7f0e0009;

  /**
   * The indices follow the sorted names. Adding an image whose name sorts before this one shifts
   * this ID and every later ID by one, so code must refer to the field, never to a copied literal.
   */
  public static final int gt3logogray = 0x7f0e000a;

  public static final int gt3logogreen = 0x7f0e000b;

  public static final int gt3logored = 0x7f0e000c;

  public static final int ic_apply_empty_img = 0x7f0e000d;

  public static final int ic_back_common = 0x7f0e000e;

  public static final int ic_back_white = 0x7f0e000f;

  public static final int ic_beckoning_home_icon = 0x7f0e0010;

  public static final int ic_beckoning_home_thumb = 0x7f0e0011;

  public static final int ic_beckoning_img1 = 0x7f0e0012;

  public static final int ic_beckoning_img2 = 0x7f0e0013;

  public static final int ic_beckoning_img3 = 0x7f0e0014;

  public static final int ic_beckoning_img4 = 0x7f0e0015;

  public static final int ic_beckoning_img5 = 0x7f0e0016;

  public static final int ic_beckoning_img6 = 0x7f0e0017;

  public static final int ic_beckoning_img7 = 0x7f0e0018;

  public static final int ic_beckoning_img8 = 0x7f0e0019;

  public static final int ic_beckoning_love = 0x7f0e001a;

  public static final int ic_date_male_icon = 0x7f0e001b;

  public static final int ic_dialog_addtag_daily = 0x7f0e001c;

  public static final int ic_dialog_addtag_interest = 0x7f0e001d;

  public static final int ic_dialog_addtag_photo = 0x7f0e001e;

  public static final int ic_dialog_certified_pic = 0x7f0e001f;

  public static final int ic_dialog_close = 0x7f0e0020;

  public static final int ic_dialog_completed_pic = 0x7f0e0021;

  public static final int ic_dialog_notification = 0x7f0e0022;

  public static final int ic_discover_flash_chat_tag = 0x7f0e0023;

  public static final int ic_guide_meet_date_notice = 0x7f0e0024;

  public static final int ic_guide_meet_info_hand = 0x7f0e0025;

  public static final int ic_guide_meet_info_notice = 0x7f0e0026;

  public static final int ic_guide_meet_move_hand = 0x7f0e0027;

  public static final int ic_guide_meet_move_notice = 0x7f0e0028;

  /**
   * Each tab icon here is followed by its _active variant at the next index, for example 0x29 and
   * 0x2a. This pairing comes only from the sorted names, so code that switches between the two
   * should use both fields rather than adding one to an ID.
   */
  public static final int ic_home_tab_date = 0x7f0e0029;

  public static final int ic_home_tab_date_active = 0x7f0e002a;

  public static final int ic_home_tab_main = 0x7f0e002b;

  public static final int ic_home_tab_main_active = 0x7f0e002c;

  public static final int ic_home_tab_message = 0x7f0e002d;

  public static final int ic_home_tab_message_active = 0x7f0e002e;

  public static final int ic_home_tab_mine = 0x7f0e002f;

  public static final int ic_home_tab_mine_active = 0x7f0e0030;

  /**
   * Worked example: 0x7f0e0031 splits into package 0x7f, type 0x0e and entry 0x0031, which is 49,
   * making this the 50th field in the list. If the value does not match the packaged resource
   * table, lookup fails at run time.
   */
  public static final int ic_launcher = 0x7f0e0031;

  public static final int ic_launcher_round = 0x7f0e0032;

  public static final int ic_login_logo = 0x7f0e0033;

  public static final int ic_login_volume_off = 0x7f0e0034;

  public static final int ic_login_volume_on = 0x7f0e0035;

  public static final int ic_meet_empty = 0x7f0e0036;

  public static final int ic_meet_item_certified = 0x7f0e0037;

  public static final int ic_meet_item_date = 0x7f0e0038;

  public static final int ic_meet_item_date_icon = 0x7f0e0039;

  public static final int ic_meet_title_apply = 0x7f0e003a;

  public static final int ic_message_extra = 0x7f0e003b;

  public static final int ic_message_extra_camera = 0x7f0e003c;

  public static final int ic_message_extra_close = 0x7f0e003d;

  public static final int ic_message_extra_photo = 0x7f0e003e;

  public static final int ic_message_extra_record = 0x7f0e003f;

  public static final int ic_message_hi = 0x7f0e0040;

  public static final int ic_message_keyboard = 0x7f0e0041;

  public static final int ic_message_meme_checked = 0x7f0e0042;

  public static final int ic_message_meme_normal = 0x7f0e0043;

  public static final int ic_message_star = 0x7f0e0044;

  public static final int ic_message_voice = 0x7f0e0045;

  public static final int ic_message_voice_keyboard = 0x7f0e0046;

  /**
   * Every field is a static final int set from a literal, so each is a compile-time constant that
   * Java copies into every class that reads it. A class compiled against older values keeps those
   * values until it is recompiled.
   */
  public static final int ic_mine_certificated = 0x7f0e0047;

  public static final int ic_mine_date = 0x7f0e0048;

  public static final int ic_mine_edit = 0x7f0e0049;

  public static final int ic_mine_location = 0x7f0e004a;

  public static final int ic_mine_member = 0x7f0e004b;

  public static final int ic_mine_setting = 0x7f0e004c;

  public static final int ic_msg_list_option_all = 0x7f0e004d;

  public static final int ic_msg_star_friend = 0x7f0e004e;

  public static final int ic_msg_unlock_friend = 0x7f0e004f;

  public static final int ic_poi_nearby_search = 0x7f0e0050;

  public static final int ic_profile_close = 0x7f0e0051;

  public static final int ic_profile_date_info_btn = 0x7f0e0052;

  public static final int ic_profile_date_info_btn_up = 0x7f0e0053;

  public static final int ic_profile_education_unverified = 0x7f0e0054;

  public static final int ic_profile_education_verified = 0x7f0e0055;

  public static final int ic_profile_id_unverified = 0x7f0e0056;

  public static final int ic_profile_id_verified = 0x7f0e0057;

  public static final int ic_profile_report = 0x7f0e0058;

  public static final int ic_profile_vip = 0x7f0e0059;

  public static final int ic_profile_work_unverified = 0x7f0e005a;

  public static final int ic_profile_work_verified = 0x7f0e005b;

  public static final int ic_publish_empty = 0x7f0e005c;

  public static final int ic_release_dynamic_add = 0x7f0e005d;

  public static final int ic_release_dynamic_camera = 0x7f0e005e;

  public static final int ic_release_dynamic_emoji = 0x7f0e005f;

  public static final int ic_release_dynamic_location = 0x7f0e0060;

  public static final int ic_release_dynamic_location_enable = 0x7f0e0061;

  public static final int ic_release_dynamic_photo = 0x7f0e0062;

  public static final int ic_release_dynamic_picture_add = 0x7f0e0063;

  public static final int ic_release_dynamic_picture_close = 0x7f0e0064;

  public static final int ic_release_dynamic_topic = 0x7f0e0065;

  public static final int ic_release_dynamic_topic_close = 0x7f0e0066;

  public static final int ic_release_dynamic_video_btn = 0x7f0e0067;

  public static final int ic_share_session = 0x7f0e0068;

  public static final int ic_share_timeline = 0x7f0e0069;

  public static final int ic_title_back = 0x7f0e006a;

  public static final int ic_title_option = 0x7f0e006b;

  /**
   * The ic_topic_ names fall into mult and single groups only by name, and the IDs carry no
   * grouping. The two groups form the runs 0x6d to 0x73 and 0x74 to 0x7a only because of sort
   * order, and the entry at 0x6c belongs to neither run.
   */
  public static final int ic_topic_dining = 0x7f0e006c;

  public static final int ic_topic_mult_board = 0x7f0e006d;

  public static final int ic_topic_mult_drink = 0x7f0e006e;

  public static final int ic_topic_mult_other = 0x7f0e006f;

  public static final int ic_topic_mult_script = 0x7f0e0070;

  public static final int ic_topic_mult_sports = 0x7f0e0071;

  public static final int ic_topic_mult_takegism = 0x7f0e0072;

  public static final int ic_topic_mult_werewolf = 0x7f0e0073;

  public static final int ic_topic_single_coffee = 0x7f0e0074;

  public static final int ic_topic_single_drink = 0x7f0e0075;

  public static final int ic_topic_single_exhibition = 0x7f0e0076;

  public static final int ic_topic_single_lowtea = 0x7f0e0077;

  public static final int ic_topic_single_movie = 0x7f0e0078;

  public static final int ic_topic_single_park = 0x7f0e0079;

  public static final int ic_topic_single_running = 0x7f0e007a;

  public static final int ic_user_profile_date = 0x7f0e007b;

  public static final int ic_user_profile_date_success = 0x7f0e007c;

  public static final int ic_user_profile_id = 0x7f0e007d;

  public static final int ic_user_profile_meet = 0x7f0e007e;

  public static final int ic_user_profile_unmeet = 0x7f0e007f;

  public static final int ic_version_upgrade_dialog_new = 0x7f0e0080;

  public static final int icon_back = 0x7f0e0081;

  public static final int icon_huawei_first = 0x7f0e0082;

  public static final int icon_logo = 0x7f0e0083;

  /**
   * Last entry, at index 0x84 (132). The type holds 133 entries, so no image here has an index
   * above 0x84 under 0x7f0e.
   */
  public static final int login_btn = 0x7f0e0084;

  /**
   * Private, so no instance can exist; only the static fields are ever read.
   */
  private R$mipmap() {}
}
