/*
 * Renders one nearby-people list item. The init block inflates layout_nearby_view into this
 * FrameLayout, and bindData fills the nickname, avatar, age, constellation, distance text, online
 * and heart badges and description from a NearbyPeople. It also wires the avatar and whole-item
 * clicks to an OnClickActionListener. Optional extra content replaces a placeholder inside the
 * moment ConstraintLayout through addVariantContentView. User info, tags and images are pushed
 * separately through the update methods to their own child views.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.module.user.QQUser
import com.dorrelix.qiaoqiao.vo.InterestTag
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.dorrelix.qiaoqiao.vo.QQImage

/**
 * NearbyView. 用来显示每个用户的view
 *
 */
class NearbyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "NearbyView"
        private const val KEY_IS_TEXT_EXPANDED = "is_content_expanded"
        private const val KEY_SHOULD_ANIMATE_FAVOR = "should_animate_favor"
    }

    /**
     * Callbacks for the two click targets: bindData wires the avatar to onUserAvatarClicked and
     * the whole item to onNearbyViewClicked.
     */
    interface OnClickActionListener {
        /**
         * 用户点击了整个Item的回调
         * @param nearbyPeople
         */
        fun onNearbyViewClicked(nearbyPeople: NearbyPeople)

        /**
         * 点击了用户头像的回调
         * @param nearbyPeople
         */
        fun onUserAvatarClicked(nearbyPeople: NearbyPeople)
    }

    /**
     * Inner ConstraintLayout holding the placeholder that addVariantContentView swaps out; it is
     * assigned in init right after inflation, so it is set before any other method runs.
     */
    private val momentView: ConstraintLayout

    // Child views are looked up on first access and looked up again while still missing
    private var avatarView: ImageView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.avatar_image)
            }
            return field
        }
    private var userOnlineView: ImageView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.is_user_online)
            }
            return field
        }
    private var isHeartView: ImageView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.outer_circle)
            }
            return field
        }
    private var ageAndGenderView: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.age_and_gender)
            }
            return field
        }
    private var constellationView: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.constellation)
            }
            return field
        }
    private var contentView: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.nearby_content)
            }
            return field
        }
    private var locAndPublishTimeView: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.distance)
            }
            return field
        }
    private var nickName: TextView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.user_nickname)
            }
            return field
        }
    private var userInfoView: NearbyUserInfoView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.nearby_user_info_view)
            }
            return field
        }
    private var tagsView: NearbyTagsView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.nearby_tags_view)
            }
            return field
        }
    private var imagesView: NearbyImagesView? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.nearby_images_view)
            }
            return field
        }

    /**
     * Last item passed to bindData; other classes can read it, but only bindData changes it.
     */
    var currentPeople: NearbyPeople? = null
        private set
    private var onClickActionListener: OnClickActionListener? = null

    /**
     * Root of the layout inflated by addVariantContentView; it stays null until that call gets
     * past its early return.
     */
    private var variantContentView: View? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_nearby_view, this)
        momentView = findViewById(R.id.moment_view)
    }

    fun addVariantContentView(
            innerLayoutId: Int,
            lp: ConstraintLayout.LayoutParams?
    ) {
        val placeHolder = this.findViewById<View>(R.id.variant_contents_place_holder)
        // A layout id of -1 means no extra content. The placeholder is also gone once an earlier
        // call has replaced it, so only the first successful call changes the layout.
        if (innerLayoutId == -1 || placeHolder == null) {
            return
        }
        // Inflated without a parent, so the root's own layout params are not used; the params come
        // from lp or the placeholder below.
        val variantContentView = LayoutInflater.from(context)
                .inflate(innerLayoutId, null)
        this.variantContentView = variantContentView
        val oldLayoutParams = placeHolder.layoutParams as ConstraintLayout.LayoutParams
        val i = momentView.indexOfChild(placeHolder)
        // When lp is given, its four edge constraints, top margin and gone top margin are
        // overwritten with the placeholder's. The new view thus takes the placeholder's position
        // but keeps lp's size and other settings, and the caller's lp object itself is modified.
        val layoutParams = lp?.apply {
            topToBottom = oldLayoutParams.topToBottom
            leftToLeft = oldLayoutParams.leftToLeft
            bottomToTop = oldLayoutParams.bottomToTop
            rightToRight = oldLayoutParams.rightToRight
            topMargin = oldLayoutParams.topMargin
            goneTopMargin = oldLayoutParams.goneTopMargin
        }

        // Adding at the placeholder's former index keeps the order of children in momentView
        // unchanged.
        momentView.removeView(placeHolder)
        momentView.addView(variantContentView, i, layoutParams ?: placeHolder.layoutParams)

        // Re-anchors the publish time text below the new view by pointing its top constraint at
        // that view's id.
        findViewById<TextView>(R.id.publish_time)?.run {
            val pubLayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            pubLayoutParams.topToBottom = variantContentView.id
            this.layoutParams = pubLayoutParams
        }
    }


    /**
     * 将要显示动态数据绑定到View上
     *
     * @param nearbyPeople
     * @param listener
     */
    fun bindData(nearbyPeople: NearbyPeople, listener: OnClickActionListener?) {
        // The listener and currentPeople are replaced on every call, so a reused view reports
        // clicks for the last bound item.
        onClickActionListener = listener
        currentPeople = nearbyPeople
        val peopleDetails = nearbyPeople.peopleDetails
        nickName?.text = peopleDetails?.nickName
        ImageUtil.loadCircle(avatarView, peopleDetails?.avatar, R.drawable.ic_avatar_placeholder)
        // Missing details fall back to not male, an empty age and an empty constellation; the
        // selected state of both labels follows isMale.
        val isMale = peopleDetails?.isMale ?: false
        ageAndGenderView?.isSelected = isMale
        ageAndGenderView?.text = peopleDetails?.age?.toString() ?: ""
        constellationView?.text = peopleDetails?.constellation ?: ""
        constellationView?.isSelected = isMale
        locAndPublishTimeView?.text = nearbyPeople.locAndPublishTime()
        val isHeart = nearbyPeople.isHeart
        // The heart badge takes precedence: for an online user with isHeart true, the green ring
        // is hidden and only the heart shows.
        val isOnline = nearbyPeople.isRealOnline() && !isHeart
        userOnlineView?.visibility = if (isOnline) View.VISIBLE else View.GONE
        // Resource 0 clears the drawable while the badge is hidden.
        userOnlineView?.setImageResource(
                if (isOnline) R.drawable.bg_ring_white_and_green_1 else 0)
        isHeartView?.visibility = if (isHeart) View.VISIBLE else View.GONE
        isHeartView?.setImageResource(if (isHeart) R.drawable.ic_is_heart else 0)
        // Both lambdas capture this call's nearbyPeople and listener argument rather than reading
        // the fields.
        avatarView?.setOnClickListener { listener?.onUserAvatarClicked(nearbyPeople) }
        setOnClickListener { listener?.onNearbyViewClicked(nearbyPeople) }

        updateMomentContentView(nearbyPeople)
    }


    fun updateUserInfo(user: QQUser?) {
        userInfoView?.showUserInfo(user)
    }

    fun updateTags(tags: List<InterestTag>?) {
        tagsView?.showTags(tags)
    }

    fun updateImages(images: List<QQImage>?) {
        // A null image list is passed on as an empty list, while tags and user info forward null
        // unchanged.
        imagesView?.showImages(images ?: emptyList())
    }

    private fun updateMomentContentView(people: NearbyPeople) {
        contentView?.text = people.description
        contentView?.let { view ->
            val shouldShow = !people.description.isNullOrEmpty()
            view.isVisible = shouldShow
        }
    }
}
