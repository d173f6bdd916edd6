/*
 * Shows a paged feed of moments in a RecyclerView, with swipe-to-refresh, a load-more footer, and
 * favor, delete, report and navigation actions. Subclasses supply the MomentsViewModel, the
 * adapter, the source name and the mapping from status to state view. onCreate subscribes to the
 * view model's favor, delete and refresh LiveData and to event-bus keys, before any view exists.
 * onViewInflated wires the swipe gesture and requests the first page. showMoments sets up the
 * RecyclerView the first time it is called, then replaces or appends items. Lifecycle events from
 * item views drive the view and read reports sent through MomentReportViewModel.
 */
package com.dorrelix.qiaoqiao.ui.moments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.react.bridge.Arguments
import com.dorrelix.qiaoqiao.BaseFragment
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.api.Codes
import com.dorrelix.qiaoqiao.base.adapter.ItemDecorations
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreItem
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.arccomponent.ViewLifecycleOwner
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.navToActivity
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.rnbase.util.gotoScreen
import com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailsActivity2
import com.dorrelix.qiaoqiao.ui.moments.topic.TopicMomentsActivity
import com.dorrelix.qiaoqiao.ui.moments.widget.MoreActionDialog
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.utils.PlayerActivity
import com.dorrelix.qiaoqiao.utils.resourceToState
import com.dorrelix.qiaoqiao.utils.toStatusResource
import com.dorrelix.qiaoqiao.vo.ActionReport
import com.dorrelix.qiaoqiao.vo.FavorResult
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.MomentDeleteResult
import com.dorrelix.qiaoqiao.vo.Topic

abstract class MomentsFragment : BaseFragment(), LoadMoreController,
    OnMomentEventListener {

    /**
     * Passed as the source to favor and delete requests, report data, the details screen and the
     * avatar screen.
     */
    abstract val sourceName: String
    /**
     * Null by default; when a subclass overrides it, the value is added to report data, the
     * details screen arguments and the avatar screen arguments.
     */
    protected open val topicId: String?
        get() = null

    /**
     * Lazy because requireHostContext needs the fragment to be attached; read only when
     * newLoadMoreItem builds an error footer.
     */
    private val loadMoreErrorText: String by lazy {
        requireHostContext().getString(R.string.loadmore_error)
    }
    private val noMoreText: String by lazy { requireHostContext().getString(R.string.loadmore_no_more) }
    private val loadingText: String by lazy { requireHostContext().getString(R.string.loadmore_loading) }

    /**
     * Called by the viewModels factory only when no stored instance exists, so the returned object
     * outlives configuration changes; the unchecked cast relies on the delegate asking for
     * MomentsViewModel.
     */
    abstract fun newMomentsViewModel(): MomentsViewModel
    protected val viewModel: MomentsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                newMomentsViewModel() as T
        }
    }
    private val momentEventViewModel: MomentEventViewModel by viewModels()
    /**
     * Built from the repository that DepProvider returns, through the same factory pattern as
     * viewModel.
     */
    private val reportViewModel: MomentReportViewModel
            by viewModels {
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        MomentReportViewModel(DepProvider.getMomentReportRepo()) as T
                }
            }

    /**
     * One observer instance is handed to every BaseMomentsDelegate, so every item view's lifecycle
     * events reach handleItemViewLifecycleEvent.
     */
    private val itemViewLifecycleObserver: LifecycleObserver =
        LifecycleEventObserver { source, event ->
            handleItemViewLifecycleEvent(source, event)
        }
    /**
     * Not synchronized, so it must be first accessed from a single thread; on creation it gives
     * each BaseMomentsDelegate the shared item-view observer.
     */
    protected val momentsAdapter: QQBaseAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val adapter = newQQBaseAdapter()
        adapter.delegates.forEach { delegate ->
            if (delegate is BaseMomentsDelegate) {
                delegate.lifecycleObserver = itemViewLifecycleObserver
            }
        }
        adapter
    }

    abstract fun newQQBaseAdapter(): QQBaseAdapter

    /**
     * Observers are registered here, before the view exists, so the handlers look up views through
     * view? and do nothing while no view is present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLiveData()
        setupMomentEventLiveData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_moments)
    }

    /**
     * Each swipe-down triggers refreshPagedData, and the first page is requested as soon as the
     * layout is inflated.
     */
    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener {
            refreshPagedData()
        }
        loadFirstPageData()
    }

    /**
     * By default the first page is just the next page of an empty list; subclasses can override
     * this to load differently.
     */
    open fun loadFirstPageData() {
        loadNextPageData()
    }

    /**
     * Divider decoration is added only when the drawable resolves; showMoments calls this only
     * while the RecyclerView has no adapter, so it normally runs once per view.
     */
    open fun initRecyclerView(){
        recyclerView?.let { rv ->
            rv.layoutManager =
                LinearLayoutManager(requireHostContext(), RecyclerView.VERTICAL, false)
            DrawableUtil.getDrawable(R.drawable.bg_inset_divider_large)?.also { drawable ->
                rv.addItemDecoration(
                    ItemDecorations.newDecoration(
                        requireHostContext(),
                        drawable,
                        RecyclerView.VERTICAL
                    )
                )
            }

            rv.adapter = momentsAdapter
        }
    }
    /**
     * Looked up on each access, so it is null before the view is created and after it is
     * destroyed.
     */
    open val recyclerView : RecyclerView?
        get()= view?.findViewById<RecyclerView>(R.id.moments_recyclerview)

    private fun setupLiveData() {
        // Loaded results update the matching item; errors show the server message or a default
        // toast, except for USER_NOT_QUALIFIED, which stays silent; the loading state is ignored.
        observe(viewModel.favorResult) { result ->
            LogTool.d(TAG, "favor result: " + result)
            when {
                result?.isLoaded == true -> {
                    updateFavorResult(result.data)
                }
                result?.isError == true -> {
                    if (result.code != Codes.USER_NOT_QUALIFIED) {
                        showToast(QQToast.simpleShort(result.statusMsg ?: "服务出错了"))
                    }
                }
            }
        }

        observe(viewModel.deleteMoment, this::showMomentDeleted)

        observe(viewModel.refreshEvent, this::handleRefreshAction)

        // Keeps this list in step with favor changes made on the details screen.
        QQEventBus.observe<FavorResult?>("favor_result_update", this) { result ->
            LogTool.d(TAG, "update favor result from MomentDetailsActivity2: $result")
            if (result != null) {
                updateFavorResult(result)
            }
        }

        // The body is empty, so only an active observer is attached; the result is not used here.
        observe(reportViewModel.actionReportResult) { }
        // showMomentDeleted re-posts this event only when it actually removes an item, so a
        // fragment that no longer holds the moment does not post it again.
        QQEventBus.observe<QQResource<MomentDeleteResult>>("event_delete_moment", this) { res ->
            showMomentDeleted(res)
        }
        observe(reportViewModel.reportViewedActionsResult) { }
    }

    private fun setupMomentEventLiveData() {
        observe(momentEventViewModel.showMoreAction) { moment ->
            if (moment != null) {
                showMoreActionDialog(moment)
            }
        }
    }

    /**
     * CHAT only shows a toast and CANCEL falls into the empty else branch; only DELETE sends a
     * request.
     */
    private fun showMoreActionDialog(moment: Moment) {
        val actions = getMoreActions(moment)
        MoreActionDialog.show(childFragmentManager, actions) { action, _ ->
            when (action.type) {
                MoreActionDialog.Type.REPORT -> gotoReportScreen(moment)
                MoreActionDialog.Type.CHAT -> showToast(QQToast.simpleShort("跟这个人聊天"))
                MoreActionDialog.Type.DELETE -> {
                    viewModel.deleteMoment(
                        moment.id,
                        sourceName
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Swipe-down actions toggle the refresh spinner; other actions go to the load-more footer,
     * which ignores LOADING.
     */
    private fun handleRefreshAction(it: RefreshAction?) {
        if (it == null) {
            return
        }
        if (it.isSwipeDown()) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
                it.stage == RefreshAction.Stage.LOADING
        } else {
            updateLoadingMoreItem(it.toStatusResource())
        }
    }

    open fun refreshPagedData() {
        viewModel.refreshPageData(null)
    }

    /**
     * On success the first Moment whose id equals feedId is removed; if none matches, nothing is
     * removed and no event is posted.
     */
    private fun showMomentDeleted(qqResource: QQResource<MomentDeleteResult>?) {
        if (qqResource == null) {
            return
        }
        when {
            qqResource.isLoaded -> {
                val index = momentsAdapter.items.indexOfFirst { item ->
                    item is Moment && item.id == qqResource.data?.feedId
                }
                if (index >= 0) {
                    momentsAdapter.removeItem(index)
                    QQEventBus.setEvent("event_delete_moment", qqResource)
                }
            }
            qqResource.isError -> {
                showToast(QQToast.simpleShort(qqResource.statusMsg ?: "删除失败"))
            }
        }
    }

    /**
     * Changes the Moment already in the adapter in place, then rebinds it with a payload instead
     * of rebuilding the list.
     */
    private fun updateFavorResult(data: FavorResult?) {
        if (data == null) {
            return
        }

        momentsAdapter.items.find { item -> item is Moment && item.id == data.momentId }
            ?.let { value ->
                if (value is Moment) {
                    value.isFavored = data.isFavored
                    value.favors = data.count
                    momentsAdapter.updateItemWithPayload(value)
                }
            }
    }

    /**
     * For the start page, an empty or error result over an empty list shows the full state view;
     * otherwise the list stays and the spinner follows isLoading. For example, a refresh error
     * while items are shown only stops the spinner, and later pages go to the footer.
     */
    protected open fun handlePageDataStatus(
        it: StatusResource,
        isStartPage: Boolean,
        isContentEmpty: Boolean = momentsAdapter.isEmpty()
    ) {
        LogTool.d(TAG, "handlePageDataStatus: $it, $isStartPage, $isContentEmpty")
        if (isStartPage) {
            if ((it.isEmpty || it.isError) && isContentEmpty) {
                showMomentsStateView(it)
            } else {
                if (it.isLoaded) {
                    view?.findViewById<QQStateView>(R.id.moments_state_view)?.showState(it.resourceToState())
                }
                view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = it.isLoading
            }
        } else {
            updateLoadingMoreItem(it)
        }
    }

    /**
     * LOADING is skipped, so the footer changes only on final statuses; each final status also
     * stops the swipe spinner.
     */
    protected fun updateLoadingMoreItem(it: StatusResource) {
        if (!it.isLoading) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            momentsAdapter.updateLoadMoreItem(newLoadMoreItem(it.status))
        }
    }

    /**
     * Any status not listed falls back to a success footer.
     */
    override fun newLoadMoreItem(status: StatusResource.Status): LoadMoreItem {
        LogTool.d(TAG, "newLoadMoreItem: $status")
        return when (status) {
            StatusResource.Status.SUCCESS -> LoadMoreItem.success()
            StatusResource.Status.ERROR -> LoadMoreItem.error(loadMoreErrorText)
            StatusResource.Status.EMPTY -> LoadMoreItem.empty(noMoreText)
            StatusResource.Status.LOADING -> LoadMoreItem.loading(loadingText)
            else -> LoadMoreItem.success()
        }
    }

    /**
     * Requests the next page for the current user id from UserMgr.
     */
    protected open fun loadNextPageData() {
        viewModel.loadNextPageData(UserMgr.userId())
    }

    /**
     * Null data becomes an empty list, so a refresh with null clears the list; with no
     * RecyclerView, nothing is shown.
     */
    protected open fun showMoments(data: List<Moment>?, isRefresh: Boolean) {
        val momentList = data ?: emptyList()

        if (recyclerView?.adapter == null) {
           initRecyclerView()
        }
        val adapter = recyclerView?.adapter as? QQBaseAdapter
        if (adapter != null) {
            if (isRefresh) {
                adapter.swap(momentList)
            } else {
                adapter.addItems(momentList)
            }
        }
    }

    abstract fun statusResToState(statusRes: StatusResource): QQStateView.ViewState

    /**
     * The subclass decides which view state a status maps to.
     */
    fun showMomentsStateView(statusRes: StatusResource) {
        showMomentsStateView(statusResToState(statusRes))
    }

    /**
     * The retry callback reloads the first page.
     */
    open fun showMomentsStateView(state: QQStateView.ViewState) {
        view?.findViewById<QQStateView>(R.id.moments_state_view)?.showState(state) {
            LogTool.d(TAG, "retry from state: $state")
            loadFirstPageData()
        }
    }

    override fun onLoadMoreStart() {
        loadNextPageData()
    }

    /**
     * Sends the favor request first, then reports the click; the list itself changes only when
     * favorResult arrives.
     */
    override fun onFavorClicked(moment: Moment, favor: Boolean) {
        viewModel.setFavor(
            favor,
            moment.id,
            sourceName
        )

        reportClickEvent(moment)
    }

    override fun onCommentClicked(moment: Moment) {
        navToMomentDetails(moment, showKeyboard = true)

        reportMomentRead(moment, ActionReport.TYPE_READ)
        reportClickEvent(moment)
    }

    /**
     * Time is in whole seconds, and the position is the Moment's index in the adapter, or -1 if it
     * is no longer listed.
     */
    private fun reportClickEvent(moment: Moment) {
        val currentTime = System.currentTimeMillis() / 1000
        val momentPosition = momentsAdapter.items.indexOf(moment)
        val data = newReportData(moment, currentTime, ActionReport.TYPE_CLICK, momentPosition)
        reportViewModel.setClickEvent(data)
    }

    /**
     * Reports the click and the read before leaving the screen; comment clicks use the same
     * details screen with the keyboard shown.
     */
    override fun onMomentClicked(moment: Moment) {
        reportClickEvent(moment)
        reportMomentRead(moment, ActionReport.TYPE_READ)
        navToMomentDetails(moment, showKeyboard = false)
    }

    private fun navToMomentDetails(moment: Moment, showKeyboard: Boolean) {
        MomentDetailsActivity2.start(
            requireHostContext(),
            moment.id,
            moment,
            sourceName,
            topicId,
            showKeyboard
        )
    }

    override fun onMoreActionClicked(moment: Moment) {
        momentEventViewModel.showMoreActionDialog(moment)
    }

    /**
     * Opens the React Native "UserReport" screen with the moment id, the poster id and a fixed
     * "feed" source.
     */
    private fun gotoReportScreen(moment: Moment) {
        reactContext.gotoScreen(
            "UserReport",
            Arguments.createMap().apply {
                putString("id", moment.id)
                putString("user_id", moment.userId)
                putString("source", "feed")
            }
        )
    }

    /**
     * Order: chat for friends, then delete for the user's own moment or report for others, with
     * cancel always last.
     */
    open fun getMoreActions(moment: Moment): List<MoreActionDialog.Action> {
        return mutableListOf<MoreActionDialog.Action>().apply {
            if (moment.isPosterMyFriend()) {
                add(MoreActionDialog.Action("打开聊天", MoreActionDialog.Type.CHAT))
            }
            if (moment.isMyOwnMoment()) {
                add(MoreActionDialog.Action("删除", MoreActionDialog.Type.DELETE))
            } else {
                add(MoreActionDialog.Action("举报", MoreActionDialog.Type.REPORT))
            }
            add(MoreActionDialog.Action("取消", MoreActionDialog.Type.CANCEL))
        }
    }

    /**
     * Without a poster id the avatar click does nothing.
     */
    override fun onUserAvatarClicked(moment: Moment) {
        val userId = moment.userId ?: return

        reactContext.gotoScreen(
            "MatchUserModal",
            Arguments.createMap().apply {
                putString("user_id", userId)
                putString("source", sourceName)
                topicId?.let {
                    putString("source_topic_id", it)
                }
            }
        )
    }

    /**
     * The video URL is passed as is and may be null when the moment has no video.
     */
    override fun onPlayVideoClicked(moment: Moment) {
        requireHostContext().navToActivity(
            PlayerActivity::class.java
        ) { intent -> intent.putExtra("KEY_URL", moment.video?.sourceUrl) }
    }

    override fun onTopicClicked(topic: Topic) {
        navigate(TopicMomentsActivity.newNavigationData(topic))
    }

    // Reports a moment as viewed while its item view is started, and cancels the pending report otherwise.
    protected open fun handleItemViewLifecycleEvent(
        lifecycleOwner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ViewLifecycleOwner carries the item view needed to find its holder.
        if (lifecycleOwner !is ViewLifecycleOwner) {
            return
        }
        val view = lifecycleOwner.view
        // Null when the view is no longer attached to this RecyclerView, so late events are
        // dropped.
        val holder = recyclerView?.findContainingViewHolder(view)
        holder ?: return
        // getOrNull covers a holder with no adapter position (-1) or one beyond the current items.
        val item = momentsAdapter.items.getOrNull(holder.adapterPosition)

        if (item is Moment) {
            // STARTED or later sends both a view and a read report; an earlier state cancels the
            // pending report for this post id and list id, with "" when list_id is missing.
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                reportMomentRead(item, ActionReport.TYPE_VIEW)
                reportMomentRead(item, ActionReport.TYPE_READ)
            } else {
                val listId = item.get<Any>("list_id") as String?
                val momentLoadId = listId ?: ""
                reportViewModel.cancelActionByPostId(item.id, momentLoadId)
            }
        }
    }

    /**
     * The delay defaults to 0 and is forwarded to setUserViewedAction together with the report.
     */
    private fun reportMomentRead(moment: Moment, type: Int, delay: Long = 0L) {
        val currentTime = System.currentTimeMillis() / 1000
        val momentPosition = momentsAdapter.items.indexOf(moment)
        val data = newReportData(moment, currentTime, type, momentPosition)
        reportViewModel.setUserViewedAction(data, delay)
    }

    /**
     * A missing list_id and a null userId are both sent as "", while topicId may stay null.
     */
    private fun newReportData(
        moment: Moment,
        currentTime: Long,
        type: Int,
        position: Int
    ): ActionReport {
        val listLoadId = moment.get<Any>("list_id") as String?
        val momentLoadId = listLoadId ?: ""
        return ActionReport(
            moment.id, currentTime, type, position,
            sourceName,
            momentLoadId, moment.publishTime,
            moment.userId ?: "", topicId
        )
    }

    companion object {

        /**
         * Log tag used by every LogTool call in this class.
         */
        private const val TAG = "MomentsFragment"
    }
}
