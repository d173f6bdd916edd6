/*
 * Shows one user's moments in a paged list. The user id lives in the fragment arguments:
 * loadPagedData stores it, and later next-page loads, refreshes and empty-state checks read it
 * from there. Results come from PersonalMomentsViewModel.cursoredMoments and are shown through the
 * shared MomentsFragment helpers. Any "event_new_moment" bus event triggers a refresh. Empty
 * states differ depending on whether the stored id is the logged-in user's.
 */
package com.dorrelix.qiaoqiao.ui.moments.personal

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.AdapterDataChangeListener
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.observe
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.utils.DrawableUtil
import com.dorrelix.qiaoqiao.base.vo.SimpleStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.module.user.UserMgr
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
import com.dorrelix.qiaoqiao.utils.resourceToState2

class FullPersonalMomentsFragment : MomentsFragment() {
    override fun newMomentsViewModel(): MomentsViewModel {
        return PersonalMomentsViewModel(DepProvider.getMomentsRepo(requireHostContext()))
    }

    override fun newQQBaseAdapter(): QQBaseAdapter {
        // Every delegate that is a BaseMomentsDelegate reports clicks to this fragment.
        val delegates = arrayOf<AdapterDelegate<List<BaseAdapterItem>>>(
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
        delegates.forEach {
            if (it is BaseMomentsDelegate) {
                it.onMomentViewClickedListener = this
            }
        }
        // The fragment itself serves as the adapter's load-more controller.
        return PersonalMomentsAdapter(this, *delegates)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A bundle must exist, or the later arguments?.putString in loadPagedData would do nothing
        // and the user id would be lost.
        if (arguments == null) {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast relies on newMomentsViewModel returning a PersonalMomentsViewModel.
        val viewModel = this.viewModel as PersonalMomentsViewModel
        observe(viewModel.cursoredMoments) {
            if (it == null) {
                return@observe
            }
            LogTool.d("QQComponentFragment", "personal moments: $it")
            // Items are shown only once loaded, but status handling runs for every emission, with
            // the same isStartPage value passed to both.
            if (it.isLoaded) {
                showMoments(it.data, it.isStartPage())
            }
            handlePageDataStatus(it, it.isStartPage())
        }
        // The refresh reuses the stored user id, which may still be null if nothing was loaded
        // yet.
        QQEventBus.observe("event_new_moment", this, Observer<String?> {
            refreshPagedData()
        })
    }

    /**
     * Adds nothing to QQBaseAdapter beyond its constructor.
     */
    class PersonalMomentsAdapter(
        loadMoreController: LoadMoreController? = null, vararg delegates: AdapterDelegate<List<BaseAdapterItem>>
    ) : QQBaseAdapter(loadMoreController, *delegates)

    override val sourceName: String
        get() = "personal_post"

    /**
     * A missing stored id never matches a non-null logged-in id.
     */
    override fun isMyOwnBubble(): Boolean {
        val curUserId = arguments?.getString(KEY_USER_ID, null)
        return curUserId == UserMgr.userId()
    }

    /**
     * Does nothing until loadPagedData has stored a non-empty user id.
     */
    override fun loadNextPageData() {
        loadPagedData(userId)
    }

    private val userId: String?
        get() = arguments?.getString(KEY_USER_ID, null)

    /**
     * Null or empty ids are ignored and nothing is stored. Otherwise the id is saved so later
     * pages and refreshes reuse it.
     */
    fun loadPagedData(userId: String?) {
        if (userId.isNullOrEmpty()) {
            return
        }
        arguments?.putString(KEY_USER_ID, userId)
        viewModel.loadNextPageData(userId)
    }

    override fun refreshPagedData() {
        viewModel.refreshPageData(userId)
    }

    override fun statusResToState(statusRes: StatusResource): QQStateView.ViewState {
        LogTool.d(
            "QQComponentFragment",
            "isMyOwnBubble: ${arguments?.getString(KEY_USER_ID, null)}, ${UserMgr.userId()}"
        )

        // Only the empty status is customised: the owner gets its own message and a button label,
        // and others get a blank label. Other statuses use resourceToState2.
        return if (statusRes.isEmpty) {
            QQStateView.ViewState(
                type = QQStateView.StateType.EMPTY,
                message = if (isMyOwnBubble()) requireHostContext().getString(R.string.moments_empty_my_moments)
                else requireHostContext().getString(R.string.moments_empty_personal_moments),
                stateIcon = DrawableUtil.getDrawable(R.drawable.ic_empty_nearby_moments),
                title = null,
                buttonText = if (isMyOwnBubble()) requireHostContext().getString(R.string.moments_empty_btn) else "",
                loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading)
            )
        } else statusRes.resourceToState2()
    }


    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        // Each time the adapter's data changes and leaves it empty, for example after the last
        // item is removed, the empty state is shown.
        momentsAdapter.registerAdapterDataObserver(object : AdapterDataChangeListener() {
            override fun onDataChanged() {
                if (momentsAdapter.isEmpty()) {
                    showMomentsStateView(SimpleStatusResource(StatusResource.Status.EMPTY))
                }
            }
        })

    }

    companion object {
        const val KEY_USER_ID = "user_id"
    }
}
