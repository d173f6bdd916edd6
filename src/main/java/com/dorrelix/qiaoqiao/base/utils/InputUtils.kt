/*
 * Soft-keyboard helpers written as extensions: deleting one character with a delete key press,
 * hiding or showing the input method, and reporting when the keyboard opens or closes by watching
 * layout changes. The view helpers return at once on a null receiver.
 */
@file:JvmName("InputUtils")

package com.dorrelix.qiaoqiao.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Sends a KEYCODE_DEL down and up pair, like one backspace press, and is skipped when the text is
 * empty.
 */
fun EditText?.deleteOne() {
  if (this == null) return
  if (text.isNotEmpty()) {
    dispatchKeyEvent(KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0))
    dispatchKeyEvent(KeyEvent(0L, 0L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0))
  }
}

fun View?.hideKeyboard() {
  if (this == null) return
  val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun View?.showSoftKeyboard() {
  if (this == null) return
  requestFocus()
  val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  imm.showSoftInput(this, 0)
}

/**
 * Does nothing when no view in the activity has focus.
 */
fun Activity.hideKeyboard() {
  currentFocus.hideKeyboard()
}

fun Activity.listenKeyboardVisibility(callback: ((Boolean) -> Unit)?) {
  val activityContentView = findViewById<ViewGroup>(android.R.id.content)
  val userContentView = activityContentView?.getChildAt(0)
  if (activityContentView == null || userContentView == null) {
    Log.w("InputUtils", "Activity has no content area for input")
    return
  }
  val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
    // Starts as closed, so a keyboard that is already open at the first layout reports true; after
    // that only changes are reported.
    private var wasOpen = false
    override fun onGlobalLayout() {
      val displayFrame = Rect()
      userContentView.getWindowVisibleDisplayFrame(displayFrame)
      val locationOnScreen = intArrayOf(0, 0)
      activityContentView.getLocationOnScreen(locationOnScreen)
      // Example: content height 2000, visible frame height 1200 and content top 80 give 720, which
      // is above the 300 threshold, so the keyboard counts as open.
      val heightDiff = userContentView.height -
          displayFrame.height() - locationOnScreen[1]
      // The keyboard counts as open once it hides more than 15% of the content height
      val isOpen = heightDiff > userContentView.height * 0.15
      if (wasOpen != isOpen) {
        callback?.invoke(isOpen)
        wasOpen = isOpen
      }
    }
  }
  userContentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
}
