/*
 * Shows a paged vertical list of NearbyPeople that NearbyPeopleViewModel loads once coordinates
 * are known, or once enough attempts have been made without them. loadNextPageData either sends
 * the request to the view model straight away or parks the action in pendingRefreshAction and asks
 * GeolocationViewModel for a location; handleGetGeoData later hands over the coordinates and
 * replays the parked action. Page results come back through nearbyPeopleData: a refresh replaces
 * the adapter rows, a load-more appends them, and the status then drives the state view, the swipe
 * spinner or the load-more row. Event-bus events trigger enter reporting, reloads after location
 * permission is granted, and guide widgets. Item view lifecycles trigger impression reports. A
 * floating image view slides out while the list moves and back in when it stops.
 */
package com.dorrelix.qiaoqiao.ui.nearbypeople

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.react.bridge.Arguments
import com.dorrelix.qiaoqiao.BaseFragment
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.ItemDecorations
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.arccomponent.ViewLifecycleOwner
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.utils.slideRightIn
import com.dorrelix.qiaoqiao.base.utils.slideRightOut
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.utils.ImageUtil
import com.dorrelix.qiaoqiao.base.utils.gotoSystemAppSettings
import com.dorrelix.qiaoqiao.base.utils.PermUtil
import com.dorrelix.qiaoqiao.base.utils.Strings
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.DirectionPagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.RefreshAction
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.event.FlippedNumberEvent
import com.dorrelix.qiaoqiao.event.perms.LocationPermsChangedEvent
import com.dorrelix.qiaoqiao.event.user.FulfilLifeImagesEvent
import com.dorrelix.qiaoqiao.event.user.FulfilUserInfoEvent
import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity
import com.dorrelix.qiaoqiao.base.perms.RequestLocationFragment
import com.dorrelix.qiaoqiao.module.user.UserMgr
import com.dorrelix.qiaoqiao.rnbase.util.gotoScreen
import com.dorrelix.qiaoqiao.di.DepProvider
import unnamed.StatusBarUtils as StatusBarUtil
import com.dorrelix.qiaoqiao.ui.fulfilinfo.FulfilInfoWidget
import com.dorrelix.qiaoqiao.ui.geo.GeolocationViewModel
import com.dorrelix.qiaoqiao.utils.resourceToState
import com.dorrelix.qiaoqiao.utils.resourceToState2
import com.dorrelix.qiaoqiao.vo.NearbyPeople
import com.yanzhenjie.permission.AndPermission

/**
 * Serves as the adapter's load-more callback and as the click listener handed to
 * NearbyViewClickTrackListener.
 */
class NearbyPeopleFragment : BaseFragment(), LoadMoreController, NearbyView.OnClickActionListener {

    /**
     * A single observer is shared by all three item view types, so every row's lifecycle change
     * ends up in handleItemViewLifecycleEvent.
     */
    private val itemViewLifecycleObserver: LifecycleObserver = LifecycleEventObserver { source, event ->
        handleItemViewLifecycleEvent(source, event)
    }

    /**
     * The view model comes from DepProvider through a custom factory. The unchecked cast holds
     * because this delegate only ever requests NearbyPeopleViewModel.
     */
    private val viewModel: NearbyPeopleViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return DepProvider.getNearbyPeopleViewModel() as T
            }
        }
    }
    private val geoViewModel: GeolocationViewModel by viewModels()

    /**
     * Holds the action that is waiting for a location result. It is cleared as soon as a load
     * actually reaches the view model.
     */
    private var pendingRefreshAction: RefreshAction? = null
    /**
     * Counts every call to loadNextPageData, successful loads included. From two calls on,
     * hasRetried lets loading go ahead without coordinates.
     */
    private var retryCount = 0
    /**
     * Built on first use without synchronization. Each item view shares the same click tracker and
     * lifecycle observer.
     */
    private val nearbyPeopleAdapter: QQBaseAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        QQBaseAdapter(this,
                NearbyPeopleItemView().also {
                    it.onClickListener = nearbyPeopleTracker
                    it.lifecycleObserver = itemViewLifecycleObserver
                },
                NearbyTagsItemView().also {
                    it.onClickListener = nearbyPeopleTracker
                    it.lifecycleObserver = itemViewLifecycleObserver
                },
                NearbyLifeImageItemView().also {
                    it.onClickListener = nearbyPeopleTracker
                    it.lifecycleObserver = itemViewLifecycleObserver
                }
        )
    }

    /**
     * Looked up from the fragment view on first access and then kept, even when the lookup returns
     * null.
     */
    private val fulfilInfoView: FulfilInfoWidget? by lazy(mode = LazyThreadSafetyMode.NONE) {
        view?.findViewById<FulfilInfoWidget>(R.id.fulfil_info_view)
    }

    private var lastRefreshTime: Long = 0

    private val nearbyPeopleTracker = NearbyViewClickTrackListener(this)

    /**
     * Time of the last enter report, used to throttle trackEnter.
     */
    private var lastEnterReportTime: Long = 0
    /**
     * Stays null until the first flipped-number event arrives. Until then trackEnter reports
     * nothing.
     */
    private var flippedNumberEvent: FlippedNumberEvent? = null
    private var voipViewCache: ImageView? = null

    /**
     * Resolved lazily and cached. requireView throws if this is read before the view exists.
     */
    private val voipView: ImageView?
        get() {
            if (voipViewCache == null) {
                voipViewCache = requireView().findViewById(R.id.voip_view)
            }
            return voipViewCache
        }

    /**
     * Sent as the "source" argument both to the user modal and to the video chat entry screen.
     */
    private val sourceName: String
        get() = "nearby_people"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(geoViewModel.geoLocationData, ::handleGetGeoData)
        // Enter reports that were skipped earlier for lack of an event are caught up when the
        // first event arrives. Later events only replace the stored value.
        QQEventBus.observe("event_flipped_number_changed", this, Observer<FlippedNumberEvent?> {
                event ->
            val firstShow = flippedNumberEvent == null
            flippedNumberEvent = event
            if (firstShow) {
                trackEnter()
            }
        })
        // The results are ignored, but the empty observers keep these LiveData sources active.
        observe(viewModel.reportViewResult) { }
        observe(viewModel.reportNearbyEnter) { }
        observeNearbyPeopleData()
        // Once permission is granted, the list reloads as a swipe-down refresh, which may first
        // request a location.
        QQEventBus.observe("grant_location_permission", this, Observer<LocationPermsChangedEvent?> { t ->
            if (t?.grant == true) {
                loadNextPageData(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
            }
        })

        observeQQEvent()

        observe(viewModel.getShowVoipViewData()) { setVoipViewVisibility(it == true) }
    }

    /**
     * Continues when a loaded result carries coordinates, or once hasRetried is true. Trace: the
     * first load finds no coordinates, so retryCount becomes 1. A location error then shows the
     * error state. Tapping retry makes retryCount 2. The next location result of any kind replays
     * the parked action, and that load proceeds without coordinates.
     */
    private fun handleGetGeoData(qqResource: QQResource<Pair<Float, Float>>?) {
        val pair = qqResource?.data
        if ((qqResource?.isLoaded == true && pair != null)
                || hasRetried()) {
            if (pair != null) {
                viewModel.setGeoData(pair)
            }
            // loadNextPageData now passes its hasGeoData check, so the parked action goes to the
            // view model.
            pendingRefreshAction?.let {
                loadNextPageData(it)
            }
            showStateView(SimpleStatusResource(StatusResource.Status.SUCCESS))
        } else {
            // Results that are still loading leave the state view unchanged.
            if (qqResource?.isError == true) {
                showStateView(QQStateView.ViewState(
                        QQStateView.StateType.ERROR,
                        requireHostContext().getString(R.string.state_error_get_location),
                        DrawableUtil.getDrawable(R.drawable.ic_state_error_get_location),
                        messageColor = Color.argb(140, 178, 178, 178)
                ))
            }
        }
    }

    private fun hasRetried() = retryCount >= 2

    private fun observeQQEvent() {
        // Shows the user-info guide when the event has no user or an unqualified user and the
        // widget allows it. In every other case the floating view is made visible.
        QQEventBus.observe("fulfil_user_info_action", this,
                Observer<FulfilUserInfoEvent?> {
                    if ((it == null || it.user == null || !it.user!!.isUserQualified())
                            && FulfilInfoWidget.canShowFulfilUserInfo(requireHostContext())) {
                        showFulfilUserInfoView()
                    } else {
                        setVoipViewVisibility()
                    }
                })
        QQEventBus.observe("fulfil_life_images_action", this,
                Observer<FulfilLifeImagesEvent?> {
                    // A null image list counts as 0. Two images, for example, shows the guide
                    // unless the widget is already visible.
                    if ((it?.data?.size ?: 0) < 3
                            && FulfilInfoWidget.canShowFulfilLifeImages(requireHostContext())) {
                        showFulfilLifeImagesView()
                    }
                })
    }

    private fun observeNearbyPeopleData() {
        // Does nothing on null. A negative direction maps to a swipe-down refresh, anything else
        // to a swipe-up. The status handling runs for every result, whether or not rows were
        // shown.
        observe(viewModel.nearbyPeopleData) previouslyConfig@{ t: DirectionPagedResource<NearbyPeople>? ->
            if (t == null) {
                return@previouslyConfig
            }
            val resource = t.pagedResource
            lastRefreshTime = System.currentTimeMillis()
            val direction = if (t.isNegativeDirection) RefreshAction.Direction.SWIPE_DOWN else
                RefreshAction.Direction.SWIPE_UP
            if (resource.isLoaded) {
                showNearbyPeople(t.pagedResource.data, direction)
            } else if (resource.isEmpty
                    && t.isNegativeDirection && !t.pagedResource.hasNextPage()) {
                // An empty refresh with no further page shows a short toast and keeps the existing
                // rows.
                showToast(QQToast.simpleShort("暂时没有更多推荐内容了"))
            }
            handleStatusResourceChanged(t)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Reports nothing if no flipped-number event has arrived yet. The event observer covers
        // that case later.
        trackEnter()
        return createRootView(inflater, container, savedInstanceState,
                R.layout.fragment_nearby_people)
    }

    /**
     * Visibility changes from a pager can trigger an enter report, still subject to the 2-second
     * throttle.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        trackEnter()
    }

    /**
     * Reports only when an event exists, the user-visible hint is true, and at least 2000 ms have
     * passed since the last report. A report at t blocks a call at t+1500; a call at t+2000
     * reports again. A missing newNum is sent as 0.
     */
    private fun trackEnter() {
        val curr = System.currentTimeMillis()
        if (flippedNumberEvent != null && userVisibleHint &&
                curr - lastEnterReportTime >= 2_000) {
            lastEnterReportTime = curr
            viewModel.reportEnterOnce(flippedNumberEvent?.newNum ?: 0)
        }
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)

        view.apply {
            // Adds the status bar height to the existing top padding. Each call adds it again, so
            // this must run once per inflated view.
            setPadding(paddingLeft,
                    paddingTop + StatusBarUtil.getStatusBarHeight(requireHostContext()),
                    paddingRight,
                    paddingBottom)
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    ?.setOnRefreshListener {
                        // Records the pull-down before the list refreshes from the first page.
                        nearbyPeopleTracker.trackNearbyUV("pull_down_top")
                        loadNextPageData(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
                    }

            findViewById<RecyclerView>(R.id.nearby_people_list)
                    .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        // Makes sure the view slides out only once per gesture. It is reset when
                        // scrolling goes idle.
                        private var isHiding = false

                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                isHiding = false
                                voipView.slideRightIn()
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // Only drags and flings count, and only when the list can actually
                            // move in the direction of dy. Overscroll at either end does not hide
                            // the view.
                            val dragging = recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING ||
                                    recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                            val canScroll = dragging &&
                                    ((recyclerView.canScrollVertically(-1) && dy < 0)
                                            || (recyclerView.canScrollVertically(1) && dy > 0))
                            if (canScroll && !isHiding) {
                                isHiding = true
                                voipView.slideRightOut()
                            }
                        }
                    })

            viewModel.setShowVoip(true)

            // load data
            loadNextPageData(RefreshAction.swipeDown(RefreshAction.Stage.LOADING))
        }
    }

    /**
     * Routes a load to the view model, or parks it until a location arrives.
     */
    private fun loadNextPageData(action: RefreshAction) {
        if (hasGeoData()) {
            pendingRefreshAction = null
            viewModel.loadNextPageData(UserMgr.userId(), action.isSwipeDown())
        } else {
            pendingRefreshAction = action
            geoViewModel.requestLocation()
        }
        // Incremented on every call, so hasRetried can become true without any location error.
        retryCount++
    }

    /**
     * True once coordinates are stored, or after two load attempts.
     */
    private fun hasGeoData() = viewModel.getGeoData() != null || hasRetried()

    private fun showNearbyPeople(people: List<NearbyPeople>?, direction: RefreshAction.Direction) {
        requireView().findViewById<RecyclerView>(R.id.nearby_people_list)
                ?.also {
                    // Null or empty pages return here, so an empty result never clears rows that
                    // are already shown.
                    if (people.isNullOrEmpty()) {
                        return
                    }

                    if (it.adapter == null) {
                        // The adapter is attached only when the first non-empty page arrives.
                        initRecyclerView()
                    }

                    (it.adapter as? QQBaseAdapter)?.also { adapter ->
                        if (direction == RefreshAction.Direction.SWIPE_DOWN) {
                            // A swipe-down result replaces every current row.
                            nearbyPeopleAdapter.swap(people)
                        } else {
                            // Rows already in the adapter and repeats within the page are dropped
                            // by NearbyPeople equality before appending, in the server's order.
                            LinkedHashSet(people)
                                    .apply { removeAll(adapter.items as Collection<NearbyPeople>) }
                                    .toList()
                                    .also { items ->
                                        adapter.addItems(items)
                                    }
                        }
                    }
                }
    }

    /**
     * Sets up a vertical layout with an inset divider, then attaches the shared adapter.
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.nearby_people_list)
                ?.also {
                    it.setHasFixedSize(true)
                    it.layoutManager = LinearLayoutManager(requireHostContext(),
                            RecyclerView.VERTICAL,
                            false)
                    DrawableUtil.getDrawable(R.drawable.bg_inset_divider_large_2)?.also { d ->
                        it.addItemDecoration(ItemDecorations.newDecoration(requireHostContext(), d,
                                RecyclerView.VERTICAL))
                    }
                    it.adapter = nearbyPeopleAdapter
                }
    }

    private fun handleStatusResourceChanged(dpResource: DirectionPagedResource<NearbyPeople>) {
        val resource = dpResource.pagedResource
        // Start-page and refresh results control the full-screen state and the spinner; later
        // pages only update the load-more row.
        if (resource.isStartPage() || dpResource.isNegativeDirection) {
            // The full-screen empty or error state appears only when the adapter has no rows, so
            // older content stays visible after a failed refresh.
            if ((resource.isEmpty || resource.isError) && nearbyPeopleAdapter.isEmpty()) {
                showStateView(resource)
            } else {
                if (resource.isLoaded) {
                    requireView().findViewById<QQStateView>(R.id.nearby_state_view)
                            ?.showState(resource.resourceToState())
                }
                // The spinner stays on while the result is local or still loading.
                val loading = resource.sourceType == StatusResource.SourceType.LOCAL || (resource.isLoading)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                        ?.setRefreshing(loading)
            }
        } else {
            updateLoadingMoreItem(resource)
        }
    }

    private fun showStateView(statusRes: StatusResource) {
        val state = statusRes.resourceToState2()
        showStateView(state)
    }

    /**
     * The state view's action reloads as a swipe-down only for error states. Other states ignore
     * it.
     */
    private fun showStateView(state: QQStateView.ViewState) {
        val view: QQStateView? = requireView().findViewById(R.id.nearby_state_view)
        view?.run {
            showState(state) {
                if (state.isError) {
                    loadNextPageData(RefreshAction.swipeDown())
                }
            }
        }
    }

    private fun updateLoadingMoreItem(resource: StatusResource) {
        // Loading updates are ignored. A finished load stops the spinner and rebuilds the
        // load-more row from the status.
        if (!resource.isLoading) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    ?.setRefreshing(false)

            nearbyPeopleAdapter.updateLoadMoreItem(newLoadMoreItem(resource.status))
        }
    }

    override fun onLoadMoreStart() {
        nearbyPeopleTracker.trackNearbyUV("slide_up")
        // Records the scroll to the end, then requests the next page in the swipe-up direction.
        loadNextPageData(RefreshAction.swipeUp(RefreshAction.Stage.LOADING))
    }

    override fun onNearbyViewClicked(nearbyPeople: NearbyPeople) {
        // The position comes from equality-based lookup and is -1 if the item is no longer in the
        // adapter.
        val position = nearbyPeopleAdapter.items.indexOf(nearbyPeople)
        viewModel.reportClick(nearbyPeople, position)
        val people = nearbyPeople.peopleDetails
        val userId = people?.userId
        // Without a user id, the click is reported but no navigation happens.
        userId?.also {
            val map = Arguments.createMap()
            map.putString("user_id", it)
            map.putString("source", sourceName)
            reactContext.gotoScreen("MatchUserModal", map)
        }
    }

    // Reports a view of the item's NearbyPeople once its view lifecycle reaches CREATED
    private fun handleItemViewLifecycleEvent(lifecycleOwner: LifecycleOwner,
            event: Lifecycle.Event) {
        // Only ViewLifecycleOwner gives access to the row's view. Events from any other owner are
        // ignored.
        if (lifecycleOwner !is ViewLifecycleOwner) {
            return
        }
        val itemView = lifecycleOwner.view

        // The row is found through its view holder's adapter position. getOrNull handles
        // NO_POSITION and stale positions by skipping the report, and non-NearbyPeople rows are
        // skipped too.
        val itemViewHolder = requireView().findViewById<RecyclerView>(R.id.nearby_people_list)
                ?.findContainingViewHolder(itemView)
        itemViewHolder?.also { holder ->
            (nearbyPeopleAdapter.items.getOrNull(holder.adapterPosition) as? NearbyPeople)?.also {
                // Any state from CREATED upward sends a view report with the item's current index.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    viewModel.reportView(it,
                            nearbyPeopleAdapter.items.indexOf(it))
                } else if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
                    val listId = (it.get<Any>("list_id") as? String ?: return)
                }
            }
        }
    }

    override fun onUserAvatarClicked(nearbyPeople: NearbyPeople) {
        // Tapping an avatar opens the same user modal and sends the same click report as tapping
        // the row.
        onNearbyViewClicked(nearbyPeople)
    }

    override fun onResume() {
        super.onResume()
        // A new screen id is generated on every resume.
        nearbyPeopleTracker.screenId = Strings.uniqueId()
        showRequestPermsViewIfNotGranted()
        // The location-services dialog appears only when the services are off and neither
        // coordinates nor two load attempts exist yet.
        if (!PermUtil.isLocationEnabled(requireHostContext())
                && !hasGeoData()) {
           getMessageDispatcher().showDialog(DialogInfo(
                    getString(R.string.settings_title_open_location_service),
                    getString(R.string.settings_msg_open_location_service_nearby_people),
                    false,
                    getString(R.string.settings_btn_go_to_open),
                    getString(R.string.settings_btn_cancel),
                    null,
                    { _, _ ->
                        PermUtil.gotoLocationServiceSettingPage(requireHostContext())
                    }
            ))
        }
    }

    private fun showRequestPermsViewIfNotGranted() {
        // The request screen is shown unless both fine and coarse location are granted. It
        // replaces the container's content on every resume while permission is missing.
        if (!AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        )) {
            childFragmentManager.beginTransaction().replace(R.id.nearby_container, RequestLocationFragment().apply {
                    locationInfo = RequestLocationFragment.RequestLocationInfo(
                            R.drawable.module_perms_ic_request_location,
                            this@NearbyPeopleFragment.requireHostContext()
                                    .getString(R.string.module_perms_title_request_location_people),
                            null,
                            this@NearbyPeopleFragment.requireHostContext().getString(R.string
                                    .module_perms_request_location_btn_ask)
                    )
                    dialogInfo = DialogInfo(
                            this@NearbyPeopleFragment.getString(R.string.module_perms_title),
                            this@NearbyPeopleFragment.getString(R.string.module_perms_location_des_people),
                            false,
                            this@NearbyPeopleFragment.getString(R.string.module_perms_btn_dialog_goto_grant),
                            this@NearbyPeopleFragment.getString(R.string.module_perms_btn_dialog_cancel),
                            null,
                            { _, _ ->
                                requireHostContext().gotoSystemAppSettings()
                            },
                            null
                    ) }, "RequestLocationFragment").commitAllowingStateLoss()
        }
    }

    /**
     * Shows the widget without checking whether it is already visible, so this guide overwrites a
     * life-images guide.
     */
    private fun showFulfilUserInfoView() {
        fulfilInfoView?.apply {
            setGuideInfo(
                    FulfilInfoWidget.GuideInfo(
                            requireHostContext().getString(R.string.user_info_guide_description_user_info),
                            requireHostContext().getString(R.string.user_info_guide_btn_complete),
                            true
                    )
            )
        }
        fulfilInfoView?.show()
    }

    private fun showFulfilLifeImagesView() {
        // An already visible widget, whichever guide it holds, keeps its current content.
        if (fulfilInfoView?.let { it.visibility == View.VISIBLE } == true) {
            return
        }
        fulfilInfoView?.apply {
            setGuideInfo(
                    FulfilInfoWidget.GuideInfo(
                            requireHostContext().getString(R.string.user_info_guide_description_life_images),
                            requireHostContext().getString(R.string.user_info_guide_btn_add),
                            false
                    )
            )
        }
        fulfilInfoView?.show()
    }

    /**
     * Defaults to visible. Only a visible view loads its image and gets a click that opens
     * VideoChatEntryActivity with the source name.
     */
    private fun setVoipViewVisibility(visible: Boolean = true) {
        voipView?.run {
            visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                ImageUtil.load(this, R.drawable.voip, false)
                setOnClickListener {
                    navigate(NavigationData(VideoChatEntryActivity::class.java, Bundle().apply { putString("source", sourceName) }))
                }
            }
        }
    }

    /**
     * Returns the list view. requireView makes this throw when the fragment has no view.
     */
    fun findRecyclerView(): RecyclerView? {
        return requireView().findViewById(R.id.nearby_people_list)
    }
}
