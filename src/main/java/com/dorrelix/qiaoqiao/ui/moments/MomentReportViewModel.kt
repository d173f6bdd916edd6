/*
 * Collects post view and read actions into batches and submits them through MomentReportIn, and
 * forwards single click events without batching. setUserViewedAction pushes an action into
 * _viewedActionGate, at once or after a delay on a scheduler thread. The mediator observing the
 * gate stores each action in packedActions and flushes the batch when it holds 20 entries or 10
 * seconds have passed since its first entry. Each flushed list feeds two switchMaps that submit
 * read and view actions separately, and both results are merged into reportViewedActionsResult.
 */
package com.dorrelix.qiaoqiao.ui.moments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.dorrelix.qiaoqiao.base.arccomponent.AbsentLiveData
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.repo.MomentReportIn
import com.dorrelix.qiaoqiao.ui.moments.MomentsViewModel.WrappedViewAction
import com.dorrelix.qiaoqiao.utils.LogTool
import com.dorrelix.qiaoqiao.vo.ActionReport

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MomentReportViewModel(momentReportIn: MomentReportIn) : ViewModel() {

    /**
     * Keyed by getViewActionKey, so a repeated list, post and type replaces the earlier entry
     * instead of adding one; after a flush it is swapped for a new map.
     */
    private var packedActions: MutableMap<String, ActionReport> = mutableMapOf()
    internal var schedulerService: ScheduledExecutorService? = null
    /**
     * Holds at most one delayed runnable per postId, so a newer delay for the same post cancels
     * the older one.
     */
    private val _pendingActions: MutableMap<String, Runnable> by lazy(LazyThreadSafetyMode.NONE) { HashMap<String, Runnable>() }
    /**
     * Maps each scheduled runnable to its future so removeDelayAction can cancel it.
     */
    private val _scheduledTasks: MutableMap<Runnable, ScheduledFuture<*>> = ConcurrentHashMap()
    private var packStartedTime: Long = 0
    private val _viewActionsWarehouse: MediatorLiveData<List<ActionReport>> = MediatorLiveData()
    private val _reportReadActions: LiveData<QQResource<Any>>
    private val _reportViewActions: LiveData<QQResource<Any>>
    val reportViewedActionsResult: LiveData<QQResource<Any>>
    private val _viewedActionGate: MutableLiveData<WrappedViewAction> = MutableLiveData()
    private val _actionReport: MutableLiveData<ActionReport> = MutableLiveData()
    val actionReportResult: LiveData<QQResource<Any>>

    companion object {

        private const val TAG = "MomentsReportViewModel"
        const val KEY_LIST_ID = "list_id"

        // Milliseconds, since it is compared with currentTimeMillis differences and scheduled with
        // TimeUnit.MILLISECONDS.
        private const val REPORT_INTERVAL = 10000
    }

    init {

        /**
         * When user viewed a post, a action would be created and sent here,
         * [packedActions] is responsible to collect actions.
         * When the actions come to 20 or interval exceed 10 seconds,
         * [packedActions] would post them to [_viewActionsWarehouse]
         */
        _viewActionsWarehouse.addSource(_viewedActionGate) { wrappedAction ->
            if (packedActions.isEmpty()) {
                // Set only when an action arrives for an empty batch, so the 10-second window runs
                // from the batch's first action.
                packStartedTime = System.currentTimeMillis()
            }
            //replace actions if postId and type exists already
            if (wrappedAction.viewAction != null) {
                packedActions[getViewActionKey(wrappedAction.viewAction)] = wrappedAction.viewAction
            }
            val duration = System.currentTimeMillis() - packStartedTime
            LogTool.d(TAG, "check ${packedActions.size}, $duration")
            // A recheck wrapper carries a null action and only re-runs the size and age check; an
            // empty batch stops here without scheduling another recheck.
            if (packedActions.isEmpty()) {
                return@addSource
            }
            // Example: actions arrive at 0 ms and at 4000 ms, giving size 2 and duration 4000, so
            // a recheck is scheduled for 6000 ms later; it fires near 10000 ms, duration reaches
            // REPORT_INTERVAL, and the batch is flushed.
            if (packedActions.size >= 20 || duration >= REPORT_INTERVAL) {
                _viewActionsWarehouse.value = packedActions.values.toList()
                packedActions = mutableMapOf()
            } else {
                // Cancels any earlier recheck so only one is pending at a time.
                removeDelayAction(recheckTask)
                val remainDuration = REPORT_INTERVAL - duration
                LogTool.d(
                    TAG,
                    "reschedule after $remainDuration, ${schedulerService.toString()}"
                )
                schedulerService?.schedule(recheckTask, remainDuration, TimeUnit.MILLISECONDS)
                    ?.let { _scheduledTasks[recheckTask] = it }
            }
        }
        //report read posts
        _reportReadActions =
            Transformations.switchMap(_viewActionsWarehouse) {
                val viewedPosts = mutableListOf<ActionReport>()
                it.forEach { item ->
                    if (item.type == ActionReport.TYPE_READ) {
                        viewedPosts.add(item)
                    }
                }
                // A batch with no read actions yields AbsentLiveData, so no request is made.
                if (viewedPosts.isNotEmpty()) {
                    momentReportIn.submitPostsReadActions(viewedPosts)
                } else AbsentLiveData.create<QQResource<Any>>() as LiveData<QQResource<Any>>
            }

        //report viewed posts
        _reportViewActions = Transformations.switchMap(_viewActionsWarehouse) {
            val viewedPosts = mutableListOf<ActionReport>()
            it.forEach { item ->
                if (item.type == ActionReport.TYPE_VIEW) {
                    viewedPosts.add(item)
                }
            }
            if (viewedPosts.isNotEmpty()) {
                momentReportIn.submitPostsViewActions(viewedPosts)
            } else AbsentLiveData.create<QQResource<Any>>() as LiveData<QQResource<Any>>
        }
        // Whichever of the two submissions emits last becomes the value.
        reportViewedActionsResult = MediatorLiveData<QQResource<Any>>().apply {
            addSource(_reportReadActions) {
                value = it
            }
            addSource(_reportViewActions) {
                value = it
            }
        }
        // Each click is submitted on its own as a one-element list.
        actionReportResult = Transformations.switchMap(_actionReport) {
            momentReportIn.submitPostClickEvent(listOf(it))
        }
    }

    internal fun getViewActionKey(viewAction: ActionReport): String {
        // Plain concatenation without a separator.
        return viewAction.listId + viewAction.postId + viewAction.type
    }

    fun setClickEvent(viewAction: ActionReport) {
        _actionReport.value = viewAction
    }

    fun cancelActionByPostId(postId: String, listId: String) {
        _pendingActions.remove(postId)
            .apply {
                // Drops every batched entry for this list and post, whatever its type; a null
                // removed runnable is accepted by removeDelayAction.
                packedActions.values.removeAll { getViewActionKey(it) == listId + postId + it.type }
                removeDelayAction(this)
            }
    }

    fun setUserViewedAction(
        action: ActionReport,
        delay: Long
    ) {
        // The scheduler is created on first use and again after onCleared has set it to null.
        if (schedulerService == null) {
            schedulerService = QQExecutors.newScheduler()
        }
        val wrappedAction =
            WrappedViewAction(type = 0, viewAction = action)
        if (delay <= 0) {
            // setValue runs synchronously, so this path must be called on the main thread.
            _viewedActionGate.value = wrappedAction
            return
        }
        val newAction = object : Runnable {
            override fun run() {
                // postValue is used because this runs on a scheduler thread; it then clears its
                // own bookkeeping.
                _viewedActionGate.postValue(wrappedAction)
                removeDelayAction(this)
            }
        }
        // Drops any copy of this action already in the batch, so it enters again only when the
        // delay ends.
        packedActions.remove(key = getViewActionKey(action))
        removeDelayAction(_pendingActions[action.postId])
        _pendingActions[action.postId] = newAction
        LogTool.d(TAG, "schedule after delay: $delay")
        try {
            schedulerService?.schedule(newAction, delay, TimeUnit.MILLISECONDS)
                ?.let { _scheduledTasks[newAction] = it }

        } catch (ex: Exception) {
            // Scheduling on a scheduler that has been shut down throws, so the scheduler is torn
            // down and the next call creates a new one.
            ex.printStackTrace()
            onCleared()
        }
    }

    internal fun removeDelayAction(pendingAction: Runnable?) {
        // cancel(false) leaves a task that is already running uninterrupted.
        pendingAction?.let { _scheduledTasks.remove(it)?.cancel(false) }
        schedulerService?.apply {
            if (this is ScheduledThreadPoolExecutor) {
                if (pendingAction != null) {
                    this.remove(pendingAction)
                }
            }
        }
    }

    /**
     * Purges cancelled tasks, then stops the scheduler and drops it.
     */
    override fun onCleared() {
        try {
            schedulerService?.apply {
                if (this is ScheduledThreadPoolExecutor) {
                    this.purge()
                }
                shutdownNow()
            }
            _scheduledTasks.clear()
            schedulerService = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * One shared instance, so removeDelayAction can find the pending recheck in _scheduledTasks;
     * the init lambda reads it only when the gate emits, which is after construction ends.
     */
    private var recheckTask = object : Runnable {
        override fun run() {
            LogTool.d(TAG, "run recheck task")
            _viewedActionGate.postValue(WrappedViewAction(-1, null))
        }
    }
}
