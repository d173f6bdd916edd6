/*
 * Shows a card with two circular avatars, a title and a description, all filled from a
 * MeetInfoCardBody. It stays invisible until setMeetInfo supplies data. That call stores `to`,
 * loads both avatars with a grey circle placeholder, sets the texts, and gives the right avatar a
 * MeetCardDateClickListener built on this card.
 */
package com.dorrelix.qiaoqiao.chatroom.icebreaking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorrelix.qiaoqiao.base.vo.MeetInfoCardBody
import com.dorrelix.qiaoqiao.chatroom.R
import unnamed.MeetCardDateClickListener
import unnamed.UiEventBinder
import unnamed.ViewLifecycleOwner
import unnamed.loadCircleImageWithPlaceholder

class MeetInfoMeetCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Pairs a UiEventBinder with a ViewLifecycleOwner wrapping this view.
     */
    val cardController = UiEventBinder(context, ViewLifecycleOwner(this))

    var to: String = "";

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(R.layout.chatroom_layout_meet_card, this)
        // INVISIBLE keeps the card's space in the layout while it has no data.
        this.visibility = View.INVISIBLE
    }


    fun setMeetInfo(meetInfoCardBody: MeetInfoCardBody) {
        // This is the only place `to` is changed from its empty default.
        to = meetInfoCardBody.to;
        val meetBody = meetInfoCardBody.data;
        this.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.left_photo).loadCircleImageWithPlaceholder(
            meetBody.userAvatar,
            R.drawable.qqbase_circle_gray
        )
        findViewById<ImageView>(R.id.right_photo).loadCircleImageWithPlaceholder(
            meetBody.remoteAvatar,
            R.drawable.qqbase_circle_gray
        )
        findViewById<TextView>(R.id.ice_breaking_card_title).setText(meetBody.title)
        findViewById<TextView>(R.id.ice_breaking_card_desc).setText(meetBody.tail)
        // Setting this listener again replaces the earlier one, so repeated calls do not stack
        // handlers.
        findViewById<ImageView>(R.id.right_photo).setOnClickListener(
            MeetCardDateClickListener(
                this
            )
        )
    }

}
