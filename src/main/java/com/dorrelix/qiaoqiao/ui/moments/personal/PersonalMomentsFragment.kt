/*
 * Shows one user's moments in a list that does not scroll vertically on its own, and reports empty
 * and status states for it. The user id is kept in the fragment arguments under KEY_USER_ID.
 * loadPagedData writes that id, and loadNextPageData, refreshPagedData and isMyOwnBubble read it
 * back, so a first loadPagedData call with a non-empty id has to come before the others can
 * request anything. Requests go to PersonalMomentsViewModel. Its cursoredMoments results are
 * observed in onCreate and handed to showMoments and handlePageDataStatus. The empty-state wording
 * depends on whether the stored id matches the signed-in user.
 */
package com.dorrelix.qiaoqiao.ui.moments.personal

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.adapter.AdapterDataChangeListener
import com.dorrelix.qiaoqiao.base.adapter.BaseAdapterItem
import com.dorrelix.qiaoqiao.base.adapter.LoadMoreController
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus
import com.dorrelix.qiaoqiao.base.arccomponent.observe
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

class PersonalMomentsFragment : MomentsFragment() {

    companion object {
        /**
         * Arguments key for the user whose moments are shown. loadPagedData writes it and
         * getUserId reads it.
         */
        const val KEY_USER_ID = "user_id"
    }

    override fun newMomentsViewModel(): MomentsViewModel {
        // This must return a PersonalMomentsViewModel, because onCreate casts viewModel to that
        // type.
        return PersonalMomentsViewModel(DepProvider.getMomentsRepo(requireHostContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_moments_personal)
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        view.findViewById<View>(R.id.back_header)?.setBackgroundColor(Color.TRANSPARENT)
        // After any data change that leaves the adapter empty, the EMPTY state view is shown. This
        // observer only ever sets EMPTY and never hides it again.
        momentsAdapter.registerAdapterDataObserver(object : AdapterDataChangeListener() {
            override fun onDataChanged() {
                if (momentsAdapter.isEmpty()) {
                    showMomentsStateView(SimpleStatusResource(StatusResource.Status.EMPTY))
                }
            }
        })
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.moments_recyclerview).run {
            // canScrollVertically returns false, so this RecyclerView does not handle vertical
            // scrolling itself.
            this.layoutManager = object : LinearLayoutManager(this@PersonalMomentsFragment.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
    }

    override fun newQQBaseAdapter(): QQBaseAdapter {
        val delegates: Array<AdapterDelegate<List<BaseAdapterItem>>> =
            arrayOf(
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
        // Each delegate that is a BaseMomentsDelegate sends its view clicks to this fragment.
        delegates.forEach {
            if (it is BaseMomentsDelegate) {
                it.onMomentViewClickedListener = this
            }
        }
        // No LoadMoreController is passed, so the adapter is built with the default null.
        return PersonalMomentsAdapter(delegates = delegates)
    }

    /**
     * Lets outside code watch adapter changes, for example together with getItemCount.
     */
    fun registerAdapterObserver(observer: RecyclerView.AdapterDataObserver) {
        this.momentsAdapter.registerAdapterDataObserver(observer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel as PersonalMomentsViewModel
        // Null emissions are skipped. Loaded data goes to showMoments, and an empty result goes
        // there as an empty list. Every emission, whatever its status, is then passed to
        // handlePageDataStatus.
        observe(viewModel.cursoredMoments) {
            if (it == null) {
                return@observe
            }
            if (it.isLoaded) {
                showMoments(it.data, it.isStartPage())
            } else if (it.isEmpty) {
                showMoments(listOf(),it.isStartPage())
            }
            handlePageDataStatus(it, it.isStartPage())
        }

        // When "event_new_moment" is posted while this fragment is the lifecycle owner, the list
        // reloads from its first page.
        QQEventBus.observe<String>("event_new_moment", this) {
            refreshPagedData()
        }
    }

    override fun loadNextPageData() {
        loadPagedData(getUserId())
    }

    /**
     * Null or empty ids are ignored. The id is stored so that later refresh, next-page and
     * isMyOwnBubble calls use the same user. If arguments is null, nothing is stored and those
     * later calls see a null id. Any exception is logged and swallowed.
     */
    fun loadPagedData(userId: String?) {
        if (userId == null || userId.isEmpty()) {
            return
        }
        try {
            arguments?.putString(KEY_USER_ID, userId)
            viewModel.loadNextPageData(userId)
        } catch (e: Exception) {
            LogTool.d("QQComponentFragment", "load personal moments failed: $e")
        }
    }

    override fun refreshPagedData() {
        // The id may be null here. The view model turns it into "", which its switchMap maps to
        // AbsentLiveData, so no load starts.
        val userId = getUserId()
        viewModel.refreshPageData(userId)
    }

    override fun statusResToState(statusRes: StatusResource): QQStateView.ViewState {
        LogTool.d("QQComponentFragment", "isMyOwnBubble: ${arguments?.getString(KEY_USER_ID, null)}, ${UserMgr.userId()}")
        // Non-empty statuses use the shared mapping. For EMPTY, the user's own profile gets the
        // own-moments text and a button label, while other users get the personal text and an
        // empty label.
        if (!statusRes.isEmpty) {
            return statusRes.resourceToState2()
        }
        return QQStateView.ViewState(
            QQStateView.StateType.EMPTY,
            if (isMyOwnBubble()) requireHostContext().getString(R.string.moments_empty_my_moments) else requireHostContext().getString(R.string.moments_empty_personal_moments),
            DrawableUtil.getDrawable(R.drawable.ic_empty_nearby_moments),
            null,
            if (isMyOwnBubble()) requireHostContext().getString(R.string.moments_empty_btn) else "",
            loadingDrawable = DrawableUtil.getGifDrawable(R.drawable.loading)
        )
    }

    private fun getUserId() = arguments?.getString(KEY_USER_ID, null)

    /**
     * True when the stored id equals UserMgr.userId(). With no stored id, it is true only if
     * UserMgr.userId() is also null.
     */
    override fun isMyOwnBubble(): Boolean {
        LogTool.d("QQComponentFragment", "personal moments arguments: $arguments")
        return getUserId() == UserMgr.userId()
    }

    fun getItemCount(): Int {
        return momentsAdapter.itemCount
    }

    override val sourceName: String
        get() = "personal_post"

    /**
     * Thin subclass that passes the delegates array as varargs to QQBaseAdapter.
     */
    class PersonalMomentsAdapter: QQBaseAdapter {

        constructor(
            loadMoreController: LoadMoreController? = null,
            delegates: Array<AdapterDelegate<List<BaseAdapterItem>>>
        ) : super(loadMoreController, *delegates)
    }
}
