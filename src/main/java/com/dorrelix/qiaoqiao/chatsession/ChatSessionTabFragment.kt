/*
 * Shows the friend chat-session list in a tab, backed by a SessionViewModel scoped to this
 * fragment. onCreate registers LiveData observers and EventBus subscriptions, so view-model state
 * and app events drive the list. The first submitSessions call sets up the swipe list's adapter;
 * every call then pushes the new list through the adapter's differ. onViewInflated pads the root
 * below the status bar and adds a list header holding the notification banner. onResume
 * re-triggers a session load and syncs that banner with the system notification setting, while
 * onCreateView may raise a dialog asking the user to enable notifications.
 */
package com.dorrelix.qiaoqiao.chatsession

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.dorrelix.qiaoqiao.chatsession.intendeduser.IntendedUserFragment
import com.dorrelix.qiaoqiao.third.swipev.SwipeRecyclerView
import unnamed.ClearUnreadCountReference
import unnamed.ClearChatMenuListener
import unnamed.DeleteSwipeMenuCreator
import unnamed.DrawableProvider
import unnamed.EventBus
import unnamed.EventReceiver
import unnamed.FriendMessagesClearedHandler
import unnamed.FriendSessionDelegate
import unnamed.FriendSessionsRef
import unnamed.FriendUnreadCountHandler
import unnamed.IntendedUserAttachListener
import unnamed.LiveDataFunctionObserver
import unnamed.NavTargets
import unnamed.NewMessageHandler
import unnamed.ObserverAdapter
import unnamed.OpenNoticeCallback
import unnamed.OpenNotificationAttachListener
import unnamed.RefreshFriendSessionsFunction
import unnamed.RefreshSessionsReference
import unnamed.ScreenMetrics
import unnamed.SessionListController
import unnamed.SessionViewModel
import unnamed.SetNewSessionReference
import unnamed.ShowFriendSessionsRef
import unnamed.ShowFriendSessionsRef2
import unnamed.StatusViewHost
import unnamed.TouchListener
import unnamed.UserProfileRouter
import unnamed.ViewModelFactory2
import unnamed.createDivider

class ChatSessionTabFragment : QQComponentFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Checked first in onCreateView; only while it is false does the fragment count view creations
     * toward the notification prompt.
     */
    var hasShownPrompt: Boolean = false
    /**
     * Banner taken from the list header; null until onViewInflated runs.
     */
    var notificationView: OpenNotificationView? = null

    /**
     * The view model lives in this fragment's own viewModelStore, so it survives configuration
     * changes but is not shared with the activity or with sibling fragments.
     */
    val viewModelLazy: Lazy<SessionViewModel> = createViewModelLazy(
        SessionViewModel::class, { viewModelStore },
        {
            ViewModelFactory2()
        }
    )

    val viewModel: SessionViewModel
        get() = viewModelLazy.value

    val intendedUserFragmentLazy: Lazy<IntendedUserFragment>

    init {
        // NONE skips locking, so the fragment is built on first access only and must be read from
        // a single thread.
        intendedUserFragmentLazy = lazy(LazyThreadSafetyMode.NONE) { IntendedUserFragment() }
    }

    /**
     * Counts onCreateView calls for this fragment instance; the prompt fires only when the count
     * equals exactly 3, so at most once per instance.
     */
    var notificationCheckCount = 0

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        // Push the content below the system status bar
        view.run {
            // getIdentifier returns 0 when the platform has no such dimen, which adds nothing.
            // Example: top padding 8px with a 24px status bar becomes 32px.
            val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            setPadding(
                paddingLeft,
                paddingTop + if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else 0,
                paddingRight,
                paddingBottom
            )
        }
        val chatSessions: SwipeRecyclerView = view.findViewById(R.id.chat_sessions)
        val headerView = LayoutInflater.from(hostContext()).run {
            // The root is passed only so layout params resolve; attachToRoot is false because the
            // list, not the root, becomes the header's parent.
            inflate(R.layout.qfcs_layout_chatsession_tab_header, view as ViewGroup, false)
        }.apply {
            notificationView = findViewById(R.id.open_notification_view)
        }
        chatSessions.addHeaderView(headerView)

        headerView.addOnAttachStateChangeListener(IntendedUserAttachListener(this))
    }

    /**
     * Returns null when the view is gone, when no adapter is set yet, or when the adapter is not a
     * SessionListController.
     */
    fun getSessionAdapter(): SessionListController? {
        val listView: SwipeRecyclerView? = view?.findViewById(R.id.chat_sessions)
        return listView?.originAdapter as? SessionListController
    }

    /**
     * Builds the delegate and configures the list only while no adapter is set; later calls skip
     * straight to submitting the list.
     */
    fun submitSessions(list: List<SessionBean>) {
        val rv = view?.findViewById<SwipeRecyclerView>(R.id.chat_sessions)
        if (rv?.adapter == null) {
            val delegate = FriendSessionDelegate().apply {
                touchListener = TouchListener { data, position ->
                    // Adapter positions include the header views
                    val headerSize = this@ChatSessionTabFragment.view
                        ?.findViewById<SwipeRecyclerView>(R.id.chat_sessions)?.headerCount ?: 0
                    // Example: with one header, a tap at position 3 maps to item index 2. Avatar
                    // taps open that user's profile; a tap on any other view opens the session
                    // detail.
                    when (data.viewId) {
                        R.id.friend_avatar -> {
                            val userId = getSessionAdapter()?.getItem(position - headerSize)?.user_id
                            val routeClass = UserProfileRouter.getUserProfileRoute().routeClass
                            // Nothing happens when the index maps to no item or the item has no
                            // user_id.
                            if (userId != null) {
                                navigate(
                                    NavigationData(
                                        routeClass,
                                        UserProfileRouter.buildArguments(userId, null, null, null, null)
                                    )
                                )
                            }
                        }
                        else -> {
                            val item = getSessionAdapter()?.getItem(position - headerSize)
                            val appFeatures = NavTargets.appFeatureProvider.appFeatures
                            val context = hostContext()
                            item?.let { appFeatures.openSessionDetail(context, it) }
                        }
                    }
                }
            }
            val adapter = SessionListController(delegate)
            requireView().findViewById<SwipeRecyclerView>(R.id.chat_sessions).apply {
                this.setHasFixedSize(true)
                addItemDecoration(
                    createDivider(
                        hostContext(), Color.WHITE, ScreenMetrics.dpToPx(10f), ScreenMetrics.dpToPx(10f), LinearLayout.VERTICAL
                    )
                )
                layoutManager = LinearLayoutManager(hostContext())
                // With no item animator, differ updates redraw rows without change animations.
                itemAnimator = null
                // The swipe menu creator and the menu click listener both get the fragment; the
                // click listener also gets the list itself.
                this.setSwipeMenuCreator(DeleteSwipeMenuCreator(this@ChatSessionTabFragment))
                setOnItemMenuClickListener(ClearChatMenuListener(this@ChatSessionTabFragment, this))
                this.adapter = adapter
            }
        }

        // Runs on every call, including the first one, once the adapter exists.
        getSessionAdapter()?.differ?.submitList(list)
    }

    /**
     * Starts a load unless one is already running or finished, by setting the trigger to a pair of
     * the current user key and userKey.
     */
    override fun onErrorViewClicked2() {
        viewModel.apply {
            if (!StatusResource.isLoadingOrLoaded(sessionsStatus.value)) {
                refreshTrigger.value = currentUserKey() to userKey
            }
        }
    }

    override fun getStatusConfig(sr: AbsStatusResource<*>): QQStateView.ViewState {
        // Empty and error results share one ERROR state, with the no-chat-history message and the
        // empty-sessions icon; every other status uses the base config.
        if (sr.isEmpty() || sr.isError()) {
            return QQStateView.ViewState(
                type = QQStateView.StateType.ERROR,
                message = "暂时还没有聊天记录",
                stateIcon = DrawableProvider.loadDrawable(R.drawable.qfcs_ic_empty_sessions)
            )
        }
        return super.getStatusConfig(sr)
    }

    /**
     * Returns the frame that hosts the state views; null when the fragment has no view.
     */
    override fun invoke(): ViewGroup? {
        return view?.findViewById<FrameLayout>(R.id.state_view_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment itself as lifecycle owner, so they are registered once and
        // follow the fragment's lifecycle, not each recreated view.
        viewModel.sessionsStatus.observe(
            this,
            ObserverAdapter(this, FriendSessionsRef(this))
        )
        viewModel.notificationState.observe(
            this,
            ObserverAdapter(
                StatusViewHost.DefaultStatusViewHost,
                ShowFriendSessionsRef(this)
            )
        )
        viewModel.newSessionSignal.observe(
            this,
            ObserverAdapter(
                StatusViewHost.DefaultStatusViewHost,
                ShowFriendSessionsRef2(this)
            )
        )
        viewModel.clearedMessages.observe(
            this,
            LiveDataFunctionObserver(
                FriendMessagesClearedHandler(this)
            )
        )
        viewModel.unreadCount.observe(
            this,
            LiveDataFunctionObserver(
                FriendUnreadCountHandler(this)
            )
        )
        // Each subscription maps an event name to a handler bound to the view model, with the
        // fragment passed as owner.
        EventBus.subscribe(
            "action_receive_message", this,
            EventReceiver(NewMessageHandler(viewModel))
        )
        EventBus.subscribe(
            "chat_new_session", this,
            EventReceiver(SetNewSessionReference(viewModel))
        )
        EventBus.subscribe(
            "REFRESH_FRIEND_SESSION_LIST", this,
            EventReceiver(RefreshFriendSessionsFunction(viewModel))
        )
        EventBus.subscribe(
            "ACTION_DECOUPLE", this,
            EventReceiver(RefreshSessionsReference(viewModel))
        )
        EventBus.subscribe(
            "ACTION_CLEAR_UNREAD_COUNT", this,
            EventReceiver(ClearUnreadCountReference(viewModel))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Example: with notifications off, the dialog appears on the third onCreateView only; the
        // calls before and after it just count. Confirm passes 0 and cancel passes 1 to
        // OpenNoticeCallback.
        if (!hasShownPrompt) {
            notificationCheckCount++
            if (!NotificationManagerCompat.from(hostContext()).areNotificationsEnabled()
                && notificationCheckCount == 3) {
                QQCommonDialog.Builder(hostContext()).apply {
                    params.apply {
                        title = "别错过交友消息"
                        message = "打开通知让交友力提高10倍"
                        buttonStyle = 0
                        confirmText = "打开通知"
                        cancelText = "暂时不用"
                        confirmListener = OpenNoticeCallback(0, this@ChatSessionTabFragment)
                        cancelListener = OpenNoticeCallback(1, this@ChatSessionTabFragment)
                    }
                }.build().show()
            }
        }

        return createRootView(inflater, container, savedInstanceState, R.layout.qfcs_fragment_chatsession_tab)
    }

    override fun onResume() {
        super.onResume()
        // Reuses the error-retry path, so sessions reload whenever the tab resumes unless a load
        // is running or done.
        onErrorViewClicked2()
        val enabled = NotificationManagerCompat.from(hostContext()).areNotificationsEnabled()
       // When the banner is attached, an enabled setting calls show(), which fades it out, and a
       // disabled one calls hide(), which fades it in. Otherwise the attach listener applies the
       // same choice later, using the value read here.
       notificationView?.let { openNotification ->
           if (ViewCompat.isAttachedToWindow(openNotification)) {
               if (enabled) {
                   openNotification.show()
               } else {
                   openNotification.hide()
               }
           } else {
               openNotification.addOnAttachStateChangeListener(
                   OpenNotificationAttachListener(
                       openNotification,
                       enabled
                   )
               )
           }
       }
    }

}
