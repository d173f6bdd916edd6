/*
 * Shows a horizontal list of users for one session type, taken from the fragment's
 * "date_session_type" argument. onCreate subscribes to the view model's intendedUsers and
 * singleIntendedUser LiveData and to an EventBus key. When the view is inflated, refreshData sets
 * typeQuery unless the list is already loading or loaded. submitUsers builds the RecyclerView
 * adapter on its first call, and every call then hands the list to the adapter's differ. Error and
 * empty statuses both show the error state view, and clicking that view runs refreshData again.
 */
package com.dorrelix.qiaoqiao.chatsession.intendeduser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.chatsession.IntendedUserStateView
import com.dorrelix.qiaoqiao.chatsession.R
import kotlinx.android.synthetic.main.qfcs_fragment_intended_user.*
import kotlin.LazyThreadSafetyMode
import unnamed.EventBus
import unnamed.IntendedUserAdapter
import unnamed.IntendedUserBinder
import unnamed.IntendedUserClickListener
import unnamed.IntendedUserObserver
import unnamed.IntendedUserViewModel
import unnamed.IntendedUserViewModelFactory
import unnamed.ObserverAdapter
import unnamed.SessionDataCallback
import unnamed.SessionStateCallback

class IntendedUserFragment : QQComponentFragment() {

    val viewModel by viewModels<IntendedUserViewModel> { IntendedUserViewModelFactory() }

    /**
     * Built on first access without synchronization, so hostContext() is read at that moment and
     * access is expected from one thread.
     */
    private val stateView by lazy(LazyThreadSafetyMode.NONE) { IntendedUserStateView(hostContext()) }

    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun IntendedUserFragment.submitUsers(users: List<Any>) {
            if (intended_users_rv?.adapter == null) {
                val userBinder = IntendedUserBinder().apply {
                    clickListener = IntendedUserClickListener(this@submitUsers)
                }
                val adapter = IntendedUserAdapter(userBinder)
                intended_users_rv.apply {
                    layoutManager = LinearLayoutManager(hostContext(), RecyclerView.HORIZONTAL, false)
                    // With no item animator, differ updates redraw items without change
                    // animations.
                    itemAnimator = null
                    this.adapter = adapter
                }
            }
            // If the RecyclerView is gone or holds a different adapter type, this yields null and
            // the list is dropped.
            getUserAdapter()?.differ()?.submitList(users)
        }
    }

    fun getUserAdapter(): IntendedUserAdapter? {
        return intended_users_rv?.adapter as? IntendedUserAdapter
    }

    override fun onErrorViewClicked() {
        refreshData()
    }

    override fun getStatusConfig(sr: AbsStatusResource<*>): QQStateView.ViewState {
        // Empty results map to the ERROR state on purpose, so the state view's click reaches
        // onErrorViewClicked and retries.
        if (sr.isError || sr.isEmpty) {
            return QQStateView.ViewState(QQStateView.StateType.ERROR, "暂无申请，去认识新朋友")
        }
        return super.getStatusConfig(sr)
    }

    override fun getStatusView(): QQStateView? {
        return stateView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are bound to the fragment's lifecycle, not the view's, and are registered once
        // per fragment instance in onCreate.
        viewModel.intendedUsers.observe(this, ObserverAdapter(this, SessionStateCallback(this)))
        viewModel.singleIntendedUser.observe(
            this, ObserverAdapter(this, SessionDataCallback(this))
        )
        EventBus.observe("action_new_intended_user", this, IntendedUserObserver(this))
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        refreshData()
    }

    fun refreshData() {
        // Skips a new query while a load is in flight or has finished, so only a null or
        // non-loaded status starts one.
        if (StatusResource.isLoadingOrLoaded(viewModel.intendedUsers.value)) {
            return
        }
        // A missing argument or bundle yields an empty type string.
        viewModel.typeQuery.value = arguments?.getString("date_session_type") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return createRootView(
            inflater, container, savedInstanceState, R.layout.qfcs_fragment_intended_user
        )
    }

    /**
     * Returns null until the view exists or if the root is not a ViewGroup.
     */
    override fun invoke(): ViewGroup? = view as? ViewGroup

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }
}
