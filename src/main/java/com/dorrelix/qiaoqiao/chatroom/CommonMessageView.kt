/*
 * Builds a chat message row once. The sent or received bubble layout is inflated into this view,
 * and the caller's content layout is then inflated into that bubble's chat_msg_container.
 */
package com.dorrelix.qiaoqiao.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.JvmOverloads

open class CommonMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {
  open fun setContentView(@androidx.annotation.LayoutRes layoutId: Int, isSentType: () -> Boolean) {
    // A view that already has children returns at once, so later calls, including their isSentType
    // choice, have no effect.
    when (childCount > 0) {
      true -> return
      false -> LayoutInflater.from(context)
          .inflate(when (isSentType()) {
            true -> R.layout.chatroom_item_sent
            false -> R.layout.chatroom_item_received
          }, this)
          .run {
            findViewById<ViewGroup>(R.id.chat_msg_container)
          }
          .run {
            LayoutInflater.from(this@CommonMessageView.context).inflate(layoutId, this)
          }
    }
  }
}
