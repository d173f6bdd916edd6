/*
 * Holds permission name strings as compile-time constants, grouped in a nested class so callers
 * read them as Manifest.permission fields.
 */
package com.dorrelix.qiaoqiao;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dorrelix.qiaoqiao.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.dorrelix.qiaoqiao.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.dorrelix.qiaoqiao.permission.MIPUSH_RECEIVE";
    public static final String bridge = "com.dorrelix.qiaoqiao.andpermission.bridge";
  }
}
