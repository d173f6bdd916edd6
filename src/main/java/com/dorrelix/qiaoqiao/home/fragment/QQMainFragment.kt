/*
 * Shows a list of nearby people fetched from a paged match endpoint, with a shimmer placeholder
 * until the first response arrives. onViewInflated builds the views and installs the placeholder.
 * It also makes the static cachedPeoples list the same list the PeopleAdapter draws from, and asks
 * the location view model to refresh. loadPeople is the only method here that requests data: its
 * callback writes the server's next page and list id back into page and listId, then replaces or
 * extends cachedPeoples. A first non-empty refresh can also run a one-time tab guide animation on
 * HomeActivity, guarded by a shared-preference flag. onCreate registers event-bus observers and a
 * tracker, and onResume adds a location-permission prompt as a child fragment while location
 * permissions are missing.
 */
package com.dorrelix.qiaoqiao.home.fragment

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.tools.ScreenUtils
import com.dorrelix.qiaoqiao.BaseFragment
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.perms.RequestLocationFragment
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.MatchPeople
import com.dorrelix.qiaoqiao.base.vo.PeopleData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.base.widget.refresh.RefreshLayout
import com.dorrelix.qiaoqiao.cview.AnimButton
import com.dorrelix.qiaoqiao.home.HomeActivity
import com.dorrelix.qiaoqiao.home.bean.DataResp
import com.dorrelix.qiaoqiao.home.intfs.RespCallback
import com.dorrelix.qiaoqiao.track.vo.Path
import com.dorrelix.qiaoqiao.track.vo.TrackData
import com.dorrelix.qiaoqiao.utils.CommonTools
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard
import com.yanzhenjie.permission.AndPermission
import unnamed.ActionValue
import unnamed.ApiClient
import unnamed.ApplyListClickListener
import unnamed.ChangeUserInfoObserver
import unnamed.ClientFactory
import unnamed.CompletedInfoClickListener2
import unnamed.DrawableCache
import unnamed.EventBus
import unnamed.FragmentHelper
import unnamed.FragmentLifecycleObserver
import unnamed.FragmentRefreshObserver
import unnamed.FragmentRespCallback
import unnamed.GuideClickListener
import unnamed.JsonUtils
import unnamed.ListHelper
import unnamed.LocationObserver
import unnamed.LocationRequestListener
import unnamed.LocationViewModel
import unnamed.MeetNoticeHelper
import unnamed.MeetNoticeObserver2
import unnamed.PeopleAdapter
import unnamed.RefreshCallback
import unnamed.RefreshCallback2
import unnamed.ReloadRunnable
import unnamed.StatusBarUtils
import unnamed.TrackerDataSource
import unnamed.UiEventBinder
import unnamed.UnreadObserver
import unnamed.UserSession
import java.util.ArrayList
import java.util.HashMap

class QQMainFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG: String = QQMainFragment::class.java.simpleName

        /**
         * Lives in the companion, so it is shared by every instance. onViewInflated points it at
         * the adapter's own list, which means clearing or adding here changes what the adapter
         * shows once it is notified. loadPeople also reads its size to decide which page to
         * request.
         */
        @JvmField
        var cachedPeoples: MutableList<PeopleData>? = null
    }

    lateinit var contentLayout: ConstraintLayout

    lateinit var refreshLayout: RefreshLayout

    lateinit var verificationLayout: ConstraintLayout

    lateinit var recyclerView: RecyclerView
    lateinit var listHelper: ListHelper
    lateinit var adapter: PeopleAdapter
    @JvmField
    var animButton: AnimButton? = null

    lateinit var nearbyTracker: TrackerDataSource

    @JvmField
    var meetNoticeCard: MeetNoticeCard? = null

    /**
     * The page to ask for next; it starts at 1 and is overwritten from the server's nextPage after
     * each successful response, with 0 mapped back to 1.
     */
    @JvmField
    var page: Int = 1
    @JvmField
    var pageSize: Int = 20
    /**
     * Sent with every match request; it stays empty until the first successful response supplies
     * the server's list id, which later pages then reuse.
     */
    @JvmField
    var listId: String = ""

    @JvmField
    var viewModel: LocationViewModel = LocationViewModel()

    /**
     * Coordinates kept as strings; refreshData treats null, empty or any casing of "null" as
     * missing.
     */
    @JvmField
    var longitude: String? = null
    @JvmField
    var latitude: String? = null

    lateinit var locationRequestInfo: RequestLocationFragment.RequestLocationInfo

    @JvmField
    var lifecycleObserver: LifecycleObserver = FragmentLifecycleObserver(this)

    /**
     * Ignores result and always returns the same network-error state, with a white background and
     * a retry label.
     */
    override fun getStatusConfig(result: AbsStatusResource<*>): QQStateView.ViewState {
        return QQStateView.ViewState(QQStateView.StateType.ERROR,
                "请检查网络是否正确连接并重新尝试", DrawableCache.loadDrawable(R.drawable.shape_empty_nearby),
                "网络加载失败",
                "重新加载",
                ColorDrawable(Color.WHITE), null, null, null)
    }

    /**
     * contentLayout is lateinit, so calling this before onViewInflated has assigned it throws
     * UninitializedPropertyAccessException.
     */
    override fun invoke(): ViewGroup? = contentLayout

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)

        val leftPadding = view.paddingLeft
        val topPadding = view.paddingTop
        // The status bar height is added to the existing top padding rather than replacing it; for
        // example, a 24 px bar over 8 px of padding gives 32 px.
        view.setPadding(leftPadding, StatusBarUtils.getStatusBarHeight(hostContext) + topPadding,
                view.paddingRight, view.paddingBottom)

        contentLayout = view.findViewById(R.id.cl_content_area)
        refreshLayout = view.findViewById(R.id.refresh_layout)

        verificationLayout = view.findViewById(R.id.cl_verification)
        view.findViewById<View>(R.id.tx_complete_info).setOnClickListener(CompletedInfoClickListener2(this))
        view.findViewById<View>(R.id.tx_verify_detail).setOnClickListener(ApplyListClickListener(this))

        recyclerView = view.findViewById(R.id.rv_people)
        // This one list object is shared by cachedPeoples and the adapter, so loadPeople can
        // update the adapter's rows by mutating cachedPeoples.
        val peopleList = ArrayList<PeopleData>()
        cachedPeoples = peopleList
        adapter = PeopleAdapter(hostContext, peopleList).apply {
            lifecycleObserver = this@QQMainFragment.lifecycleObserver
            listener = FragmentRespCallback(this@QQMainFragment)
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        // 首次加载前先显示占位列表
        val builder = ListHelper.Builder(recyclerView)
        builder.adapter = adapter
        builder.loadingLayoutId = R.layout.layout_list_loading
        builder.color = ContextCompat.getColor(recyclerView.context, R.color.shimmer_color)
        // Ten placeholder rows are drawn while loading, without animation.
        builder.itemCount = 10
        builder.animated = false
        val helper = ListHelper(builder, null)
        // The placeholder adapter stays until a response arrives. loadPeople swaps contentAdapter
        // back in on a successful refresh and on any failure, but not on a successful load-more.
        helper.recyclerView.adapter = helper.loadingAdapter
        // Freezing is skipped while the RecyclerView is in the middle of a layout pass, and also
        // when the helper's freezeLayout flag is off.
        if (!helper.recyclerView.isComputingLayout && helper.freezeLayout) {
            helper.recyclerView.setLayoutFrozen(true)
        }
        listHelper = helper
        refreshLayout.setOnHeaderRefreshListener(RefreshCallback2(this))

        // The observer is bound to this fragment as lifecycle owner, so updates stop when the
        // fragment is destroyed.
        viewModel.locationPairs.observe(this, LocationObserver(this))

        viewModel.refresh()
    }

    fun refreshData() {
        // If either coordinate is blank, a new location fetch is requested; otherwise a header
        // refresh is started with the coordinates already held. For example, latitude "NULL" takes
        // the first branch.
        if (isBlank(latitude) || isBlank(longitude)) {
            viewModel.refresh()
        } else {
            refreshLayout.autoRefresh()
        }
    }

    fun loadPeople(isRefresh: Boolean, page: Int, longitude: String?, latitude: String?) {
        // An empty cachedPeoples forces page 1 whatever page is passed; for example, page 3 with
        // an empty list requests page=1. A null longitude or latitude is written into the query as
        // the text "null".
        val apiForMatch = "match?page=" + (if (cachedPeoples != null && cachedPeoples!!.size == 0) 1 else page) +
                "&per_page=" + pageSize + "&list_id=" + listId + "&longitude=" + longitude + "&latitude=" + latitude
        ApiClient.getInstance()
            .get2(apiForMatch, object : PeopleRespCallback() {
                override fun onSucceed(result: String?) {
                    // The spinner that matches the request kind is stopped before parsing, so it
                    // ends even when parsing yields null and the method returns early.
                    if (isRefresh) {
                        refreshLayout.finishHeaderRefresh()
                        listHelper.recyclerView.adapter = listHelper.contentAdapter
                    } else {
                        refreshLayout.finishFooterRefresh()
                    }
                    val resp: DataResp<MatchPeople>? = JsonUtils.fromJson(result, object : TypeToken<DataResp<MatchPeople?>?>() {}.type)
                    if (resp == null) {
                        return
                    }
                    if (resp.isSuccess) {
                        val matchPeople = resp.data
                        if (matchPeople != null) {
                            // listId and page are updated before the list is checked for
                            // emptiness, so an empty page still moves them forward.
                            listId = matchPeople.listId!!
                            this@QQMainFragment.page = matchPeople.pagination?.nextPage!!
                            if (this@QQMainFragment.page == 0) this@QQMainFragment.page = 1
                            val peoples = matchPeople.peoples!!.toMutableList()
                            // Each person is stamped with the list id, which
                            // MatchReportTrack.toMap later requires to be non-null.
                            peoples.forEach { p -> p.listId = matchPeople.listId }
                            if (peoples.size > 0) {
                                if (isRefresh) {
                                    val activity = hostContext as HomeActivity
                                    // Stores the fragment at index 0 on the activity; the cast
                                    // throws ClassCastException if that fragment is not a
                                    // QQMainFragment.
                                    activity.mainFragment = activity.findFragmentAt(0) as QQMainFragment
                                    if ("" == CommonTools.getSPParams(activity, "GUIDE_IS_SHOW")) {
                                        // The flag is written before the guide is built, so later
                                        // refreshes take the else branch and update the
                                        // verification banner instead.
                                        CommonTools.setSPParams(activity, "GUIDE_IS_SHOW", "GUIDE_SHOW")
                                        val completeInfoGuide: ConstraintLayout = activity.findViewById(R.id.complete_info)
                                        completeInfoGuide.visibility = View.VISIBLE
                                        completeInfoGuide.setOnClickListener(GuideClickListener(activity))
                                        activity.tabIconFourth = activity.findViewById(R.id.tab_icon_fourth)
                                        activity.tabIconFifth = activity.findViewById(R.id.tab_icon_fifth)
                                        activity.tabIconSixth = activity.findViewById(R.id.tab_icon_sixth)
                                        activity.tabIconSeventh = activity.findViewById(R.id.tab_icon_seventh)
                                        activity.tabIconFirst = activity.findViewById(R.id.tab_icon_first)
                                        activity.tabIconSecond = activity.findViewById(R.id.tab_icon_second)
                                        activity.tabIconThird = activity.findViewById(R.id.tab_icon_third)
                                        // The seventh, first, second and third tab icons are
                                        // hidden for the guide. The seventh icon's top margin is
                                        // then set to screen width plus status bar height plus 13
                                        // dp. For example, 1080 + 72 + 39 = 1191 px if dp2Px(13f)
                                        // returns 39.
                                        activity.tabIconSeventh.visibility = View.GONE
                                        activity.tabIconFirst.visibility = View.GONE
                                        activity.tabIconSecond.visibility = View.GONE
                                        activity.tabIconThird.visibility = View.GONE
                                        (activity.tabIconSeventh.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,
                                                ScreenUtils.getScreenWidth(activity) + ScreenUtils.getStatusBarHeight(activity) + CommonTools.dp2Px(13f),
                                                CommonTools.dp2Px(14f), 0)
                                        // Each scale animator grows the icon to twice its size at
                                        // mid-cycle and back again; with repeatCount 2 the pulse
                                        // plays three times.
                                        val tabIconFourthScaleX = ObjectAnimator.ofFloat(
                                                activity.tabIconFourth, "scaleX", 1F, 2F, 1F)
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        val tabIconFourthScaleY = ObjectAnimator.ofFloat(
                                                activity.tabIconFourth, "scaleY", 1F, 2F, 1F)
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        // The fifth icon starts 5 dp up, rises to 10 dp and
                                        // returns, so it never rests at its laid-out position
                                        // during the animation.
                                        val tabIconFifthTransY = ObjectAnimator.ofFloat(
                                                activity.tabIconFifth, "translationY",
                                                -CommonTools.dp2Px(5f).toFloat(), -CommonTools.dp2Px(10f).toFloat(), -CommonTools.dp2Px(5f).toFloat())
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        val tabIconSixthTransY = ObjectAnimator.ofFloat(
                                                activity.tabIconSixth, "translationY",
                                                0f, CommonTools.dp2Px(10f).toFloat(), 0f)
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        val tabIconSeventhTransY = ObjectAnimator.ofFloat(
                                                activity.tabIconSeventh, "translationY",
                                                0f, CommonTools.dp2Px(10f).toFloat(), 0f)
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        val tabIconSecondTransY = ObjectAnimator.ofFloat(
                                                activity.tabIconSecond, "translationY",
                                                0f, -CommonTools.dp2Px(20f).toFloat(), 0f)
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        // This bounce is stored on the activity because
                                        // tabIconSecondThirdAnimator refers to it and the activity
                                        // keeps a handle to it.
                                        activity.tabIconThirdBounce = ObjectAnimator.ofFloat(
                                                activity.tabIconThird, "translationY",
                                                0f, CommonTools.dp2Px(20f).toFloat(), 0f)
                                                .apply {
                                                    repeatCount = 2
                                                }
                                        // AnimatorSet's duration is applied to every child. With
                                        // repeatCount 2, each child plays three 1000 ms cycles,
                                        // 3000 ms in all. Only this set is started here; the
                                        // other two sets are only stored on the activity.
                                        activity.guideAnimator = AnimatorSet()
                                                .apply {
                                                    duration = 1000
                                                    play(tabIconFourthScaleX)
                                                            .with(tabIconFourthScaleY)
                                                            .with(tabIconFifthTransY)
                                                            .with(tabIconSixthTransY)
                                                    start()
                                                }
                                        activity.tabIconSeventhAnimator = AnimatorSet()
                                                .apply {
                                                    duration = 1000
                                                    play(tabIconSeventhTransY)
                                                }
                                        activity.tabIconSecondThirdAnimator = AnimatorSet()
                                                .apply {
                                                    duration = 1000
                                                    // tabIconThirdBounce runs together with the second icon's
                                                    // translation, and it is kept on the activity on its
                                                    // own as well.
                                                    play(tabIconSecondTransY).with(activity.tabIconThirdBounce)
                                                }
                                    } else {
                                        activity.mainFragment!!.updateVerificationBanner()
                                    }
                                    // The whole list is replaced in place on refresh, so
                                    // notifyDataSetChanged is used rather than range updates.
                                    cachedPeoples!!.clear()
                                    cachedPeoples!!.addAll(peoples)
                                    adapter.notifyDataSetChanged()
                                    // Load-more is wired only when no footer listener exists. It
                                    // is therefore installed after the first non-empty refresh,
                                    // and again after an empty page has cleared it.
                                    if (refreshLayout.footerListener == null) {
                                        refreshLayout.setOnFooterRefreshListener(RefreshCallback(this,
                                                longitude, latitude))
                                    }
                                } else {
                                    // The loop runs over a copy so that removing from peoples does
                                    // not break the iteration. Every new person whose userId
                                    // matches a cached one is dropped; for example, cached A,B and
                                    // a page of A,C appends only C.
                                    for (pagePerson in ArrayList(peoples)) {
                                        val pagePersonId = pagePerson.profile!!.userId
                                        for (cachedPerson in cachedPeoples!!) {
                                            if (pagePersonId!!.equals(cachedPerson.profile!!.userId)) {
                                                peoples.remove(pagePerson)
                                            }
                                        }
                                    }
                                    cachedPeoples!!.addAll(peoples)
                                    // The appended rows get no notify call in this branch; only
                                    // the delayed ReloadRunnable follows.
                                    recyclerView.postDelayed(ReloadRunnable(this), 200)
                                }
                            } else {
                                // An empty page on refresh or load-more leaves cachedPeoples as it
                                // was, shows a toast, and removes the footer listener so no
                                // further pages are requested.
                                showToast(QQToast.simpleShort("附近暂时没有更多人推荐了～"))
                                updateVerificationBanner()
                                refreshLayout.setOnFooterRefreshListener(null)
                            }
                        }
                    }
                }

                override fun onFailure(status: Int, e: Exception?) {
                    // On failure the placeholder is always replaced, even for load-more.
                    listHelper.recyclerView.adapter = listHelper.contentAdapter
                    if (isRefresh) {
                        refreshLayout.finishHeaderRefresh()
                    } else {
                        refreshLayout.finishFooterRefresh()
                    }
                    // Only status 0 switches to the error view; any other status just ends the
                    // spinner.
                    if (status == 0) {
                        showStatus(QQResource.error<Any>(e!!))
                    }
                }
            })
    }

    fun isBlank(str: String?): Boolean {
        // Lowercasing makes "NULL" and "Null" blank too. A string of spaces is not blank, because
        // only empty length is checked.
        return if (str == null || str.isEmpty() || str.toLowerCase() == "null") {
            true
        } else false
    }

    fun updateVerificationBanner() {
        val verification = UserSession.getInstance().verification
        // The banner is hidden only when the profile is complete and the verification is either
        // absent or id-verified. For example, a completed profile with idVerified false still
        // shows it.
        if (UserSession.getInstance().profileCompleted &&
            (verification == null || verification.idVerified)) {
            verificationLayout.visibility = View.GONE
        } else {
            verificationLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The retry action re-enters refreshData, which refetches the location first if either
     * coordinate is blank.
     */
    override fun onErrorViewClicked() {
        refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered against this fragment, so they follow its lifecycle; each event
        // name maps to one observer.
        EventBus.observe("DATE_DIALOG_DISMISS", this, MeetNoticeObserver2(this))
        EventBus.observe("grant_location_permission", this, FragmentRefreshObserver(this))
        EventBus.observe("PROFILE_CLICK_DATE_DISMISS", this, UnreadObserver(this))
        EventBus.observe("action_change_user_info", this, ChangeUserInfoObserver(this))
        // The tracker is created once per fragment instance and tags its reports with source
        // nearby_match.
        val track = HashMap<String, Any>(1)
        track["source"] = "nearby_match"
        nearbyTracker = ClientFactory.createClient(10, 10L, track)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_qq_main)
    }

    override fun onResume() {
        super.onResume()

        // The check runs on every resume, so granting permission outside the app is noticed the
        // next time the fragment resumes.
        if (!AndPermission.hasPermissions(hostActivity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            locationRequestInfo = RequestLocationFragment.RequestLocationInfo(R.drawable.guide_location,
                    "开启位置权限", "开启地理位置权限可遇见附近的朋友", "去开启")
            val fragmentManager = childFragmentManager
            val listener = LocationRequestListener(this)
            // 已显示时不重复添加
            val fragment = fragmentManager.findFragmentByTag("RequestLocationFragment")
            // A prompt is added when none exists under the tag, or when the existing one is not
            // added or not visible. This keeps a showing prompt from being stacked again on each
            // resume.
            if (fragment == null || !fragment.isAdded || !fragment.isVisible) {
                val requestFragment = RequestLocationFragment()
                requestFragment.locationInfo = locationRequestInfo
                requestFragment.target = listener
                FragmentHelper.addFragment(fragmentManager, requestFragment, R.id.meet_content_layout, "RequestLocationFragment")
            }
        }
    }

    /**
     * The binder only reacts to show_meet_notice_card. Its value is cast with as?, so any value
     * that is not a MeetNoticeCard reaches MeetNoticeHelper.show as null.
     */
    override fun createViewFactory(): UiEventBinder {
        return object : UiEventBinder(requireHostContext(), this) {
            public override fun onEvent(event: ActionValue<Any>) {
                if ("show_meet_notice_card".equals(event.action)) {
                    MeetNoticeHelper.show(this@QQMainFragment.requireHostContext(), event.value as? MeetNoticeCard)
                }
            }
        }
    }

    /** The match request's callback; RefreshCallback and ReloadRunnable reach the fragment through it. */
    abstract inner class PeopleRespCallback : RespCallback {
        /**
         * Exposed as a Java field so code holding only the callback can read the outer fragment,
         * for example its page and refresh layout.
         */
        @JvmField
        val fragment: QQMainFragment = this@QQMainFragment
    }

    /**
     * The report map always sends type 1. It throws NullPointerException if the person's listId,
     * profile or userId is missing, so it needs a person stamped by loadPeople.
     */
    inner class MatchReportTrack(var people: PeopleData,
                                 var position: Int, type: Int) : TrackData {

        /**
         * The id is the profile's userId, which may be null here even though toMap requires it.
         */
        override val id: String?
            get() = people.profile!!.userId

        override val path: Path
            get() = Path("match/report")

        override fun toMap(): Map<String, Any> = HashMap<String, Any>().also {
                it["list_id"] = people.listId!!
                it["type"] = 1
                it["user_id"] = people.profile!!.userId!!
                it["position"] = position
            }

    }

    /**
     * A nested, not inner, class, so it holds no reference to the fragment and can outlive it. It
     * builds a match.exposure event around the person's id, gender and verification flags.
     */
    class ExposureTrack(val people: PeopleData) : TrackData {

        override val id: String?
            get() = people.profile!!.userId

        override val path: Path
            get() = Path("report/")

        override fun toMap(): Map<String, Any> {
            val data = HashMap<String, Any>()
            data["user_id"] = people.profile!!.userId!!
            data["gender"] = people.profile!!.gender
            // A missing verification object reports both work and education as unverified.
            data["work_verified"] = people.profile!!.verification?.workVerified ?: false
            data["education_verified"] = people.profile!!.verification?.educationVerified ?: false
            return HashMap<String, Any>().also {
                it["event_name"] = "match.exposure"
                // The timestamp is in whole seconds; integer division drops the milliseconds, so
                // 12,345 ms becomes 12.
                it["event_timestamp"] = System.currentTimeMillis() / 1000
                it["data"] = data
            }
        }
    }
}
