/*
 * Shows a feed of nearby moments whose page loads are held back until the geolocation view model
 * has supplied coordinates, or until refreshPagedData has been called twice. A load requested
 * without a location only sets a pending flag and asks for a location; handleGetGeoData later
 * hands the coordinates to the moments view model and replays the pending load. Each emission of
 * momentsLiveData stamps lastRefreshTime, which onResume uses to reload data older than five
 * minutes. onResume also checks the location permission and the system location switch. New
 * moments posted through the event bus are shown through the refresh path.
 */
package com.dorrelix.qiaoqiao.ui.moments.nearby

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.api.vo.ServerPost
import com.dorrelix.qiaoqiao.base.adapter.AdapterDataChangeListener
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.adapter.ef.SparrowAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.utils.DensityUtil
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import unnamed.JsonUtils as JsonUtil
import com.dorrelix.qiaoqiao.base.utils.gotoSystemAppSettings
import com.dorrelix.qiaoqiao.base.utils.PermUtil
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.base.perms.RequestLocationFragment
import com.dorrelix.qiaoqiao.track.QQTracker
import com.dorrelix.qiaoqiao.ui.geo.GeolocationViewModel
import com.dorrelix.qiaoqiao.ui.moments.BaseMomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image1LandMomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image1MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image2MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image3MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image4MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image5MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image6MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image7MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image8MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.LandVideoMomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.MomentsFragment
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel
import com.dorrelix.qiaoqiao.ui.moments.VideoMomentsDelegate
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.utils.resourceToState
import com.dorrelix.qiaoqiao.utils.resourceToState2
import com.dorrelix.qiaoqiao.utils.serverPostToMoment
import com.dorrelix.qiaoqiao.vo.Moment
import com.dorrelix.qiaoqiao.vo.track.EnterNearbyMomentTab
import com.yanzhenjie.permission.AndPermission

class NearbyMomentsFragment : MomentsFragment() {

    /**
     * Tag used for the debug log lines written by this fragment.
     */
    private val TAG = "NearbyMomentsFragment"
    private val geoViewModel by viewModels<GeolocationViewModel>()

    /**
     * Time of the last momentsLiveData emission. Zero means nothing has arrived yet, and
     * refreshIfTooLong skips its check while it is zero.
     */
    private var lastRefreshTime: Long = 0L
    /**
     * Time of the last enter-tab report, used by trackEnter to drop repeated reports.
     */
    private var lastEnterReportTime: Long = 0
    /**
     * Pending flags set when a load has to wait for a location. handleGetGeoData consumes them,
     * and a pending next-page load wins over a pending refresh.
     */
    private var needRefreshPageOfData: Boolean = false
    private var needLoadNextPageOfData: Boolean = false
    /**
     * Counts calls to refreshPagedData, not failed location lookups. Once it reaches 2, hasRetried
     * lets loads go ahead without coordinates.
     */
    private var retryCount: Int = 0

    /**
     * The casts to NearbyMomentsViewModel in this class assume that this returns that type.
     */
    override fun newMomentsViewModel(): MomentsViewModel {
        return DepProvider.getNearbyMomentsViewModel(requireHostContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every location result goes through handleGetGeoData, which may replay a load that was
        // waiting for it.
        observe(geoViewModel.geoLocationData) {
            handleGetGeoData(it)
        }
        observe((viewModel as NearbyMomentsViewModel).momentsLiveData) { resource ->

            val momentPagedResource = resource ?: return@observe

            val pagedResource = momentPagedResource.pagedResource

            lastRefreshTime = System.currentTimeMillis()

            // A loaded page is shown with its negative direction flag passed as isRefresh. An
            // empty negative-direction page with no next page only shows a toast.
            if (pagedResource.isLoaded) {
                showMoments(
                    pagedResource.data,
                    momentPagedResource.isNegativeDirection,
                    momentPagedResource.isListIdChanged
                )
            } else if (pagedResource.isEmpty
                && momentPagedResource.isNegativeDirection
                && !momentPagedResource.pagedResource.hasNextPage()
            ) {
                showToast(QQToast.simpleShort("暂时没有更多推荐内容了"))
            }

            // A negative-direction page counts as a start page too, so its status drives the swipe
            // spinner and state view rather than the load-more footer.
            val isPageDataStart =
                momentPagedResource.isNegativeDirection || momentPagedResource.pagedResource.isStartPage()

            handlePageDataStatus(pagedResource, isPageDataStart)
        }
        QQEventBus.observe("event_new_moment", this, object : Observer<String?> {
            override fun onChanged(json: String?) {
                // Malformed or null JSON simply yields no moment, and nothing is shown.
                val post: ServerPost? = json?.let { JsonUtil.fromJson<ServerPost>(it, ServerPost::class.java) }
                val moment: Moment? = post?.let { it.serverPostToMoment() }
                if (moment != null) {
                    // This call passes isRefresh as true, so it takes the swap branch of the
                    // two-argument showMoments and skips the 200-item trim.
                    showMoments(listOf(moment), true)
                }
            }
        })

    }

    private fun handleGetGeoData(it: QQResource<Pair<Float, Float>>?) {
        val data: Pair<Float, Float>? = it?.data
        // Proceeds when a location has loaded, or after two refreshPagedData calls even without
        // coordinates. In the second case only the pending load runs, and no geo data is stored.
        if ((it != null && it.isLoaded && data != null) || hasRetried()) {
            if (data != null) {
                (viewModel as NearbyMomentsViewModel).setGeoData(data)
            }
            showMomentsStateView(SimpleStatusResource(StatusResource.Status.SUCCESS))
            when {
                needLoadNextPageOfData -> {
                    loadNextPageData()
                }
                needRefreshPageOfData -> {
                    refreshPagedData()
                }
            }
        } else if (it != null && it.isError) {
            showMomentsStateView(
                QQStateView.ViewState(
                    QQStateView.StateType.ERROR,
                    requireHostContext().getString(R.string.state_error_get_location),
                    DrawableUtil.getDrawable(R.drawable.ic_state_error_get_location),
                    messageColor = Color.argb(140, 178, 178, 178)
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_moments_nearby)
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        momentsAdapter.registerAdapterDataObserver(object : AdapterDataChangeListener() {
            override fun onDataChanged() {
                // Once the adapter holds any item, the state view is switched to success so the
                // list is not covered by an empty or error view.
                if (momentsAdapter.isEmpty().not()) {
                    showMomentsStateView(SimpleStatusResource(StatusResource.Status.SUCCESS))
                }
            }
        })
        val swipeRefreshLayout =
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Pull distance of 80 dp, converted to pixels for this device.
        swipeRefreshLayout.setDistanceToTriggerSync(DensityUtil.dpToPx(requireHostContext(), 80f))
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0), so a pull
        // on a collapsed bar scrolls instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            swipeRefreshLayout.isEnabled = verticalOffset == 0
        })
        // The behavior is read only once the layout is about to draw, when CoordinatorLayout has
        // attached it to the layout params. The safe casts make this a no-op if it is absent.
        OneShotPreDrawListener.add(appBarLayout) {
            val appBarLayoutParams =
                appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
            // Stop the app bar from being dragged by touch
            (appBarLayoutParams?.behavior as? AppBarLayout.Behavior)?.setDragCallback(
                object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return false
                    }
                })
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Marks the list as fixed-size after the base setup.
        requireView().findViewById<RecyclerView>(R.id.moments_recyclerview)?.setHasFixedSize(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Both this and onViewCreated call trackEnter. Within two seconds they produce a single
        // report.
        super.setUserVisibleHint(isVisibleToUser)
        LogTool.d(TAG, "setUserVisibleHint: $isVisibleToUser, $this")
        trackEnter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackEnter()
    }

    private fun trackEnter() {
        val current = System.currentTimeMillis()
        // Reports only while visible to the user and at least 2000 ms after the previous report.
        if (userVisibleHint && (current - lastEnterReportTime) >= 2000L) {
            lastEnterReportTime = current
            QQTracker.get().track(EnterNearbyMomentTab())
        }
    }

    /**
     * Keeps the adapter near 200 items before new data is shown. With 250 items, a refresh calls
     * removeItems(200, 250), and any other load calls removeItems(0, 50).
     */
    private fun deleteItemsIfTooMany(isRefresh: Boolean) {
        val count = momentsAdapter.itemCount
        if (count > 200) {
            if (isRefresh) {
                momentsAdapter.removeItems(200, count)
            } else {
                momentsAdapter.removeItems(0, count - 200)
            }
        }
    }

    /**
     * The isListIdChanged argument does not affect what is shown. Only the trim and the
     * two-argument showMoments run.
     */
    private fun showMoments(data: List<Moment>?, isRefresh: Boolean, isListIdChanged: Boolean) {
        deleteItemsIfTooMany(isRefresh)
        showMoments(data, isRefresh)
    }

    override fun newQQBaseAdapter(): QQBaseAdapter {
        val delegates = arrayOf(
            Image1MomentsDelegate(),
            Image1LandMomentsDelegate(),
            Image2MomentsDelegate(),
            Image3MomentsDelegate(),
            Image4MomentsDelegate(),
            Image5MomentsDelegate(),
            Image6MomentsDelegate(),
            Image7MomentsDelegate(),
            Image8MomentsDelegate(),
            VideoMomentsDelegate(),
            LandVideoMomentsDelegate()
        )
        // Only delegates that are BaseMomentsDelegate get this fragment as their click listener.
        delegates.forEach {
            if (it is BaseMomentsDelegate) {
                it.onMomentViewClickedListener = this
            }
        }
        return SparrowAdapter(this, *delegates)
    }

    /**
     * The first page goes through the refresh path, so it also waits for a location.
     */
    override fun loadFirstPageData() {
        refreshPagedData()
    }

    /**
     * Without geo data this only records the wish and asks for a location. handleGetGeoData calls
     * back here when the location arrives.
     */
    override fun loadNextPageData() {
        if (hasGeoData()) {
            needLoadNextPageOfData = false
            super.loadNextPageData()
        } else {
            needLoadNextPageOfData = true
            geoViewModel.requestLocation()
        }
    }

    override fun refreshPagedData() {
        if (hasGeoData()) {
            needRefreshPageOfData = false
            super.refreshPagedData()
        } else {
            needRefreshPageOfData = true
            geoViewModel.requestLocation()
        }
        // Counted on every call, including the call replayed from handleGetGeoData. With no
        // location: the first call leaves the count at 1 and the second at 2, and the third call
        // passes hasGeoData and loads.
        retryCount++
    }

    private fun hasGeoData(): Boolean {
        // True once coordinates are stored, or after two refresh calls even if none ever arrived.
        return (viewModel as NearbyMomentsViewModel).getGeoData() != null || hasRetried()
    }

    private fun hasRetried(): Boolean {
        return retryCount >= 2
    }

    override fun showMoments(data: List<Moment>?, isRefresh: Boolean) {
        // Null or empty data returns early, so an empty result never clears moments already on
        // screen.
        if (data.isNullOrEmpty()) {
            return
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.moments_recyclerview) ?: return
        if (recyclerView.adapter == null) {
            initRecyclerView()
        }
        (recyclerView.adapter as? SparrowAdapter)?.let { adapter ->
            val dataSet = data.toMutableSet()
            if (isRefresh) {
                adapter.swap(dataSet.toList())
            } else {
                val existedData = adapter.getItems()
                dataSet.removeAll(existedData)
                LogTool.d(TAG, "after remove existed data, size: ${dataSet.size}")
                adapter.addItems(dataSet.toList())
            }
        }
    }

    override fun statusResToState(statusRes: StatusResource): QQStateView.ViewState {
        // Empty results get the nearby-specific empty view. Every other status uses the shared
        // conversion.
        return if (statusRes.isEmpty) {
            QQStateView.ViewState(
                QQStateView.StateType.EMPTY,
                requireHostContext().getString(R.string.moments_empty_nearby),
                DrawableUtil.getDrawable(R.drawable.ic_empty_nearby_moments),
                title = requireHostContext().getString(R.string.moments_empty_title_nearby),
                buttonText = requireHostContext().getString(R.string.moments_empty_btn),
                loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading)
            )
        } else {
            statusRes.resourceToState2()
        }
    }

    override fun onResume() {
        super.onResume()
        // Order: the permission prompt first, then the stale-data reload, then the
        // location-service dialog.
        requestLocationPermissionIfNotGranted()
        refreshIfTooLong()
        showOpenLocationServiceDialog()
    }

    private fun showOpenLocationServiceDialog() {
        // The dialog appears only when system location is off and no coordinates are available
        // (counting the two-refresh retry rule). Cancel has no listener.
        if (PermUtil.isLocationEnabled(requireHostContext()).not()) {
            if (hasGeoData().not()) {
                val title = getString(R.string.settings_title_open_location_service)
                val msg = getString(R.string.settings_msg_open_location_service_nearby_moment)
                val positiveTxt = getString(R.string.settings_btn_go_to_open)
                val negativeTxt = getString(R.string.settings_btn_cancel)
                val listener = DialogInterface.OnClickListener { _, _ ->
                    PermUtil.gotoLocationServiceSettingPage(requireHostContext())
                }
                getMessageDispatcher().showDialog(DialogInfo(
                    title, msg, false,
                    positiveTxt, negativeTxt,
                    null, listener
                ))
            }
        }
    }

    private fun refreshIfTooLong() {
        val model = viewModel as NearbyMomentsViewModel
        if (lastRefreshTime <= 0) {
            return
        }
        // The interval is 5 × 60 × 1000 = 300000 ms. When the last emission was a
        // negative-direction page, the reload refreshes; otherwise, including when there was no
        // value, it loads the next page.
        if ((System.currentTimeMillis() - lastRefreshTime) >= REFRESH_INTERVALS) {
            val lastPagedResource = model.momentsLiveData.value
            if (lastPagedResource != null && lastPagedResource.isNegativeDirection) {
                refreshPagedData()
            } else {
                loadNextPageData()
            }
        }
    }

    private fun requestLocationPermissionIfNotGranted() {
        // When the location permission check fails, this runs on every onResume.
        if (AndPermission.hasPermissions(this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )) {
            return
        }
        val info = RequestLocationFragment.RequestLocationInfo(
            R.drawable.module_perms_ic_request_location,
            requireHostContext().getString(R.string.module_perms_title_request_location),
            null,
            requireHostContext().getString(R.string.module_perms_request_location_btn_ask)
        )
        val title = getString(R.string.module_perms_title)
        val msg = getString(R.string.module_perms_location_des)
        val positiveTxt = getString(R.string.module_perms_btn_dialog_goto_grant)
        val negativeTxt = getString(R.string.module_perms_btn_dialog_cancel)
        val listener = DialogInterface.OnClickListener { _, _ ->
            requireHostContext().gotoSystemAppSettings()
        }
        val infoDialog = DialogInfo(
            title, msg, false,
            positiveTxt, negativeTxt,
            null, listener, null
        )
        // replace swaps out whatever fragment is in moments_container, so repeated resumes do not
        // stack prompts. commitAllowingStateLoss avoids the exception a plain commit throws once
        // the state has been saved.
        childFragmentManager.beginTransaction().replace(
            R.id.moments_container,
            RequestLocationFragment().apply { locationInfo = info; dialogInfo = infoDialog },
            "RequestLocationFragment"
        ).commitAllowingStateLoss()
    }

    override fun handlePageDataStatus(
        it: StatusResource,
        isStartPage: Boolean,
        isContentEmpty: Boolean
    ) {
        // On a start page, a non-empty and non-error status, or any status while content is on
        // screen, only updates the state view and the spinner. An empty or errored status with no
        // content gets the full state view.
        if (isStartPage) {
            if ((!it.isEmpty && !it.isError) || !isContentEmpty) {
                if (it.isLoaded) {
                    requireView().findViewById<QQStateView>(R.id.moments_state_view)
                        ?.showState(it.resourceToState())
                }

                // Data served from the local source keeps the spinner showing, in the same way as
                // a status that is still loading.
                val isLocalDataLoaded =
                    (it as? PagedResource<*>)?.sourceType == StatusResource.SourceType.LOCAL
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
                    it.isLoading || isLocalDataLoaded
            } else {
                showMomentsStateView(it)
            }
        } else {
            // Statuses for later pages only update the load-more item at the end of the list.
            updateLoadingMoreItem(it)
        }
    }

    override val sourceName: String
        get() = "nearby_post"

    companion object {
        /**
         * Five minutes in milliseconds, used by refreshIfTooLong.
         */
        private const val REFRESH_INTERVALS = 5 * 60 * 1000
    }

}
