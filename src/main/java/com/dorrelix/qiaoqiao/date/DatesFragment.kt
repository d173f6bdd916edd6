/*
 * Shows a paged list of dates for one topic, loading pages only once a location has been loaded.
 * When no location is ready, the requested refresh action is kept and the location view model is
 * asked to refresh. onCreate connects the view models' LiveData to handler objects, and
 * onViewInflated hooks pull-down to a first-page load and pull-up to a next-page load. showDates
 * builds the adapter on first use, then either replaces the list or appends to it and scrolls.
 * Each list item's lifecycle reports an exposure when it resumes, and onResume adds a
 * location-permission child fragment when permissions are missing.
 */
package com.dorrelix.qiaoqiao.date

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.perms.RequestLocationFragment
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.DirectionPagedResource
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.base.widget.refresh.RefreshLayout
import com.dorrelix.qiaoqiao.date.vo.Date
import com.dorrelix.qiaoqiao.date.vo.DateTrack
import com.dorrelix.qiaoqiao.track.vo.TrackDataImpl
import com.yanzhenjie.permission.AndPermission

import unnamed.ChangedDatesHandler
import unnamed.ClientFactory
import unnamed.DateDetailHandler
import unnamed.DateItemActionListener
import unnamed.DateItemDelegate
import unnamed.DateListAdapter
import unnamed.DatesDialogClickListener
import unnamed.DatesObserver2
import unnamed.DatesResourceHandler
import unnamed.DatesStatusHandler
import unnamed.DatesViewModel
import unnamed.DelegatedListAdapter
import unnamed.DrawableCache
import unnamed.EventBus
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import unnamed.LoadMoreCallback
import unnamed.ListUpdateRunnable
import unnamed.LocationViewModel
import unnamed.ObserverAdapter
import unnamed.PagedLoadMoreItem
import unnamed.PagedResourceObserver
import unnamed.ScreenMetrics
import unnamed.ShowDatesFunction
import unnamed.StatusItem
import unnamed.StatusViewHost
import unnamed.SubjectByTopicRef
import unnamed.ViewLifecycleOwner
import unnamed.ViewModelFactory4
import unnamed.addFragmentNow
import unnamed.toStatusWrapper

/**
 * Acts as its own load-more callback and as the container provider whose invoke() returns the
 * location request container.
 */
class DatesFragment : QQComponentFragment(),
    LoadMoreCallback.ContainerProvider,
    LoadMoreCallback {

    /**
     * Both view models are scoped to this fragment; the dates one is built through
     * ViewModelFactory4.
     */
    val datesViewModel by viewModels<DatesViewModel> { ViewModelFactory4() }
    val locationViewModel by viewModels<LocationViewModel>()

    // 列表项进入 RESUMED 时上报曝光
    val stateObserver: LifecycleObserver = LifecycleEventObserver { source, event ->
        val owner = source as? ViewLifecycleOwner ?: return@LifecycleEventObserver
        // The observer is attached to each item by DateItemDelegate (see showDates), so the item's
        // view is mapped back to its ViewHolder in the dates RecyclerView to find which Date it
        // shows.
        val itemView = owner.view
        val rv = view?.findViewById<RecyclerView>(R.id.subject_dates)
        val holder = rv?.findContainingViewHolder(itemView) ?: return@LifecycleEventObserver
        // Rows whose item is not a Date, or whose view is no longer in the list, report nothing.
        val date =
            datesAdapter()?.getItem(holder.adapterPosition) as? Date ?: return@LifecycleEventObserver
        // Exposure is sent only for an ON_RESUME event while the item's registry is at least
        // RESUMED; every other event returns early.
        if (!owner.registry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return@LifecycleEventObserver
        }
        if (event != Lifecycle.Event.ON_RESUME) {
            return@LifecycleEventObserver
        }
        // The timestamp is in seconds as a Double, e.g. 5000 ms gives 5.0. A missing inviter or
        // userId sends an empty creator_id.
        val map = mapOf(
            "list_id" to date.listId,
            "date_id" to date.id,
            "timestamp" to System.currentTimeMillis() / 1000.0,
            "creator_id" to (date.inviter?.userId?.toString() ?: ""),
            "position" to holder.adapterPosition
        )
        (parentFragment as? DatesPagerFragment)?.nearbyTracker?.trackData(DateTrack(map, date.id))

        // A second exposure goes to the retry client as "date.exposure"; topic is null when the
        // argument is absent.
        ClientFactory.retryClient.trackData(
            TrackDataImpl(
                "date.exposure",
                mapOf(
                    "creator_id" to (date.inviter?.userId?.toString() ?: ""),
                    "topic" to topic,
                    "date_id" to date.id
                )
            )
        )
    }

    /**
     * The header refresh and the error view both load with swipeDown, while the footer loads the
     * next page with swipeUp; the first load starts here, before any user action.
     */
    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        (view.findViewById<RefreshLayout>(R.id.dates_refresh_view))?.setOnHeaderRefreshListener(
            ::onErrorViewClicked
        )
        (view.findViewById<RefreshLayout>(R.id.dates_refresh_view))?.setOnFooterRefreshListener(::onLoadMoreStart)
        loadDates(RefreshAction.swipeDown())

        val requestLocationContainer = view.findViewById<View>(R.id.request_location_container)

        // The margin is set at once if the container is already laid out; otherwise it waits for
        // the first layout change.
        if (ViewCompat.isLaidOut(requestLocationContainer) && !requestLocationContainer.isLayoutRequested) {
            val lp = requestLocationContainer.layoutParams as FrameLayout.LayoutParams
            // Half the status bar height plus 107.5 dp, halved, rounded to the nearest pixel: a 48
            // px bar at density 2 gives (24 + 215) / 2 + 0.5 = 120.0, so 120.
            lp.bottomMargin =
                ((ScreenMetrics.getStatusBarHeight(
                    requireHostContext()
                ) / 2f + ScreenMetrics.dpToPxFloat(107.5f)) / 2f + 0.5f).toInt()
            requestLocationContainer.layoutParams = lp
        } else {
            requestLocationContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes the margin apply once, so later layout
                    // passes do not set it again.
                    v.removeOnLayoutChangeListener(this)
                    val lp = requestLocationContainer.layoutParams as FrameLayout.LayoutParams
                    lp.bottomMargin =
                        ((ScreenMetrics.getStatusBarHeight(
                            requireHostContext()
                        ) / 2f + ScreenMetrics.dpToPxFloat(107.5f)) / 2f + 0.5f).toInt()
                    requestLocationContainer.layoutParams = lp
                }

            })
        }

    }

    /**
     * Null before the view exists, before showDates has set an adapter, or when the adapter is not
     * a DelegatedListAdapter.
     */
    fun datesAdapter(): DelegatedListAdapter<Date>? {
        return view?.findViewById<RecyclerView>(R.id.subject_dates)?.adapter as?
                DelegatedListAdapter<Date>
    }

    /**
     * Null when the fragment has no "qfd_subject" argument; showDates checks it for null or empty
     * when building the item delegate.
     */
    val topic: String? get() = arguments?.getString("qfd_subject")

    @SuppressLint("LongLogTag")
    fun loadDates(refreshAction: RefreshAction) {
        // Either source being loaded is enough, but coordinates come only from locationPairs, so a
        // load based on currentLocation alone sends (0f, 0f).
        val locationData = locationViewModel.locationPairs.value
        val cachedLocation = locationViewModel.currentLocation.value
        if (locationData?.isDataLoaded == true || cachedLocation?.isDataLoaded == true) {
            datesViewModel.apply {
                val (longitude, latitude) = locationViewModel.locationPairs.value?.data
                    ?: Pair(0f, 0f)
                val topic = topic
                // A new request is skipped while the current dates resource is loading; with no
                // resource yet, it always proceeds.
                with(dates.value) {
                    if (this == null || !isLoading) {
                        Log.d(
                            "DatesViewModel",
                            "refresh Dates: $refreshAction, $longitude, $latitude, $topic"
                        )
                        val pre = dates.value?.pagedResource
                        Log.d(
                            "DatesFragment",
                            "loadMoreDates: hasNextPage: ${pre?.hasNextPage()}"
                        )
                        val datesOfTopicId = pre?.listId
                        // The page comes from the previous resource whatever the refresh action:
                        // nextPage 3 requests page 3, and null, 0 or negative requests page 1.
                        val page = (pre?.nextPage ?: 0).let { if (it <= 0) 1 else it }
                        // city is 1 only on the first request made while initialLoad is set, which
                        // is then cleared; every later request sends null.
                        val city: Int? = if (initialLoad) {
                            initialLoad = false
                            1
                        } else {
                            null
                        }
                        // Assigning the request and its refresh action to datesRequest is what
                        // starts the load in the view model.
                        datesRequest.value =
                            DatesViewModel.DatesOfSubjectReq(
                                longitude, latitude, topic, page, datesOfTopicId, city
                            ) to refreshAction
                    }
                }
            }
            // Cleared whenever a location is available, even if the request was skipped because
            // one was already loading.
            pendingRefreshAction = null
        } else {
            // Only the latest deferred action is kept; an earlier one is overwritten.
            pendingRefreshAction = refreshAction
            locationViewModel.refresh()
        }
    }

    /**
     * Holds the refresh action waiting for a location, or null when none is waiting.
     */
    var pendingRefreshAction: RefreshAction? = null

    val refreshLayout: RefreshLayout?
        get() = view?.findViewById<RefreshLayout>(R.id.dates_refresh_view)

    /**
     * addIndex 0 appends without scrolling past the top, and any other value scrolls to the first
     * appended row; null dates change nothing.
     */
    fun showDates(
        dates: List<Date>?,
        isFirstPage: Boolean,
        addIndex: Int
    ) {
        dates ?: return
        var adapter = datesAdapter()
        // The adapter is created on the first call only, with the disk IO executor, and its
        // delegate gets stateObserver for exposure tracking and a touch listener.
        if (adapter == null) {
            adapter = DateListAdapter(
                QQExecutors.diskIO(),
                DateItemDelegate(topic.isNullOrEmpty(), SubjectByTopicRef(this)).apply {
                    lifecycleObserver = stateObserver
                    this.touchListener = DateItemActionListener(this@DatesFragment)
                }
            )
            // view!! throws if this runs while the fragment has no view.
            view!!.findViewById<RecyclerView>(R.id.subject_dates).run {
                layoutManager = LinearLayoutManager(requireHostContext())
                this.adapter = adapter
            }
        }

        // An existing adapter of another DelegatedListAdapter type leaves the list untouched.
        if (adapter !is DateListAdapter) {
            return
        }
        // A first page replaces the whole list through an update task posted to the adapter, and
        // only when its items are a MutableList.
        if (isFirstPage) {
            val list = adapter.items
            (list as? MutableList<Date>)?.let {
                adapter.post(DelegatedListAdapter.UpdateTask(ListUpdateRunnable(adapter, it, dates)))
            }
        } else {
            // The scroll target is read before the new rows are enqueued: with 20 rows and a
            // nonzero addIndex it scrolls to 20, the first new row.
            val i = if (addIndex != 0) adapter.itemCount else 0

            adapter.enqueueFilterDatesTask(dates, addIndex)
            // Posting defers the scroll until after the current frame; if the refresh layout's
            // animator is still running, the scroll waits for it to end.
            view?.findViewById<ViewGroup>(R.id.subject_dates)?.post {
                refreshLayout?.curAnimator.run {
                    if (this != null && isRunning) {
                        addListener(object : Animator.AnimatorListener{
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                view?.findViewById<RecyclerView>(R.id.subject_dates)?.smoothScrollToPosition(i)
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }

                        })
                    } else {
                        view?.findViewById<RecyclerView>(R.id.subject_dates)?.smoothScrollToPosition(i)
                    }
                }
            }
        }
    }

    /**
     * Retrying from the error view starts again from a swipe-down load.
     */
    override fun onErrorViewClicked() {
        loadDates(RefreshAction.swipeDown())
    }

    override fun createStatusItem(status: StatusResource.Status): StatusItem {
        return toStatusWrapper(status)
    }

    /**
     * A load-more item in error state starts a next-page load again.
     */
    override fun onStatusItemChanged(item: StatusItem) {
        if (item.statusResource.isError) {
            onLoadMoreStart()
        }
    }

    /**
     * An empty result shows a no-dates view; error code 800603 shows a retry button with the
     * location icon, and every other status uses the base class view.
     */
    override fun getStatusConfig(sr: AbsStatusResource<*>): QQStateView.ViewState {
        return when {
            sr.isEmpty -> {
                QQStateView.ViewState(
                    QQStateView.StateType.EMPTY,
                    "还没有人发布约会",
                    DrawableCache.loadDrawable(R.drawable.qfd_ic_state_no_dates),
                    messageSize = 15f
                )
            }
            sr.isError && sr.code == 800603 -> {
                QQStateView.ViewState(
                    QQStateView.StateType.ERROR,
                    "获取位置信息失败，请重试",
                    DrawableCache.loadDrawable(R.drawable.qqbase_ic_request_location),
                    buttonText = "重试"
                )
            }
            else -> {
                super.getStatusConfig(sr)
            }
        }
    }

    /**
     * Null while the fragment has no view.
     */
    override fun invoke(): ViewGroup? {
        return view?.findViewById<FrameLayout>(R.id.request_location_container)
    }

    /**
     * A start page drives the header indicator and any other page drives the footer; error and
     * empty end refreshing just like loaded, and any other status leaves the layout alone.
     */
    override fun onLoadMoreStatus(loadMoreItem: StatusItem) {
        val startPage = (loadMoreItem as PagedLoadMoreItem).page.isStartPage()
        if (loadMoreItem.statusResource.isLoading) {
            if (startPage) {
                refreshLayout?.showHeaderRefreshing()
            } else {
                refreshLayout?.markFooterRefreshing()
            }
        } else if (loadMoreItem.statusResource.isLoaded) {
            if (startPage) {
                refreshLayout?.finishHeaderRefresh()
            } else {
                refreshLayout?.finishFooterRefresh()
            }
        } else if (loadMoreItem.statusResource.isError || loadMoreItem.statusResource.isEmpty) {
            if (startPage) {
                refreshLayout?.finishHeaderRefresh()
            } else {
                refreshLayout?.finishFooterRefresh()
            }
        }
    }

    companion object {

        const val DEFAULT_POSITION = 0

    }

    /**
     * Observers are bound to the fragment's lifecycle, not the view's, so they stay registered
     * across view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        datesViewModel.dates.observe(
            this, PagedResourceObserver<Date, DirectionPagedResource<Date>>(
                this,
                this,
                ShowDatesFunction(this)
            )
        )

        // Location results go to DatesResourceHandler, the entry point for loads that wait on a
        // location.
        locationViewModel.locationPairs.observe(this, DatesResourceHandler(this)::invoke)

        datesViewModel.dateDetail.observe(
            this, ObserverAdapter(
                DatesStatusHandler(this), DateDetailHandler(this)
            )
        )

        datesViewModel.changedDates.observe(
            this, ObserverAdapter(
                StatusViewHost.DefaultStatusViewHost, ChangedDatesHandler(this)
            )
        )

        // 订阅一个页面间的通知
        EventBus.subscribe("grant_location_permission", this, DatesObserver2(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the dates layout through the base class helper.
        return createRootView(inflater, container, savedInstanceState, R.layout.qfd_fragment_dates_fragment)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Permissions are checked on every resume, so the request panel can return after permission is
     * revoked.
     */
    override fun onResume() {
        super.onResume()
        hostActivity?.let { activity ->
            if (!AndPermission.hasPermissions(
                    activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // The panel text is given inline here, while the dialog text comes from string
                // resources.
                val info = RequestLocationFragment.RequestLocationInfo(
                    R.drawable.qqbase_ic_request_location,
                    "开启位置权限",
                    "开启地理位置权限可以查看附近的约会",
                    "去开启"
                )

                val titleText = getString(R.string.qfd_title_request_location)
                val messageText = getString(R.string.qfd_location_des)
                val positiveText = getString(R.string.qfd_btn_dialog_goto_grant)
                val negativeText = getString(R.string.qfd_btn_dialog_cancel)
                val dialogInfo = DialogInfo(
                    titleText, messageText, false, positiveText, negativeText,
                    null, DatesDialogClickListener(this), null
                )

                var new: RequestLocationFragment? = null

                childFragmentManager.run {
                    val finded = findFragmentByTag("RequestLocationFragment")
                    // A new panel is added only when none exists with this tag or the existing one
                    // is not added or not visible, which keeps repeated resumes from stacking
                    // panels.
                    if (finded == null || !finded.isAdded || !finded.isVisible) {
                        new = RequestLocationFragment()
                        new?.locationInfo = info
                        new?.dialogInfo = dialogInfo
                        addFragmentNow(
                            this, new,
                            R.id.request_location_container, "RequestLocationFragment"
                        )
                    }
                }

            }
        }
        // A sync request is set on each resume unless the changed dates are still loading.
        datesViewModel.changedDates.value?.status.let {
            if (StatusResource.isLoading(it)) {
                return@let
            }
            datesViewModel.syncRequest.value = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 这个不能放到onCreate中，onCreate早于onCreateView
        (parentFragment as? DatesPagerFragment)?.let { parent ->
            requireView().findViewById<RecyclerView>(R.id.subject_dates)?.apply {
                // Removing before adding keeps the parent's scroll listener registered at most
                // once on this RecyclerView.
                removeOnScrollListener(parent.publishButtonScrollListener)
                addOnScrollListener(parent.publishButtonScrollListener)
            }
        }
    }

    override fun showStatus(sr: AbsStatusResource<*>) {
        val adapter = datesAdapter()
        // Once rows are shown, or while loading, the status view is not shown, so an error on a
        // later page does not cover the list.
        if (adapter?.isEmpty2() == false || sr.isLoading) {
            // if data show, then un interrupt.
            return
        }
        super.showStatus(sr)
    }

    override fun onLoadMoreStart() {
        loadDates(RefreshAction.swipeUp())
    }

    override fun isNearEnd(prevVisibility: Int, nextVisibility: Int): Boolean {
        // For example, prev 18 and next 19 gives 1, which counts as near the end; a gap of 2 does
        // not.
        return nextVisibility - prevVisibility <= 1
    }

    /**
     * Load-more is always on; loadDates still skips a request while one is loading.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

}
