/*
 * Inflates a user card layout into this CardView and fills it from a QQUser in setUserInfo. The
 * avatar is loaded as a circle with a placeholder, and the text fields show age and height with
 * unit suffixes plus education, occupation, nickname and signature. Photo slots in the array are
 * shown, hidden or made clickable according to the user's photo list.
 */
package com.dorrelix.qiaoqiao.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.utils.PhotoViewerUtil

class UserInfoCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val cxtNonNull: Context = context

    private var user: QQUser? = null

    init {
        // Inflating with this as the root attaches the layout, so the later findViewById lookups
        // resolve inside the card.
        LayoutInflater.from(context).inflate(R.layout.layout_user_info_card, this)
    }

    fun setUserInfo(user: QQUser) {
        this.user = user

        val avatar = findViewById<ImageView>(R.id.avatar)
        ImageUtil.loadCircle(
            avatar, user.avatar, DrawableUtil.getDrawable(R.drawable.ic_image_placeholder)
        )

        arrayOf<ImageView>().also { array ->
            LogTool.d(
                TAG,
                "load user photo: " + user.photos
            )
            // Slot i shows photo i if it exists and is hidden otherwise.
            for (i in array.indices) {

                val photos = user.photos
                val one = array[i]
                // An empty or null photo list hides the slot and leaves it with no click listener.
                if (photos.isNullOrEmpty()) {
                    one.visibility = View.GONE
                    continue
                }
                val item = photos.getOrNull(i)
                one.visibility = if (item != null) View.VISIBLE else View.GONE
                item?.run {
                    ImageUtil.load2(one, this.url, 0, 0)
                }
                one.setOnClickListener {
                    // Tapping opens the viewer on the whole photo list starting at this slot's
                    // index, with null URLs passed as empty strings.
                    PhotoViewerUtil.browsePhotos(context, photos.map { it.url ?: "" }, i)
                }
            }
        }


        // Age and height are shown as raw numbers followed by a fixed unit suffix.
        findViewById<TextView>(R.id.user_age).text = "${user.age}岁"
        findViewById<TextView>(R.id.user_height).text = "${user.height}CM"
        findViewById<TextView>(R.id.user_education).text = user.education
        findViewById<TextView>(R.id.user_occupation).text = user.occupation
        findViewById<TextView>(R.id.user_name).text = user.nickName
        findViewById<TextView>(R.id.user_signature).text = user.signature

    }


    companion object {
        private const val TAG = "UserInfoCardView"
    }
}
