/*
 * Shows date subjects as horizontally paged child fragments with two tab strips, and gates a
 * publish button behind a qualification check. In onCreate it observes the view model's subject
 * list and qualification result. Each onResume posts a subject request for the current user, and
 * the list that arrives either builds the pager adapter and tab mediators once or replaces the
 * adapter's items. Pressing the publish button posts a qualification request; success navigates to
 * the publish screen, and error code 8000001 with a live view posts a purchase-view event.
 */
package com.dorrelix.qiaoqiao.date

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.widget.ScrollAutoHideBehavior
import com.dorrelix.qiaoqiao.date.vo.DateSubject
import com.dorrelix.qiaoqiao.track.vo.TrackDataImpl
import kotlinx.android.synthetic.main.qfd_fragment_dates_pager.*
import unnamed.AppBarOffsetListener
import unnamed.AppRouter
import unnamed.DatesObserver
import unnamed.DatesViewModel
import unnamed.EventBus
import unnamed.NonDraggableAppBarCallback
import unnamed.ObserverAdapter
import unnamed.TaskScheduler
import unnamed.StatusViewBinder
import unnamed.TabConfigurator
import unnamed.ClientFactory
import unnamed.UserSession
import unnamed.ViewModelFactory
import unnamed.ViewScrollListener

class DatesPagerFragment : QQComponentFragment() {

    val viewModel by viewModels<DatesViewModel> {
        ViewModelFactory()
    }

    /**
     * Created on first access without synchronization, which may be in onDestroy itself, where it
     * is closed.
     */
    val closer by lazy(LazyThreadSafetyMode.NONE) {
        TaskScheduler.HandlerTaskScheduler()
    }

    /**
     * The button is passed as a lambda, so it is not looked up while the fragment is constructed,
     * before its view exists.
     */
    val publishButtonScrollListener: RecyclerView.OnScrollListener = ViewScrollListener {
        publish_date_btn
    }

    val nearbyTracker by lazy(LazyThreadSafetyMode.NONE) {
        ClientFactory.createClient(10, 10L, mapOf("source" to "nearby_date"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment, not its view, as lifecycle owner, so they stay registered
        // across view recreation.
        viewModel.subjects.observe(this, ObserverAdapter(this, ::showDateSubjects))
        val qualificationObserver = ObserverAdapter(StatusViewBinder(getMessageDispatcher()), ::continuePublishDate)
        // The error is cast to QQResource; the purchase event fires only for code 8000001 and only
        // while invoke still returns a root view.
        qualificationObserver.errorCallback = {
            if ((it as QQResource<*>).code == 8000001 && this@DatesPagerFragment.invoke() != null) {
                EventBus.post("action_show_purchase_view", null)
            }
        }
        viewModel.qualification.observe(this, qualificationObserver)
        EventBus.observe("action_new_published_event", this, DatesObserver(this))
    }

    private fun showDateSubjects(subjects: List<DateSubject>?) {
        // A null or empty list is ignored, so the pager keeps its current pages.
        if (subjects.isNullOrEmpty()) return
        val adapter = datesPager.adapter
        if (adapter == null) {
            // The adapter is built only for the first non-empty list. The pager neither saves nor
            // restores its own state. Its inner RecyclerView then gets a view cache as large as
            // the list, so no page view is recycled.
            datesPager.isSaveEnabled = false
            datesPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            datesPager.adapter = DateSubjectAdapter(
                subjects.toMutableList(), this@DatesPagerFragment
            )
            (datesPager.children.find { it is RecyclerView } as? RecyclerView)
                ?.setItemViewCacheSize(
                    subjects.size
                )
            // Both tab strips are mediated to the same pager, so either strip changes its page.
            // They differ only in the first TabConfigurator argument.
            TabLayoutMediator(
                date_subject_tabs,
                datesPager,
                TabConfigurator(
                    0,
                    subjects
                )
            )
                .attach()
            TabLayoutMediator(
                small_label_tabs,
                datesPager,
                TabConfigurator(
                    1,
                    subjects
                )
            )
                .attach()
        } else {
            (adapter as? DateSubjectAdapter)?.updateItems(subjects)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun continuePublishDate(result: Any?) {
        // The result is ignored; any successful qualification navigates.
        AppRouter.instance().navigate("PublishDatingScreen", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = createRootView(inflater, container, savedInstanceState, R.layout.qfd_fragment_dates_pager)

    /**
     * Returns null when there is no view or the view is not a ViewGroup; the error callback uses
     * this as its check.
     */
    override fun invoke(): ViewGroup? = view as? ViewGroup

    /**
     * Item ids are idBase + position. For example, 3 subjects give ids 0..2. An update with 4
     * subjects moves idBase to 3, giving ids 3..6, and containsItem(1) is false, so the old
     * fragments are dropped.
     */
    class DateSubjectAdapter(
        val subjects: MutableList<DateSubject>, fragment: Fragment
    ) : FragmentStateAdapter(
        fragment
    ) {
        /**
         * Caches fragments by position so createFragment hands back the same instance; updateItems
         * clears it.
         */
        val fragments = SparseArray<Fragment>()

        private var idBase = 0L

        override fun getItemCount(): Int = subjects.size

        override fun getItemId(position: Int): Long = idBase + position

        override fun containsItem(itemId: Long): Boolean = itemId >= idBase && itemId < idBase + subjects.size

        override fun createFragment(position: Int): Fragment {
            val subject = subjects[position]
            var fragment = fragments.get(
                position
            )
            if (fragment == null) {
                fragment = DatesFragment()
                // A null topic is passed as an empty string.
                fragment.arguments = bundleOf("qfd_subject" to (subject.topic ?: ""))
                fragments.put(
                    position,
                    fragment
                )
            }
            return fragment
        }

        fun updateItems(newItems: List<DateSubject>) {
            idBase += subjects.size
            fragments.clear()
            subjects.clear()
            subjects.addAll(newItems)
            // Every page gets new ids, so all pages are recreated for the new items.
            notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred until the app bar is laid out. Dragging is only disabled if its behavior is an
        // AppBarLayout.Behavior.
        dates_appbar.doOnLayout {
            ((dates_appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior)
                ?.setDragCallback(NonDraggableAppBarCallback())
            dates_appbar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        }
        val publishButtonBehavior =
            (publish_date_btn.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? ScrollAutoHideBehavior
        publish_date_btn.setOnClickListener {
            // The result comes back through the qualification observer registered in onCreate.
            viewModel.qualificationRequest.value = "post_date"
        }
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        // Push the content below the status bar
        val padding_top = view.paddingTop
        val viewContext = requireHostContext()
        // Looks up the system status bar height by resource name. If it is missing, the height is
        // 0. For example, top padding 8 and height 24 give 32.
        val identifier: Int = viewContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        val result: Int = if (identifier > 0) {
            viewContext.resources.getDimensionPixelSize(identifier)
        } else {
            (0)
        }
        view.setPadding(view.paddingLeft, padding_top + result, view.paddingRight, view.paddingBottom)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. Every list after the first goes through updateItems, which
        // recreates all pages.
        viewModel.subjectsRequest.value = DatesViewModel.DateSubjectsReq(UserSession.currentUserId())
        // Reports an exposure event on each resume.
        ClientFactory.defaultClient.trackData(
            TrackDataImpl("date_square.exposure", emptyMap())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        closer.close()
    }

    companion object
}
