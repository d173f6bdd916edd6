/*
 * Gives five raw resource files the int IDs 0x7f100000 to 0x7f100004, numbered in sorted name
 * order, for opening them through the Android resource system.
 */
package com.dorrelix.qiaoqiao;

public final class R$raw {
  public static final int js_view_screens_profile_components_asset_city = 0x7f100000;

  public static final int js_view_screens_profile_components_asset_occupation = 0x7f100001;

  public static final int new_message = 0x7f100002;

  public static final int node_modules_reactnativecodepush_package = 0x7f100003;

  public static final int picture_music = 0x7f100004;

  private R$raw() {}
}
