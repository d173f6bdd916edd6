/*
 * Shows one moment with a paged comment list under it and an input bar that switches between the
 * soft keyboard and an emoji panel. onCreate draws the moment passed as JSON in the intent.
 * onPostCreate then subscribes to the two view models and, when a moment id extra is present,
 * starts loading comments, so details, comment pages, posts, deletes and favor results all come
 * back through LiveData observers into the views. The reply target lives in
 * detailsViewModel.replyComment: tapping a comment sets it, which opens the input with a reply
 * hint, and a successful post, a comment-icon tap or closing an empty input clears it.
 */
package com.dorrelix.qiaoqiao.ui.momentdetails

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.react.bridge.Arguments
import com.google.android.material.appbar.AppBarLayout
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.api.Codes
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.ItemDecorations
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.utils.ContextUtil
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.base.utils.deleteOne
import com.dorrelix.qiaoqiao.base.utils.heartBeat
import com.dorrelix.qiaoqiao.base.utils.hideKeyboard
import com.dorrelix.qiaoqiao.base.utils.listenKeyboardVisibility
import com.dorrelix.qiaoqiao.base.utils.navToActivity
import com.dorrelix.qiaoqiao.base.utils.showSoftKeyboard
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.utils.Spans
import com.dorrelix.qiaoqiao.base.vo.CursoredResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.LiftOnScrollMediator
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.rnbase.util.gotoScreen
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel
import com.dorrelix.qiaoqiao.ui.moments.OnMomentEventListener
import com.dorrelix.qiaoqiao.ui.moments.topic.TopicMomentsActivity
import com.dorrelix.qiaoqiao.ui.moments.widget.MoreActionDialog
import com.dorrelix.qiaoqiao.ui.moments.widget.MoreActionDialog.Action
import com.dorrelix.qiaoqiao.ui.moments.widget.MoreActionDialog.Type
import com.dorrelix.qiaoqiao.utils.PlayerActivity
import com.dorrelix.qiaoqiao.utils.toStatusResource
import com.dorrelix.qiaoqiao.utils.layoutParams
import com.dorrelix.qiaoqiao.vo.Comment
import com.dorrelix.qiaoqiao.vo.CommentVoIn
import com.dorrelix.qiaoqiao.vo.FavorResult
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.Topic

/**
 * As a LoadMoreController it supplies onLoadMoreStart and newLoadMoreItem, and this class also
 * calls both itself: the first comment page and the footer updates.
 */
class MomentDetailsActivity2 : BaseActivity(), LoadMoreController {

    fun enableTranslucentStatus() {}

    /**
     * Favor state comes from the instance DepProvider.getNearbyMomentsViewModel builds for this
     * activity; the factory casts whatever it returns to the requested type.
     */
    private val viewModel: MomentsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DepProvider.getNearbyMomentsViewModel(this@MomentDetailsActivity2) as T
        }
    }

    /**
     * Owns details, comment pages, posting, deleting and the reply target; the topic id and moment
     * id from the intent are pushed into it before requests.
     */
    private val detailsViewModel: MomentDetailViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = DepProvider.momentDetailsViewModel() as T
        }
    }

    /**
     * Makes the type-specific layout inflate only once, even though showMomentDetails runs for the
     * intent moment and again for every loaded details result.
     */
    private var hasVariantContentViewAdded = false

    /**
     * Resolved on first use; read only when building the gray name in the reply hint.
     */
    private val grayColor by lazy(LazyThreadSafetyMode.NONE) {
        getColor(R.color.text_gray_2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.WHITE
        setContentView(R.layout.activity_moment_details2)
        // Placeholder title; showMomentDetails replaces it with the formatted comment count.
        findViewById<TextView>(R.id.comment_title_and_count).text = "评论"
        initView()
        // The toolbar's elevation is driven by the app bar offset: any nonzero vertical offset,
        // meaning the bar has scrolled, raises it, and offset 0 lowers it.
        val liftOnScrollMediator =
            LiftOnScrollMediator(
                findViewById(R.id.moment_details_toolbar),
                findViewById(R.id.moment_comments)
            )

        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                liftOnScrollMediator.updateElevation(verticalOffset != 0)
            }
        )

        // The moment written by start is drawn right away; showMomentDetails returns early on
        // null, so the view stays empty until a details result arrives.
        val moment = JsonUtil.fromJson<Moment>(intent.getStringExtra("qiaoqiao_data_json"), Moment::class.java)

        showMomentDetails(moment)
        // Sets the adapter before any observer runs, so comment results always find one;
        // showComments still rebuilds it if it is missing.
        setupCommentsRecyclerView()

        // When the keyboard opens, a tap-to-dismiss overlay appears and the emoji panel closes so
        // only one input surface is shown. When it closes, the reply target is dropped only if
        // nothing was typed and the emoji panel is not open, so switching to emoji or keeping a
        // draft keeps replying to the same comment.
        listenKeyboardVisibility {
            if (it) {
                findViewById<View>(R.id.outside_area).visibility = View.VISIBLE
                hideEmojiView()
            } else {
                findViewById<View>(R.id.outside_area).visibility = View.GONE
                if (getInputContent().isEmpty() && findViewById<FrameLayout>(R.id.emoji_view_container).visibility !=
                    View.VISIBLE
                ) {
                    detailsViewModel.clearReplyComment()
                }
            }
        }

        findViewById<View>(R.id.outside_area).setOnClickListener {
            this.hideKeyboard()
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.emoji_btn).setOnClickListener {
            toggleEmojiView()
        }
        // Optional lookup: the layout may not contain this button.
        findViewById<ImageButton>(R.id.right_guideline)?.isInvisible = true
        findViewById<TextView>(R.id.send_btn).setOnClickListener {
            sendComment()
        }

        // The watcher only warns and never truncates: at 101 characters a toast appears, and it
        // appears again on every further edit while the text stays above 100.
        findViewById<EditText>(R.id.input_comment).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s?.length ?: 0 > 100) {
                        showToast(QQToast.simpleShort("不能超过100字"))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
    }

    /**
     * A comment is sent only when the details view is bound to a moment and the trimmed input is
     * non-empty. The reply target's comment id, or an empty string for a top-level comment, goes
     * with the post. The input is cleared and both panels close at once, without waiting for the
     * result, which the postCommentResult observer handles.
     */
    private fun sendComment() {
        val momentDetailsView: MomentDetailsView = findViewById(R.id.moment_details) ?: return
        val moment: Moment = momentDetailsView.currentMoment ?: return

        val content = getInputContent()
        if (content.isEmpty()) {
            showToast(QQToast.simpleShort(getString(R.string.text_toast_empty_input)))
            return
        }
        val topicId = getTopicId()
        detailsViewModel.setTopicId(topicId)
        val source = getSourceName()
        detailsViewModel.postComment(
            moment.id,
            content,
            source,
            detailsViewModel.replyComment.value?.commentId().orEmpty()
        )
        findViewById<EditText>(R.id.input_comment).setText("")
        hideEmojiView()
        this.hideKeyboard()
    }

    /**
     * Trimmed, so whitespace-only input counts as empty both for sending and for the
     * keyboard-hidden check that clears the reply target.
     */
    private fun getInputContent(): String {
        return findViewById<EditText>(R.id.input_comment).text.toString().trim()
    }

    /**
     * Falls back to "post_detail" when the launcher gave no source.
     */
    private fun getSourceName() = intent.getStringExtra(KEY_SOURCE) ?: "post_detail"

    /**
     * Empty when there is no topic; gotoProfilePage then leaves out source_topic_id.
     */
    private fun getTopicId() = intent.getStringExtra(KEY_TOPIC_ID).orEmpty()

    /**
     * Observers are attached here, after onCreate has drawn the intent moment. Without a moment id
     * extra nothing loads and the show-keyboard extra is ignored.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupLiveData()
        intent.getStringExtra(KEY_MOMENT_ID)?.let {
            detailsViewModel.setMomentId(it)
            // The first page is requested 30 ms later through the same onLoadMoreStart used for
            // later pages.
            findViewById<CoordinatorLayout>(R.id.coordinator_layout)?.postDelayed({ onLoadMoreStart() }, 30)
            if (intent.getBooleanExtra(KEY_SHOW_KEYBOARD, false)) {
                popupInputBox()
            }
        }
    }

    private fun setupLiveData() {
        // Only loaded favor results are applied; loading and error states are ignored here.
        observe(viewModel.favorResult) {
            if (it != null && it.isLoaded) {
                updateFavorResult(it.data)
            }
        }

        // Fresh details rebind the view and refresh the comment count title; the variant layout
        // stays as first added.
        observe(detailsViewModel.momentDetailsLiveData) {
            it?.let {
                if (it.isLoaded) {
                    showMomentDetails(it.data)
                }
            }
        }

        // Loaded pages are appended and the first page scrolls to the top; the load-more footer is
        // updated for every status, errors included.
        observe(detailsViewModel.commentsLiveData) {
            it ?: return@observe
            if (it.isLoaded) {
                showComments(it.data)
                scrollToTopIfStartPage(it)
            }
            updateLoadingMoreItem(it)
        }

        // A posted comment is inserted at index 0 and the list scrolls there. Errors with
        // Codes.USER_NOT_QUALIFIED show no toast, other errors show the server message or a
        // default text.
        observe(detailsViewModel.postCommentResult) {
            it ?: return@observe
            if (it.isLoaded) {
                detailsViewModel.clearReplyComment()
                it.data?.let { comment ->
                    showComments(listOf(comment), 0)
                    scrollToPosition(0)
                }
            } else if (it.isError && it.code != Codes.USER_NOT_QUALIFIED) {
                showToast(QQToast.simpleShort(it.statusMsg ?: "评论失败"))
            }
        }

        // A successful delete removes the matching row by comment id.
        observe(detailsViewModel.deleteCommentResult) {
            it ?: return@observe
            if (it.isLoaded) {
                it.data?.let { commentId -> updateDeletedComment(commentId) }
            } else if (it.isError) {
                showToast(QQToast.simpleShort("评论失败"))
            }
        }
        // Every change of the reply target updates the hint and may open the keyboard.
        observe(detailsViewModel.replyComment, ::handleReplyCommentDataChanged)

        // Refresh events touch only the footer, not the list contents.
        observe(detailsViewModel.refreshEvent) {
            updateLoadingMoreItem(it.toStatusResource())
        }
    }

    private fun scrollToTopIfStartPage(it: CursoredResource<Comment>) {
        if (it.isStartPage()) scrollToPosition(0)
    }

    /**
     * Posted so the scroll runs after the adapter has applied the items just added.
     */
    private fun scrollToPosition(position: Int) {
        findViewById<RecyclerView>(R.id.moment_comments)?.let {
            it.post { it.scrollToPosition(position) }
        }
    }

    /**
     * Linear scan for the first CommentVoIn row whose commentId equals the deleted id; rows of
     * other types never match.
     */
    private fun updateDeletedComment(commentId: String) {
        val adapter = (findViewById<RecyclerView>(R.id.moment_comments).adapter as? QQBaseAdapter) ?: return

        val index = adapter.items.indexOfFirst { item -> (item as? CommentVoIn)?.commentId() == commentId }

        adapter.removeItem(index)
    }

    /**
     * Null results are ignored. The button and count both take isFavored as their selected state
     * and the heart animates, and the bound Moment is updated too, so the details view sees the
     * new count. The same FavorResult is then posted on QQEventBus under EVENT_ACTION_FAVOR_UPDATE
     * for any listener of that key.
     */
    private fun updateFavorResult(data: FavorResult?) {
        if (data == null) return
        findViewById<ImageButton>(R.id.favor_btn)?.isSelected = data.isFavored
        val favorNumb = data.count
        findViewById<TextView>(R.id.favor_numbs)?.text =
            Moment.formatFavorNum(favorNumb)
        findViewById<TextView>(R.id.favor_numbs)?.isSelected = data.isFavored
        findViewById<ImageButton>(R.id.favor_btn)?.let { it.heartBeat(data.isFavored) }
        // sync details view
        findViewById<MomentDetailsView>(R.id.moment_details)?.currentMoment?.apply {
            isFavored = data.isFavored
            favors = data.count
        }

        QQEventBus.postEvent(EVENT_ACTION_FAVOR_UPDATE, data)
    }

    /**
     * The emoji fragment is added once and found by tag afterwards, so reopening the panel reuses
     * it. The commit is synchronous and allowed after state is saved. The keyboard is hidden after
     * the panel is shown, so the keyboard listener sees the panel open and keeps the reply target.
     */
    private fun toggleEmojiView() {
        if (findViewById<FrameLayout>(R.id.emoji_view_container).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.emoji_view_container).visibility = View.VISIBLE
            val fragmentManager: FragmentManager = supportFragmentManager
            if (fragmentManager.findFragmentByTag(TAG_EMOJI) == null) {
                fragmentManager.beginTransaction()
                    .add(
                        R.id.emoji_view_container,
                        MomentDetailsEmojiFragment(),
                        TAG_EMOJI
                    ).commitNowAllowingStateLoss()
            }
            this.hideKeyboard()
        } else {
            hideEmojiView()
        }
    }

    /**
     * Only hides the container; the emoji fragment stays attached for the next toggle.
     */
    private fun hideEmojiView() {
        findViewById<FrameLayout>(R.id.emoji_view_container).visibility = View.GONE
    }

    /**
     * A count of 0 passes an empty string to the title format, so no number is shown; a count of
     * 12 fills in 12.
     */
    fun showMomentDetails(moment: Moment?) {
        moment ?: return
        addVariantContentView(moment)
        findViewById<MomentDetailsView>(R.id.moment_details).apply {
            bindData(moment, newOnMomentViewClickedListener())
        }
        findViewById<TextView>(R.id.comment_title_and_count)?.apply {
            text = getString(
                R.string.moments_details_formatter_title_comments,
                if (moment.commentCount == 0) "" else moment.commentCount
            )
        }
    }

    /**
     * The first matching type check wins, so a moment that is both a picture and a video type gets
     * the image layout. For an unknown type nothing is inflated, but the flag is still set and the
     * view is still revealed.
     */
    private fun addVariantContentView(item: Moment) {
        if (!hasVariantContentViewAdded) {
            val layoutId = when {
                item.isPicturesMoment() || item.isTextOnlyType() || item.isPhotoStoryType() ->
                    R.layout.layout_moment_view_image_common
                item.isVideoMoment() -> R.layout.layout_moment_view_video
                item.isTagType() -> R.layout.layout_moment_view_newtags
                item.isNewSignatureType() -> R.layout.layout_moment_view_new_signature
                item.isNewFriendType() -> R.layout.layout_moment_view_new_friend
                else -> -1
            }
            val layoutParams = item.layoutParams(this)
            if (layoutId != -1) {
                findViewById<MomentDetailsView>(R.id.moment_details)
                    .addVariantContentView(layoutId, layoutParams)
            }
            hasVariantContentViewAdded = true
            // Revealed in a post so the details view becomes visible only after the added content
            // has been laid out.
            findViewById<MomentDetailsView>(R.id.moment_details)?.post {
                findViewById<MomentDetailsView>(R.id.moment_details)?.isVisible = true
            }
        }
    }

    /**
     * Loading states are skipped; every other status replaces the footer through newLoadMoreItem,
     * posted to run after pending list updates.
     */
    private fun updateLoadingMoreItem(status: StatusResource) {
        findViewById<RecyclerView>(R.id.moment_comments).post {
            if (!status.isLoading) {
                (findViewById<RecyclerView>(R.id.moment_comments).adapter as? QQBaseAdapter)?.updateLoadMoreItem(
                    newLoadMoreItem(
                        status.status
                    )
                )
            }
        }
    }

    /**
     * Clicks on the moment itself and its more-action button do nothing on this screen, and
     * isMyOwnBubble always reports false.
     */
    private fun newOnMomentViewClickedListener() = object : OnMomentEventListener {

        override fun isMyOwnBubble(): Boolean {
            return false
        }

        override fun onMomentClicked(moment: Moment) {
        }

        override fun onMoreActionClicked(moment: Moment) {
        }

        // The topic id is set on the view model first, so it is available when setFavor sends the
        // request.
        override fun onFavorClicked(moment: Moment, favor: Boolean) {
            viewModel.setTopicId(getTopicId())
            viewModel.setFavor(favor, moment.id, getSourceName())
        }

        // Clears any reply target first, so the next comment goes to the moment rather than to a
        // comment.
        override fun onCommentClicked(moment: Moment) {
            detailsViewModel.clearReplyComment()
            popupInputBox()
        }

        override fun onUserAvatarClicked(moment: Moment) {
            gotoProfilePage(moment.userId)
        }

        // The player gets the video's source URL, or null when the moment has no video.
        override fun onPlayVideoClicked(moment: Moment) {
            this@MomentDetailsActivity2.navToActivity(PlayerActivity::class.java) {
                it.putExtra("KEY_URL", moment.video?.sourceUrl)
            }
        }

        override fun onTopicClicked(topic: Topic) {
            getToastController().navigate(TopicMomentsActivity.newNavigationData(topic))
        }
    }

    /**
     * Null or empty ids do nothing; otherwise the React Native "MatchUserModal" screen opens with
     * the user id, the source and, when present, the topic id.
     */
    private fun gotoProfilePage(userId: String?) {
        if (userId.isNullOrEmpty()) return
        val reactContext = this.reactContext
        reactContext.gotoScreen(
            "MatchUserModal",
            Arguments.createMap().apply {
                putString("user_id", userId)
                putString("source", getSourceName())
                val topicId = getTopicId()
                if (topicId.isNotEmpty()) {
                    putString("source_topic_id", topicId)
                }
            }
        )
    }

    /**
     * position -1 appends the page; any other value inserts the list at index 0. For appends, the
     * flag passed is true when the adapter holds at most one item.
     */
    private fun showComments(comments: List<CommentVoIn>?, position: Int = -1) {
        if (comments.isNullOrEmpty()) return
        if (findViewById<RecyclerView>(R.id.moment_comments).adapter == null) {
            setupCommentsRecyclerView()
        }
        (findViewById<RecyclerView>(R.id.moment_comments).adapter as? QQBaseAdapter)?.apply {
            if (position == -1) {
                addItems(comments, itemCount <= 1)
            } else {
                addItems(comments, 0, true)
            }
        }
    }

    /**
     * The adapter has one delegate for comment rows: a tap sets the reply target, a long press
     * opens the action dialog and consumes the event, and an avatar tap opens the profile. The
     * divider is added only when the drawable resolves.
     */
    private fun setupCommentsRecyclerView() {
        findViewById<RecyclerView>(R.id.moment_comments).apply {
            adapter = QQBaseAdapter(
                this@MomentDetailsActivity2,
                CommentAdapterDelegate(
                    object : OnCommentTouchEventListener {
                        override fun onAvatarClicked(commentVoIn: CommentVoIn) {
                            gotoProfilePage(commentVoIn.commenterUserId())
                        }

                        override fun onCommentClicked(commentVoIn: CommentVoIn) {
                            detailsViewModel.setReplyComment(commentVoIn)
                        }

                        override fun onCommentLongPressed(commentVoIn: CommentVoIn): Boolean {
                            showMoreActionDialog(commentVoIn)
                            return true
                        }
                    }
                )
            )
            val drawable = DrawableUtil.getDrawable(R.drawable.bg_inset_divider_large)
            drawable?.let {
                val itemDecorations = ItemDecorations.newDecoration(this@MomentDetailsActivity2, it, 1)
                findViewById<RecyclerView>(R.id.moment_comments).addItemDecoration(itemDecorations)
            }
            layoutManager = LinearLayoutManager(this@MomentDetailsActivity2, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Your own comment offers delete, anyone else's offers report, and cancel is always last.
     * Cancel and any other type do nothing. Report opens the React Native "UserReport" screen with
     * the comment id, the commenter id and the source "comments".
     */
    private fun showMoreActionDialog(commentVoIn: CommentVoIn) {
        val actions = mutableListOf<Action>()
        if (commentVoIn.commenterUserId() == UserMgr.userId()) {
            actions.add(Action("删除", Type.DELETE))
        } else {
            actions.add(Action("举报", Type.REPORT))
        }

        actions.add(Action("取消", Type.CANCEL))

        MoreActionDialog.show(supportFragmentManager, actions) { action, _ ->
            when (action.type) {
                Type.REPORT -> this@MomentDetailsActivity2.reactContext.gotoScreen(
                    "UserReport",
                    Arguments.createMap().apply {
                        putString("id", commentVoIn.commentId())
                        putString("user_id", commentVoIn.commenterUserId())
                        putString("source", "comments")
                    }
                )
                Type.DELETE -> detailsViewModel.deleteComment(commentVoIn.commentId())
                else -> {
                }
            }
        }
    }

    /**
     * Public so code holding this activity can remove a character from the input.
     */
    fun deleteInputETCharacter() {
        findViewById<EditText>(R.id.input_comment).deleteOne()
    }

    /**
     * Appends at the end of the text, not at the cursor; only when the EditText has no text is it
     * set fresh and the cursor moved to the end.
     */
    fun appendEmoji(charSequence: CharSequence) {
        findViewById<EditText>(R.id.input_comment)?.let {
            it.text?.append(charSequence) ?: run {
                it.setText(charSequence)
                it.setSelection(it.text.length)
            }
        }
    }

    /**
     * A nested, not inner, class, so the gray color comes from the app context. It claims every
     * CommentVoIn item and rebinds all click listeners on each bind. A long click is consumed only
     * when the listener returns true, so with no listener it is not consumed.
     */
    class CommentAdapterDelegate(private val listener: OnCommentTouchEventListener?) : QQBaseAdapterDelegate<CommentVoIn, BaseAdapterItem, QQBaseViewHolder>() {

        private val grayColor: Int by lazy(LazyThreadSafetyMode.NONE) {
            ContextUtil.getAppContext().getColor(R.color.text_gray_2)
        }

        override fun isForViewType(item: BaseAdapterItem, items: MutableList<BaseAdapterItem>, position: Int): Boolean {
            return item is CommentVoIn
        }

        override fun onCreateViewHolder(parent: ViewGroup): QQBaseViewHolder {
            return QQBaseViewHolder.withLayout(R.layout.item_moment_comment, parent)
        }

        override fun onBindViewHolder(item: CommentVoIn, holder: QQBaseViewHolder, payloads: MutableList<Any>) {
            (holder.getView(R.id.avatar_image) as ImageView).apply {
                ImageUtil.loadCircle(this, item.commenterAvatar(), null)
                setOnClickListener {
                    listener?.onAvatarClicked(item)
                }
            }

            (holder.getView(R.id.user_nickname) as TextView).text = item.commenterName()

            // With a reply-to name of "A", the text becomes "回复" followed by "@A：" in gray and
            // then the comment body; with an empty name, only the body is shown.
            val replyToUserName = item.replyToUserName()
            val content: CharSequence =
                if (replyToUserName.isEmpty()) item.commentContent() else Spans.concat(
                    "回复",
                    Spans.color(grayColor, "@$replyToUserName："),
                    item.commentContent()
                )
            (holder.getView(R.id.comment_content) as TextView).text = content

            (holder.getView(R.id.comment_time) as TextView).text = item.commentTime()

            holder.itemView.setOnClickListener {
                listener?.onCommentClicked(item)
            }

            holder.itemView.setOnLongClickListener {
                listener?.onCommentLongPressed(item) == true
            }
        }
    }

    /**
     * Callbacks from comment rows; the long-press result decides whether the long click is
     * consumed.
     */
    interface OnCommentTouchEventListener {
        fun onAvatarClicked(commentVoIn: CommentVoIn)
        fun onCommentClicked(commentVoIn: CommentVoIn)
        fun onCommentLongPressed(commentVoIn: CommentVoIn): Boolean
    }

    /**
     * The emoji panel is hidden first so it and the keyboard never show together; the input is
     * focused before the keyboard is requested.
     */
    private fun popupInputBox() {
        hideEmojiView()
        findViewById<EditText>(R.id.input_comment)?.requestFocus()
        findViewById<EditText>(R.id.input_comment)?.let { it.showSoftKeyboard() }
    }

    /**
     * A non-null target opens the input and shows the hint "回复给@" plus the commenter name in gray;
     * null restores the default hint.
     */
    private fun handleReplyCommentDataChanged(it: CommentVoIn?) {
        if (it != null) {
            popupInputBox()
            findViewById<EditText>(R.id.input_comment)?.let { editText ->
                editText.hint = Spans.concat(
                    "回复给@",
                    Spans.color(grayColor, it.commenterName().orEmpty())
                )
            }
        } else {
            findViewById<EditText>(R.id.input_comment)?.setHint(R.string.moments_input_hint)
        }
    }

    /**
     * Back closes an open emoji panel first and only leaves the screen when the panel is already
     * hidden.
     */
    override fun onBackPressed() {
        findViewById<FrameLayout>(R.id.emoji_view_container)?.let {
            if (it.visibility == View.VISIBLE) {
                hideEmojiView()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * An empty page is shown as a success footer, the end of the list, and not as an empty state;
     * every other status uses the controller's default footer.
     */
    override fun newLoadMoreItem(status: StatusResource.Status): LoadMoreItem {
        if (status == StatusResource.Status.EMPTY) {
            return LoadMoreItem.success()
        }
        return super<LoadMoreController>.newLoadMoreItem(status)
    }

    /**
     * Requests the next page for the moment id from the intent; which page is next is left to
     * detailsViewModel. Without the extra nothing happens.
     */
    override fun onLoadMoreStart() {
        intent.getStringExtra(KEY_MOMENT_ID)?.let {
            detailsViewModel.loadNextPageComments(it)
        }
    }

    fun getActivityName(): String? = SCREEN_NAME

    companion object {

        /**
         * Public event key, so listeners outside this class can subscribe to favor updates.
         */
        const val EVENT_ACTION_FAVOR_UPDATE = "favor_result_update"

        private const val KEY_MOMENT_ID = "moment_id"
        private const val KEY_SHOW_KEYBOARD = "show_keyboard"
        private const val KEY_SOURCE = "source"
        private const val KEY_TOPIC_ID = "topic_id"

        private const val TAG_EMOJI = "MomentCommentEmoji"

        @JvmOverloads
        fun start(context: Context, momentId: String, moment: Moment?, source: String, topicId: String?, showKeyboard: Boolean = false) {
            context.navToActivity(MomentDetailsActivity2::class.java) {
                it.putExtra(KEY_MOMENT_ID, momentId)
                it.putExtra(KEY_SOURCE, source)
                it.putExtra(KEY_TOPIC_ID, topicId)
                it.putExtra(KEY_SHOW_KEYBOARD, showKeyboard)
                it.putExtra("qiaoqiao_data_json", JsonUtil.toJson(moment))
            }
        }

        private const val SCREEN_NAME = "MomentDetailsActivity2"
        private const val TAG = "MomentDetailsActivity"
    }
}
