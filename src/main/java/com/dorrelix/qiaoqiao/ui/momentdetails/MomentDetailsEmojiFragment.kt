/*
 * Adapts the shared emoji picker for the moment details screen. It hides the send button and
 * routes delete and emoji taps to the input field of the hosting MomentDetailsActivity2. Under any
 * other host activity, both taps do nothing.
 */
package com.dorrelix.qiaoqiao.ui.momentdetails

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.view.isVisible

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.ui.stickers.EmojiFragment
import com.dorrelix.qiaoqiao.base.vo.Sticker

class MomentDetailsEmojiFragment: EmojiFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.send_emoji)?.isVisible = false
        requireView().findViewById<Button>(R.id.delete_emoji).setOnClickListener {
            (activity as? MomentDetailsActivity2)?.deleteInputETCharacter()
        }
    }

    /**
     * A sticker without an emoji appends an empty string.
     */
    override fun handleOnItemClick(sticker: Sticker, position: Int) {
        (activity as? MomentDetailsActivity2)?.appendEmoji(sticker.emoji?.processed ?: "")
    }

}
