/*
 * Shows a custom centered toast from a QQToast value, and picks the layout without a title when
 * there is no title.
 */
package com.dorrelix.qiaoqiao.base.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dorrelix.qiaoqiao.base.R
import com.dorrelix.qiaoqiao.base.vo.QQToast
import kotlin.jvm.JvmStatic

object QQToastUtil {
  @JvmStatic
  fun showMessage(context: Context?, toastVo: QQToast) {
    if (context == null) return
    val layoutResId = when {
      toastVo.title.isNullOrEmpty() -> R.layout.qqbase_layout_qqtoast_simple
      else -> R.layout.qqbase_layout_qqtoast
    }
    val toast = Toast(context)
    val view = LayoutInflater.from(context).inflate(layoutResId, null)
    // The findViewById results are treated as nullable, so a layout that lacks either field skips
    // it instead of failing.
    view.findViewById<TextView?>(R.id.toast_title)?.apply {
      visibility = if (toastVo.title.isNullOrEmpty()) View.GONE else View.VISIBLE
      text = toastVo.title
    }
    view.findViewById<TextView?>(R.id.toast_message)?.apply {
      text = toastVo.text
    }
    toast.view = view
    toast.setGravity(Gravity.CENTER, 0, 0)
    // Toasts offer only two lengths, so a duration of 5000 or less becomes short, anything longer
    // becomes long, and null becomes short; for example, 3000 gives short.
    toastVo.duration?.let {
      toast.duration = if (it <= 5000) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
    } ?: let { toast.duration = Toast.LENGTH_SHORT }

    toast.show()
  }
}
