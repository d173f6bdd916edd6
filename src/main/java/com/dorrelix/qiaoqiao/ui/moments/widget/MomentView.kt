/*
 * Renders one feed post inside a FrameLayout by inflating a fixed layout, then refreshing every
 * child view from a Moment each time bindData runs. Child views are looked up lazily and cached in
 * nullable fields, and one optional variant layout can replace a placeholder through
 * addVariantContentView. Two per-moment flags are kept inside the Moment itself, so the
 * text-expanded state and a pending favor animation carry over between binds. All click handling
 * goes through onClick, which maps the clicked view to a callback on the OnMomentEventListener
 * given to the latest bindData call.
 */
package com.dorrelix.qiaoqiao.ui.moments.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.Spans
import com.dorrelix.qiaoqiao.base.utils.dpToPx
import com.dorrelix.qiaoqiao.base.utils.heartBeat
import com.dorrelix.qiaoqiao.base.utils.loadCircle
import com.dorrelix.qiaoqiao.base.utils.loadRoundCorners
import com.dorrelix.qiaoqiao.base.widget.ExpandableTextView
import com.dorrelix.qiaoqiao.ui.moments.OnMomentEventListener
import com.dorrelix.qiaoqiao.utils.TimeUtils
import com.dorrelix.qiaoqiao.view.TopicsView
import com.dorrelix.qiaoqiao.view.UserInfoCardView
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.QQImage

open class MomentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        private const val TAG = "MomentView"

        /**
         * Stored in the Moment rather than the view, so the expanded state survives rebinding the
         * same moment.
         */
        private const val KEY_IS_TEXT_EXPANDED = "is_content_expanded"
        /**
         * Set to true by onClick when favor is pressed and read once by bindData, which plays the
         * heartBeat animation and then resets it to false.
         */
        private const val KEY_SHOULD_ANIMATE_FAVOR = "should_animate_favor"
    }


    /**
     * Keeps the constructor context for the lazy values below.
     */
    private val cxtNonNull = context
    /**
     * LazyThreadSafetyMode.NONE adds no synchronization, so these values must only be read from
     * one thread.
     */
    private val tagBgColor by lazy(LazyThreadSafetyMode.NONE) {
        Color.rgb(0x9A, 0xFF, 0xC6)
    }
    private val tagBgRadius by lazy(LazyThreadSafetyMode.NONE) {
        cxtNonNull.dpToPx(7.5f)
    }
    private val publishTimeColor by lazy(LazyThreadSafetyMode.NONE) {
        Color.parseColor("#9D9D9D")
    }


    /**
     * Replaced on every bindData; onClick and topic clicks forward to it.
     */
    private var onMomentActionListener: OnMomentEventListener? = null
    /**
     * Root ConstraintLayout from the inflated layout; addVariantContentView swaps its placeholder
     * child.
     */
    private var momentView: ConstraintLayout


    // child views are looked up on first access and cached
    private var avatarView: ImageView? = null
        get() {
            // A miss leaves the field null, so the lookup repeats on every later access until the
            // view exists.
            if (field == null) field = findViewById(R.id.avatar_image)
            return field
        }
    private var nickName: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.user_nickname)
            return field
        }
    private var publishTimeView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.publish_time_for_myself)
            return field
        }
    private var ageAndGenderView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.age_and_gender)
            return field
        }
    private var constellationView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.constellation)
            return field
        }
    private var locAndPublishTimeView: TextView? = null
        get() {
            if (field == null) field = findViewById(2131296880)
            return field
        }
    private var contentView: ExpandableTextView? = null
        get() {
            if (field == null) field = findViewById(R.id.moment_content)
            return field
        }
    private var momentImageView: MomentImagesView? = null
        get() {
            if (field == null) field = findViewById(R.id.images)
            return field
        }
    private var tagsView: TagsView? = null
        get() {
            if (field == null) field = findViewById(R.id.tags_view)
            return field
        }
    private var userInfoCardView: UserInfoCardView? = null
        get() {
            if (field == null) field = findViewById(R.id.user_info_card)
            return field
        }
    private var signatureView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.new_signature)
            return field
        }
    private var videoCoverView: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.video_cover)
            return field
        }
    private var videoDurView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.video_duration)
            return field
        }
    private var newActionTagView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.action_description)
            return field
        }
    private var topicsView: TopicsView? = null
        get() {
            if (field == null) field = findViewById(R.id.topics_view)
            return field
        }

    private var commentCountView: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.comment_numbs)
            return field
        }
    private var favorNumbsView: TextView? = null
        get() {
            if (field == null) field = findViewById(2131296533)
            return field
        }

    private var moreActionBtn: View? = null
        get() {
            if (field == null) field = findViewById(2131296931)
            return field
        }
    private var commentBtn: View? = null
        get() {
            if (field == null) field = findViewById(R.id.comment_btn)
            return field
        }
    private var favorBtn: View? = null
        get() {
            if (field == null) field = findViewById(2131296532)
            return field
        }
    private var playBTn: View? = null
        get() {
            if (field == null) field = findViewById(R.id.play_button)
            return field
        }
    /**
     * Null until addVariantContentView inflates a layout; bindData then toggles its visibility.
     */
    private var variantContentView: View? = null

    /**
     * Last moment bound; onClick ignores clicks while this is null.
     */
    var currentMoment: Moment? = null
        private set


    init {
        // The child getters can only find views after this inflation, and momentView must be
        // assigned here because it is a non-null property without an initializer.
        LayoutInflater.from(context).inflate(R.layout.layout_moment_view, this)
        momentView = findViewById(R.id.moment_view)
        // Configures the expand label, the link colour (black at 102 of 255 alpha, about 40%) and
        // the length limit.
        contentView?.run {
            expandText = " 更多 "
            clickableTextColor = Color.argb(102, 0, 0, 0)
            maxTextLength = 50
        }
    }


    /**
     * Replaces the placeholder with an inflated layout at the same child index and constraints;
     * does nothing for -1 or when the placeholder is gone, so any call after the first successful
     * one returns early.
     */
    fun addVariantContentView(innerLayoutId: Int, lp: ConstraintLayout.LayoutParams?) {
        val placeholder = findViewById<View>(R.id.variant_contents_place_holder)
        if (innerLayoutId == -1 || placeholder == null)
            return

        // Inflated without a parent, so its layout params come only from lp or the placeholder.
        val variantView = LayoutInflater.from(context).inflate(innerLayoutId, null)
        variantContentView = variantView

        val phLp = placeholder.layoutParams as ConstraintLayout.LayoutParams
        // The index is read before removal so the new view takes the placeholder's exact slot.
        val phIndex = momentView.indexOfChild(placeholder)

        // Only the four edge constraints and the top margin are copied; other fields of the
        // caller's lp are kept, and a null lp reuses the placeholder's own params.
        lp?.apply {
            topToBottom = phLp.topToBottom
            leftToLeft = phLp.leftToLeft

            bottomToTop = phLp.bottomToTop
            rightToRight = phLp.rightToRight
            topMargin = phLp.topMargin
        }

        momentView.removeView(placeholder)
        momentView.addView(variantView, phIndex, lp ?: placeholder.layoutParams)

        // Re-anchors the topics container under the new view using its id, so the inflated layout
        // root needs a usable id.
        findViewById<FrameLayout>(R.id.topics_container)?.run {
            val containerLp = layoutParams as ConstraintLayout.LayoutParams
            containerLp.topToBottom = variantView.id
            setLayoutParams(containerLp)
        }

    }



    /**
     * Stores the listener and moment, then refreshes every section; the view-type layout runs
     * before the publish time text, and content is bound last through the overridable hook.
     */
    fun bindData(moment: Moment, onMomentActionListener: OnMomentEventListener?) {
        this.onMomentActionListener = onMomentActionListener
        this.currentMoment = moment


        nickName?.setText(moment.userName)
        avatarView.loadCircle(moment.avatar, DrawableUtil.getDrawable(R.drawable.ic_avatar_placeholder))

        // A null listener counts as not being the user's own bubble.
        val isMyBubble = onMomentActionListener?.isMyOwnBubble() ?: false
        updateMomentBasedOnViewType(isMyBubble)

        if (isMyBubble) {
            val dayOfMonth = moment.getDayOfMonth()
            val month = moment.getMonth()

            // Shows the day, a newline, then the month in grey at 0.7 size; if either part is
            // empty the previous text is left unchanged.
            if (dayOfMonth.isNotEmpty() && month.isNotEmpty())
                publishTimeView?.setText(Spans.concat(dayOfMonth, "\n",
                        Spans.changeSize(0.7f, Spans.color(publishTimeColor, month))))
        }


        ageAndGenderView?.isSelected = moment.isMan()

        ageAndGenderView?.text = moment.age.toString()
        constellationView?.text = moment.constellation

        constellationView?.isSelected = moment.isMan()

        locAndPublishTimeView?.text = moment.locAndPublishTime()


        // The comment count is shown only in the user's own bubble and its text is cleared
        // otherwise.
        commentCountView?.isVisible = isMyBubble
        commentCountView?.text = if (isMyBubble) moment.formattedCommentCount() else ""


        favorNumbsView?.text = moment.formattedFavors()
        favorNumbsView?.isSelected = moment.isFavored


        // After a favor click the next bind animates once and clears the flag; later binds only
        // set the selected state.
        if (moment.get(KEY_SHOULD_ANIMATE_FAVOR, false) == true) {
            favorBtn?.heartBeat(moment.isFavored)
            moment.put(KEY_SHOULD_ANIMATE_FAVOR, false)
        } else {
            favorBtn?.isSelected = moment.isFavored
        }

        // update variantContent
        variantContentView?.isVisible = !moment.isTextOnlyType()

        // The first matching type wins; for unmatched types no section is updated, so those views
        // keep earlier content.
        when {
            moment.isNewFriendType() -> updateUserInfoCardView(moment)
            moment.isNewSignatureType() -> updateSignatureView(moment)
            moment.isPhotoStoryType() -> updatePhotoStoryView(moment)
            moment.isTagType() -> updateNewTagsView(moment)
            moment.isPicturesMoment() -> showImagesView(moment.pictures)
            moment.isVideoMoment() -> updateVideoMomentView(moment)
        }

        newActionTagView?.isVisible = moment.isNewFriendType() ||
                moment.isNewSignatureType() ||
                moment.isPhotoStoryType() ||
                moment.isTagType()


        // Prefixes a circled "#" and a space; a null or empty tag leaves the previous text in
        // place.
        moment.actionTag()?.takeIf { it.isNotEmpty() }?.apply {
            newActionTagView?.text = Spans.concat(Spans.circleBg(tagBgColor, tagBgRadius, "#"),
                    " ", this)
        }

        val hasTopics = moment.hasTopics()
        // The listener is handed to the topics view on every bind, even when topics are hidden.
        topicsView?.onTopicClickListener = onMomentActionListener
        topicsView?.isVisible = hasTopics

        if (hasTopics) {
            topicsView?.setTopics(moment.topics)
        }

        // Listeners are reattached on each bind, and all of them route to onClick.
        avatarView?.setOnClickListener(this)
        favorBtn?.setOnClickListener(this)
        this.setOnClickListener(this)
        commentBtn?.setOnClickListener(this)
        moreActionBtn?.setOnClickListener(this)
        playBTn?.setOnClickListener(this)

        // Done last so subclasses overriding it see the rest of the view already bound.
        updateMomentContentView(moment)
    }

    /**
     * Restores expansion from the moment, hides the view for null or empty content, and records
     * later expand changes back into the moment.
     */
    protected open fun updateMomentContentView(moment: Moment) {
        contentView?.run {

            // Defaults to collapsed when the moment has no stored flag.
            val isExpanded = moment.get<Boolean>(KEY_IS_TEXT_EXPANDED) ?: false
            expanded = isExpanded

            visibility = if (moment.content.isNullOrEmpty()) View.GONE else View.VISIBLE

            // originalText is only replaced when there is content to show.
            if (this.visibility == View.VISIBLE) {
                this.originalText = moment.content
            }

            // The callback captures this moment; the next bind replaces it.
            expandableListener = { isExpand ->
                //store it in the moment to keep state
                moment.put(KEY_IS_TEXT_EXPANDED, isExpand)
            }

            // Content clicks reach onClick, which forwards them as a click on the whole view.
            setOnClickListener(this@MomentView)
        }
    }

    /**
     * Own bubble: avatar invisible but still taking space, publish time shown, nickname squeezed,
     * age and constellation hidden; otherwise the reverse, with the nickname back at wrap_content.
     */
    private fun updateMomentBasedOnViewType(isMyBubble: Boolean) {
        avatarView?.isInvisible = isMyBubble
        publishTimeView?.isVisible = isMyBubble

        if (isMyBubble) {
            // TextView.setHeight fixes the height at exactly 1 pixel, so the nickname takes almost
            // no space.
            nickName?.height = 1
        } else {
            nickName?.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }


        ageAndGenderView?.isVisible = !isMyBubble
        constellationView?.isVisible = !isMyBubble
    }

    private fun updateVideoMomentView(moment: Moment) {
        // A missing video yields a duration of 0 for formatting.
        val duration = moment.video?.duration ?: 0
        videoDurView?.text = TimeUtils.formatDuration(duration)

        videoCoverView?.loadRoundCorners(moment.video?.coverUrl, cxtNonNull.dpToPx(7f),
                R.drawable.qqbase_bg_roundrect_10dp_grey_1)
    }


    /**
     * A null or empty list leaves the images view unchanged.
     */
    private fun showImagesView(pictures: List<QQImage>?) {
        if (!pictures.isNullOrEmpty()) {
            momentImageView?.showImages(pictures)
        }
    }

    private fun updateNewTagsView(moment: Moment) {
        moment.tags?.let {
            tagsView?.setTags(it)
        }
    }


    private fun updatePhotoStoryView(moment: Moment) {
        moment.photoStory?.apply {
            // The single photo is wrapped in a one-item list to reuse the images view.
            showImagesView(listOf(this))
        }
    }

    private fun updateSignatureView(moment: Moment) {
        signatureView?.text = moment.signature?.sig
    }

    private fun updateUserInfoCardView(moment: Moment) {
        moment.friendInfo?.apply {
            userInfoCardView?.setUserInfo(this)
        }
    }

    /**
     * Dispatches by identity of the clicked view against the cached children; does nothing before
     * the first bind.
     */
    override fun onClick(v: View?) {

        val moment = this.currentMoment ?: return
        when(v) {

            contentView -> {
                 // performClick on this view calls onClick with this, which ends in
                 // onMomentClicked.
                 setPressed(true)
                 performClick()
            }

            this -> {
                onMomentActionListener?.onMomentClicked(moment)
            }
            avatarView -> {

                onMomentActionListener?.onUserAvatarClicked(moment)
            }
            favorBtn -> {

                // Set before the callback so the rebind that follows a favor change plays the
                // animation.
                moment.put(KEY_SHOULD_ANIMATE_FAVOR, true)
                // Requests the opposite of the current state: an unselected button asks for true.
                onMomentActionListener?.onFavorClicked(moment, favorBtn?.isSelected != true)
            }

            commentBtn -> {

                onMomentActionListener?.onCommentClicked(moment)
            }

            moreActionBtn -> {

                onMomentActionListener?.onMoreActionClicked(moment)
            }
            playBTn -> {

                onMomentActionListener?.onPlayVideoClicked(moment)
            }
        }


    }




}
