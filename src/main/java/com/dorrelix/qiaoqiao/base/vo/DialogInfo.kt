/*
 * Immutable settings for building a dialog: optional title, message, icon, and button labels with
 * their click listeners. Dialogs are cancellable unless told otherwise.
 */
package com.dorrelix.qiaoqiao.base.vo

import android.content.DialogInterface
import android.graphics.drawable.Drawable

data class DialogInfo(val title: String? = null,
                      val message: String? = null,
                      val cancellable: Boolean = true,
                      val posBtn: String? = null,
                      val negBtn: String? = null,
                      val titleIcon: Drawable? = null,
                      val posCallback: DialogInterface.OnClickListener? = null,
                      val negCallback: DialogInterface.OnClickListener? = null)
