/*
 * A compound view that inflates its layout into itself and shows a user's height, hometown,
 * occupation and education as text. showUserInfo fills each TextView and uses the same placeholder
 * text when the user or a field is missing.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.module.user.QQUser

class NearbyUserInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The lookups are lazy and unsynchronised, and they stay null if an id is not in the inflated
     * layout.
     */
    private val heightView: TextView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.user_height) }
    private val locationView: TextView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.user_location) }
    private val occupationView: TextView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.user_occupation) }
    private val educationView: TextView? by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.user_education) }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_nearby_user_info_view, this, true)
    }

    fun showUserInfo(user: QQUser?) {
        val height = user?.height
        // Height is a string. Null or empty shows the placeholder; otherwise "CM" is appended, so
        // "175" becomes "175CM".
        if (height.isNullOrEmpty()) {
            heightView?.text = "未知"
        } else {
            heightView?.text = height + "CM"
        }
        // Only null falls back to the placeholder here, so an empty string shows as blank text.
        locationView?.text = user?.hometown ?: "未知"
        occupationView?.text = user?.occupation ?: "未知"
        educationView?.text = user?.education ?: "未知"
    }
}
