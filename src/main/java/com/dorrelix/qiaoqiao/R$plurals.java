/*
 * Holds the single resource ID under type byte 0x0f, for a plural-form string resource.
 */
package com.dorrelix.qiaoqiao;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0f0000;

  private R$plurals() {}
}
