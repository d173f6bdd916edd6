/*
 * Lists the moments of a single topic inside the shared MomentsFragment flow, using a
 * TopicMomentsViewModel whose paged results go to showMoments and handlePageDataStatus. The topic
 * id and title come from the fragment arguments. The id is handed to the view model once the view
 * is inflated and is sent with every page request: refresh loads the first page again, and
 * loadNextPageData fetches the following one. A floating new-moment button opens
 * PublishTimelineActivity on tap and can be dragged inside its parent through a GestureDetector. A
 * new-moment event on QQEventBus also triggers a refresh.
 */
package com.dorrelix.qiaoqiao.ui.moments.topic

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity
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
import com.dorrelix.qiaoqiao.ui.moments.NewSignatureMomentDelegate
import com.dorrelix.qiaoqiao.ui.moments.NewTagsMomentDelegate
import com.dorrelix.qiaoqiao.ui.moments.VideoMomentsDelegate
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.utils.resourceToState2

class TopicMomentsFragment : MomentsFragment() {

    /**
     * Time in milliseconds of the last visible entry that passed the 2000 ms gap check in
     * trackEnter; 0 means none has been recorded yet.
     */
    private var lastEnterReportTime: Long = 0

    override fun newMomentsViewModel(): MomentsViewModel {
        // The concrete type matters: onCreate and loadData cast viewModel back to
        // TopicMomentsViewModel, so returning any other type would make those casts throw
        // ClassCastException.
        return TopicMomentsViewModel(DepProvider.getMomentsRepo(requireHostContext()))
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
                NewSignatureMomentDelegate(),
                NewTagsMomentDelegate(),
                VideoMomentsDelegate(),
                LandVideoMomentsDelegate()
        )
        // Only BaseMomentsDelegate instances get this fragment as their moment click listener;
        // other delegates are left as they are.
        for (delegate in delegates) {
            if (delegate is BaseMomentsDelegate) {
                delegate.onMomentViewClickedListener = this
            }
        }

        // The spread operator passes the 13 delegates as varargs, in this array order.
        return QQBaseAdapter(this, *delegates)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogTool.d("QQComponentFragment", "topics arguments: $arguments")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null emissions are ignored. Data is shown only when the resource is loaded, but status
        // handling runs for every non-null emission, so the state view also follows loading and
        // error states. isStartPage is passed to both calls so they can treat the first page
        // differently.
        observe((viewModel as TopicMomentsViewModel).momentsLiveData) {
            if (it == null) {
                return@observe
            }

            if (it.isLoaded) {
                showMoments(it.data, it.isStartPage())
            }

            handlePageDataStatus(it, it.isStartPage())

        }

        // Any String posted under "event_new_moment" reloads from the first page; the payload
        // itself is ignored.
        QQEventBus.observe<String>("event_new_moment", this, Observer {
            refreshPagedData()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_topic_moments)
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        // topicId reads the arguments, so they must be set before the view is inflated; with no
        // id, this passes an empty string.
        viewModel.setTopicId(topicId)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Runs after the base setup, so the list is already initialised; it tells RecyclerView
        // that its own size does not depend on the adapter contents.
        view?.findViewById<RecyclerView>(R.id.moments_recyclerview)?.setHasFixedSize(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<ImageButton>(R.id.new_topic_moment_btn)?.setOnClickListener {
            // The source name and the topic's id and title are forwarded to the publish screen.
            navigate(NavigationData(PublishTimelineActivity::class.java, Bundle().apply { putString("source", sourceName); putString("id", topicId); putString("title", topicTitle) }))
        }

        // The drag touch listener is set after the click listener. Taps still reach the click
        // listener because onSingleTapConfirmed calls performClick.
        setupDraggable()
    }

    private fun setupDraggable() {

        // Offset between the finger's raw screen position and the button's x/y at touch-down. The
        // closures capture it so later moves keep the grab point under the finger.
        var xDelta = 0f
        var yDelta = 0f

        val onGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Returning true consumes the down event, so the detector keeps receiving the rest of
            // the gesture; without it, no scroll or tap would be reported.
            override fun onDown(e: MotionEvent?): Boolean {
                val newTopicBtn = view?.findViewById<ImageButton>(R.id.new_topic_moment_btn) ?: return false
                if (e?.action == MotionEvent.ACTION_DOWN) {
                    xDelta = e.rawX - newTopicBtn.x
                    yDelta = e.rawY - newTopicBtn.y
                }

                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // The touch listener consumes events, which bypasses the normal click path; this
                // replays the click once the detector confirms a single tap rather than a double
                // tap.
                view?.findViewById<ImageButton>(R.id.new_topic_moment_btn)?.performClick() ?: return false

                return true
            }

            override fun onScroll(e1: MotionEvent?, moveEvent: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                if (moveEvent == null) {
                    return false
                }
                val newTopicBtn = view?.findViewById<ImageButton>(R.id.new_topic_moment_btn) ?: return false

                try {
                    // 获取可移动的区域
                    var x = moveEvent.rawX - xDelta
                    // x is clamped to the range from leftMargin to parent.right minus rightMargin
                    // minus the button width, and margins count as 0 when the layout params carry
                    // none. Example: leftMargin 16, parent right 1080, rightMargin 16 and width
                    // 150 give a range of 16 to 914.
                    if (x <= newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.leftMargin
                                    ?: 0 }) {
                        x = newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0 }.toFloat()
                    } else if (x >= (newTopicBtn.parent as View).right - newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0 } - newTopicBtn.width) {
                        x = ((newTopicBtn.parent as View).right - newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0 } - newTopicBtn.width).toFloat()
                    }
                    // y follows the same scheme against the parent's height, using topMargin at
                    // both ends. Example: topMargin 20, parent height 1800 and button height 150
                    // give a range of 20 to 1630.
                    var y = moveEvent.rawY - yDelta
                    if (y <= newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.topMargin
                                    ?: 0 }) {
                        y = newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 }.toFloat()
                    } else if (y >= (newTopicBtn.parent as View).height - newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 } - newTopicBtn.height) {
                        y = ((newTopicBtn.parent as View).height - newTopicBtn.layoutParams.run { (this as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 } - newTopicBtn.height).toFloat()
                    }

                    // Setting x and y moves the view through its translation and leaves the layout
                    // params untouched.
                    newTopicBtn.x = x
                    newTopicBtn.y = y
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                return true
            }
        }

        // One detector is created per setup and shared by every touch event the button receives.
        val detector = GestureDetector(requireHostContext(), onGestureListener)

        view?.findViewById<ImageButton>(R.id.new_topic_moment_btn)?.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogTool.d("QQComponentFragment", "setUserVisibleHint: $isVisibleToUser, $this")
        trackEnter()
    }

    private fun trackEnter() {
        val now = System.currentTimeMillis()
        // Records a time only while the fragment is visible and at least 2000 ms after the last
        // recorded one. Example: entries at 1000 and 2500 ms record only the first; an entry at
        // 3000 ms records again, because 3000 - 1000 >= 2000.
        if (userVisibleHint && now - lastEnterReportTime >= 2000) {
            lastEnterReportTime = now
        }
    }

    /**
     * A missing arguments bundle or a missing key gives an empty string rather than null.
     */
    override val topicId: String
        get() = arguments?.getString(KEY_TOPIC_ID).orEmpty()

    private val topicTitle: String
        get() = arguments?.getString(KEY_TOPIC_TITLE).orEmpty()

    override val sourceName: String
        get() = "topic_aggregation"

    /**
     * Passes isFlush as true to reload from the first page, whereas loadNextPageData passes false
     * to fetch the following page.
     */
    override fun refreshPagedData() {

        loadData(true)
    }

    override fun showMomentsStateView(state: QQStateView.ViewState) {
        // The callback passed to showState reloads data only when the state being shown is an
        // error.
        view?.findViewById<QQStateView>(R.id.moments_state_view)?.showState(state) {
            if (state.isError) {
                refreshPagedData()
            }
        }
    }

    private fun loadData(isFlush: Boolean) {
        (viewModel as TopicMomentsViewModel).loadNextPageData(topicId, isFlush)
    }

    override fun statusResToState(statusRes: StatusResource): QQStateView.ViewState {
        // Empty results get a topic-specific message and drawable; every other status goes through
        // the shared resourceToState2 mapping.
        if (statusRes.isEmpty) {
            return QQStateView.ViewState(
                    QQStateView.StateType.EMPTY,
                    requireHostContext().getString(R.string.topic_moments_empty_content),
                    DrawableUtil.getDrawable(R.drawable.ic_state_empty_topic_moments))
        }

        return statusRes.resourceToState2()
    }

    override fun loadNextPageData() {
        loadData(false)
    }

    companion object {

        /**
         * These are the argument keys read by topicId and topicTitle; they use the same strings as
         * the bundle built by TopicMomentsActivity.newNavigationData.
         */
        const val KEY_TOPIC_ID = "id"
        const val KEY_TOPIC_TITLE = "title"
    }
}
