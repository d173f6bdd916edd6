/*
 * An emoji picker that writes into the content field of PublishTimelineActivity instead of
 * sending. A tapped sticker's processed emoji text goes into that field, the send button is
 * hidden, and the delete button removes a character by replaying a DEL key press. Under any other
 * host activity, taps and deletes do nothing.
 */
package com.dorrelix.qiaoqiao.ui.dynamic

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity
import com.dorrelix.qiaoqiao.ui.stickers.EmojiFragment

open class DynamicEmojiFragment : EmojiFragment() {

    override fun handleOnItemClick(sticker: Sticker, position: Int) {
        val root = activity
        if (root is PublishTimelineActivity) {
            // A sticker without an emoji inserts an empty string, so the field is left unchanged.
            val text = sticker.emoji?.processed ?: ""
            val editText = root.contentEditText
            // Only a null Editable takes the set-and-move-cursor path; any existing text, even
            // empty, is appended to.
            if (editText.text == null) {
                editText.setText(text)
                editText.setSelection(editText.text.length)
            } else {
                editText.append(text)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.send_emoji).visibility = View.GONE
        requireView().findViewById<Button>(R.id.delete_emoji).setOnClickListener {
            val root = activity
            if (root is PublishTimelineActivity) {
                val editText = root.contentEditText
                if (editText != null && (editText.text?.length ?: 0) > 0) {
                    // Sending both the down and up events makes the field handle DEL as one full
                    // key press; nothing is sent while the field is empty.
                    val event = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0)
                    root.contentEditText.dispatchKeyEvent(event)
                    root.contentEditText.dispatchKeyEvent(
                        KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
