/*
 * Holds the one transition resource ID: entry 0 under type byte 0x14.
 */
package com.dorrelix.qiaoqiao;

public final class R$transition {
  public static final int image_shared_element_transition = 0x7f140000;

  private R$transition() {}
}
