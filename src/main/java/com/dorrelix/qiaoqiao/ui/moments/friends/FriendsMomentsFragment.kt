/*
 * Shows the friends moments tab. It supplies MomentsFragment with a FriendMomentsViewModel and an
 * adapter built from moment delegates, and it renders that view model's pages and status. In
 * onCreate it observes friendMomentsData: loaded data is shown and every emission's status is
 * handled. A non-empty "event_new_moment" bus event triggers a refresh. An empty status maps to a
 * friend-specific empty screen. Visibility changes report a tab-entry tracking event, at most once
 * per two seconds.
 */
package com.dorrelix.qiaoqiao.ui.moments.friends

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.track.QQTracker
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
import com.dorrelix.qiaoqiao.vo.track.EnterFriendsMomentTab

class FriendsMomentsFragment : MomentsFragment() {
    override val sourceName: String
        get() = "friendly_post"

    override fun newMomentsViewModel(): MomentsViewModel {
        // onCreate casts viewModel to FriendMomentsViewModel, so this must keep returning that
        // type or the cast throws.
        return FriendMomentsViewModel(DepProvider.getMomentsRepo(requireHostContext()))
    }

    override fun newQQBaseAdapter(): QQBaseAdapter {
        val delegates = listOf<AdapterDelegate<List<BaseAdapterItem>>>(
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
        ).onEach {
            // Only delegates that are BaseMomentsDelegate get the fragment as their click
            // listener; any other delegate is left without one.
            if (it is BaseMomentsDelegate) {
                it.onMomentViewClickedListener = this
            }
        }

        // The fragment itself is passed as the LoadMoreController, ahead of the delegate array.
        return FriendsMomentsAdapter(this, *delegates.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe((viewModel as FriendMomentsViewModel).friendMomentsData) { res ->
            if (res == null) return@observe
            // Moments are drawn only once a page is loaded, while the status handling below also
            // runs for loading and error emissions.
            if (res.isLoaded) {
                showMoments(res.data, res.isStartPage())
            }
            handlePageDataStatus(res, res.isStartPage())
        }
        QQEventBus.observe("event_new_moment", this, Observer<String?> {
            // A null or empty payload is ignored, so only a non-empty value causes a refresh.
            if (!it.isNullOrEmpty()) refreshPagedData()
        })
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view?.findViewById<RecyclerView?>(R.id.moments_recyclerview)?.apply {
            setHasFixedSize(true)
        }
    }

    override fun statusResToState(statusRes: StatusResource): QQStateView.ViewState {
        // Only the empty status gets a custom view, with friend-specific text, icon and button;
        // every other status goes through resourceToState2.
        return when {
            statusRes.isEmpty -> QQStateView.ViewState(QQStateView.StateType.EMPTY, message = requireHostContext().getString(R.string.moments_empty_find_more_friend),
                    stateIcon = DrawableUtil.getDrawable(R.drawable.ic_empty_nearby_moments),
                    title = requireHostContext().getString(R.string.moments_empty_title_friend),
                    buttonText = requireHostContext().getString(R.string.moments_empty_btn),
                    loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading))
            else -> statusRes.resourceToState2()

        }
    }

    /**
     * Starting at 0 makes the first visible call always track, since the current time minus 0 is
     * far above 2000.
     */
    private var lastEnterReportTime: Long = 0
    private fun trackEnter() {
        val currentTimeMillis = System.currentTimeMillis()
        // Both the visible hint and the gap are checked. For example, a track at 10000 ms means a
        // call at 11500 ms is skipped (1500 < 2000), while a call at 12100 ms tracks again.
        if (userVisibleHint && currentTimeMillis - this.lastEnterReportTime >= 2000L) {
            this.lastEnterReportTime = currentTimeMillis
            QQTracker.get().track(EnterFriendsMomentTab())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogTool.d("QQComponentFragment", "setUserVisibleHint: $isVisibleToUser, $this")
        // This runs when the tab is shown and when it is hidden, but trackEnter checks
        // userVisibleHint, so hiding never records an entry.
        trackEnter()
    }

    /**
     * The controller defaults to null, and the delegates are spread straight into QQBaseAdapter.
     */
    class FriendsMomentsAdapter(loadMoreController: LoadMoreController? = null,
                                vararg delegates: AdapterDelegate<List<BaseAdapterItem>>) : QQBaseAdapter(loadMoreController, delegates = *delegates)
}
