/*
 * A dismissible prompt, inflated from its own layout, that asks the user to complete their
 * profile. The action button opens the profile editor at page index 1. The close button stores the
 * current day under a key prefixed by UserSession.keyPrefix(), so the companion checks report the
 * prompt as not showable until the day changes. Both show and hide notify onHideOrShowListener
 * first, clear anything queued on the handler, then animate with a zero offset.
 */
package com.dorrelix.qiaoqiao.ui.fulfilinfo

import android.content.Context
import android.os.Handler
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.slideDownFadeOut
import com.dorrelix.qiaoqiao.base.utils.slideUpFadeIn
import com.dorrelix.qiaoqiao.home.user.EditProfileActivity
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmOverloads
import unnamed.ReferenceHolder
import unnamed.SharedPreferencesWrapper
import unnamed.UserSession
import unnamed.startActivityWithIntent

class FulfilInfoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    class GuideInfo(val description: String?, val btnText: String?, val isUserInfo: Boolean)

    /**
     * Reuses the wrapper already in the shared holder; only when the holder is empty does it build
     * one and store it as a strong reference.
     */
    private val prefsWrapper by lazy(LazyThreadSafetyMode.NONE) {
        val holder = SharedPreferencesWrapper.instanceHolder
        holder.get() ?: run {
            val instance = SharedPreferencesWrapper(
                PreferenceManager.getDefaultSharedPreferences(context)
            )
            holder.set(instance, ReferenceHolder.RefType.STRONG)
            instance
        }
    }
    /**
     * Always zero, so both slide animations run with no offset.
     */
    private val animOffset: Float
        get() = 0f
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler()
    }
    private val mContext = context
    var onHideOrShowListener: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_fulfil_info, this)
        // The prompt hides itself as soon as the editor is launched, without recording a close
        // day, so it can be offered again later.
        findViewById<TextView>(R.id.fulfil_info_btn).setOnClickListener {
            startActivityWithIntent(mContext, EditProfileActivity::class.java) {
                it.putExtra("pageIndex", 1)
            }
            cancelPendingHide()
            hide()
        }
        findViewById<ImageButton>(R.id.fulfil_info_close_btn).setOnClickListener {
            cancelPendingHide()
            // Millis divided by 86400000 gives whole days since the epoch in UTC; for example,
            // 172800000 ms is stored as day 2.
            prefsWrapper.preferences
                .edit()
                .putLong("${UserSession.keyPrefix()}fulfil_info_hide_time", System.currentTimeMillis() / 86400000L)
                .apply()
            hide()
        }
    }

    /**
     * Passing null removes every callback and message queued on this handler.
     */
    fun cancelPendingHide() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        System.currentTimeMillis()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        System.currentTimeMillis()
        // Clears queued work so nothing runs against a view that is no longer attached.
        cancelPendingHide()
    }

    /**
     * Without animation the view goes GONE at once; otherwise the slide-down fade-out hides it.
     */
    fun hide(withAnim: Boolean = true) {
        onHideOrShowListener?.invoke(false)
        cancelPendingHide()
        if (withAnim) {
            slideDownFadeOut(animOffset)
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Changes only the two texts; neither the visibility nor the isUserInfo flag is touched here.
     */
    fun setGuideInfo(info: GuideInfo) {
        findViewById<TextView>(R.id.fulfil_info_description)?.text = info.description
        findViewById<TextView>(R.id.fulfil_info_btn)?.text = info.btnText
    }

    /**
     * The counterpart of hide(): the listener hears about it, then the prompt slides in.
     */
    fun show() {
        onHideOrShowListener?.invoke(true)
        cancelPendingHide()
        visibility = View.VISIBLE
        slideUpFadeIn(animOffset)
    }

    companion object {
        /**
         * The close button stores the day (days since the epoch) the prompt was closed; it is not
         * offered again that day.
         */
        private fun closedToday(context: Context): Boolean =
            SharedPreferencesWrapper.getInstance(context).preferences
                .getLong("${UserSession.keyPrefix()}fulfil_info_hide_time", -1L) == System.currentTimeMillis() / 86400000L

        /**
         * A missing key reads as -1, which never matches a non-negative day number, so a prompt
         * never closed is showable.
         */
        @JvmStatic
        fun canShowFulfilUserInfo(context: Context): Boolean = !closedToday(context)

        @JvmStatic
        fun canShowFulfilLifeImages(context: Context): Boolean = !closedToday(context)
    }
}
